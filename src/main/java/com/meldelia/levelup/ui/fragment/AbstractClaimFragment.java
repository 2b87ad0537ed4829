package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.model.Scan;
import com.meldelia.levelup.core.model.factory.cursor.ScanCursorFactory;
import com.meldelia.levelup.ui.activity.ClaimSuccessActivity;

import app.provider.ScanUris;
import app.resources.strings.StringResourceIds;
import d.k.a.a.f.g.i_2;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.request.factory.ClaimRequestFactory;

/**
 * Claims the code scanned last (a campaign link such as {@code ...://campaign?campaign_id=7&code=X},
 * stored by the scanner or a followed link): sends the claim to the campaign, and shows the
 * claim's success screen once the server has it. The fragment has no view.
 */
public abstract class AbstractClaimFragment extends Fragment {

    /**
     * @param request the claim request.
     * @param scan the scan claimed.
     * @return the worker fragment that sends the request and handles its answer.
     */
    public abstract LevelUpWorkerFragment<?> createWorkerFragment(ApiResponse request, Scan scan);

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The worker kept by the fragment manager goes on after recreation.
        if (savedInstanceState == null) {
            claimLastScan();
        }
    }

    /**
     * Sends the claim of the last scan, or closes the screen when there is no scan to claim.
     */
    public final void claimLastScan() {
        Scan scan = null;
        try (Cursor cursor = requireContext().getContentResolver().query(
                ScanUris.getContentUri(requireContext()), null, null, null, "_id DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                scan = new ScanCursorFactory(requireContext()).from(cursor);
            }
        }

        final Uri link = scan == null || scan.getData() == null ? null : Uri.parse(scan.getData());
        final String campaignId = link == null || link.isOpaque() ? null
                : link.getQueryParameter("campaign_id");
        final String code = link == null || link.isOpaque() ? null
                : link.getQueryParameter("code");
        if (campaignId == null || !TextUtils.isDigitsOnly(campaignId) || TextUtils.isEmpty(code)) {
            requireActivity().finish();
            return;
        }

        final long campaign;
        try {
            campaign = Long.parseLong(campaignId);
        } catch (final NumberFormatException e) {
            requireActivity().finish();
            return;
        }

        final ApiResponse request = new ClaimRequestFactory(requireContext(), new CacheRetriever())
                .createClaimRequest(campaign, code);
        requireFragmentManager().beginTransaction()
                .add(createWorkerFragment(request, scan), LevelUpWorkerFragment.class.getName())
                .commit();
    }

    /**
     * Shows the success screen of the claim the server made, in place of this screen.
     *
     * @param claim the claim.
     */
    public void onClaimReceived(@NonNull final Claim claim) {
        final Intent intent =
                i_2.a(requireContext(), StringResourceIds.levelup_activity_claim_success);
        intent.putExtra(ClaimSuccessActivity.claimExtra, claim);
        startActivity(intent);
        requireActivity().finish();
    }
}
