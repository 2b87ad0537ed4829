/*
 * Shows the result of a claimed code and refreshes the claimed campaign. The Claim is read from
 * the claimExtra intent extra, and the activity finishes when it is absent. On first creation,
 * onCreate adds a ClaimSuccessFragment with the claim in its arguments. It then starts a worker
 * that requests the campaign for the claim's campaign id.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.ui.callback.CampaignRefreshCallback;
import com.meldelia.levelup.ui.fragment.ClaimSuccessFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import d.k.a.a.f.g.AnalyticsHelper;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.request.factory.CampaignRequestFactory;
import app.resources.strings.R;
import app.sdk.lib.ui.base.LevelUpActivity;

/**
 * Shows a {@link com.meldelia.levelup.ui.fragment.ClaimSuccessFragment} for a claimed code and
 * starts a refresh of the claimed campaign.
 */
public class ClaimSuccessActivity extends LevelUpActivity {

    /**
     * A {@link android.os.Parcelable} {@link Claim} intent extra key.
     */
    public static final String claimExtra = AnalyticsHelper.buildExtraKey(
            ClaimSuccessActivity.class, "claim");

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_claim_success);

        setTitle(R.string.levelup_title_claim_success);
        final Claim claim = getIntent().getParcelableExtra(claimExtra);

        // The check runs on every creation, including recreation, and returns before any fragment
        // work.
        if (claim == null) {
            finish();
            return;
        }

        // The fragment and the worker are added only on first creation, so recreation does not
        // duplicate either one.
        if (savedInstanceState == null) {

            final FragmentManager fragmentManager = getSupportFragmentManager();

            final ClaimSuccessFragment f = new ClaimSuccessFragment();
            final Bundle arguments = new Bundle();
            // The new arguments bundle is handed to the fragment together with the claim.
            f.setClaimArguments(arguments, claim);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(
                    R.id.levelup_activity_content,
                    f,
                    ClaimSuccessFragment.class.getName());
            transaction.commit();

            // The campaign id is narrowed to int for createRequest.
            final ApiResponse request = new CampaignRequestFactory(
                    getApplicationContext(), new CacheRetriever()
            ).createRequest((int) claim.getCampaignId());

            final CampaignRefreshCallback callback =
                    new CampaignRefreshCallback(request, CampaignRefreshCallback.class.getName());

            // The worker is added to the same fragment manager that holds the success fragment.
            LevelUpWorkerFragment.addFragment(fragmentManager, request, callback);
        }
    }

}
