/*
 * Lets the user claim a credit campaign by entering a loyalty code. On first creation the activity
 * starts a worker fragment that fetches the campaign whose id comes from an integer resource,
 * storing it through a CampaignRefreshCallback under the campaign content URI, filtered to that
 * id. LevelUpAssimilationFragment checks that the code is not blank, then calls claimCampaign.
 * claimCampaign starts a claim worker with AssimilationCampaignClaimingCallback unless a fragment
 * with that worker's tag is already present. The callback parses the response into a Claim, opens
 * the success screen with the formatted credit amount and closes this activity.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.model.factory.json.ClaimJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.callback.CampaignRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractAssimilationFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.ApiResponse2;
import network.upload.request.factory.CampaignRequestFactory;
import network.upload.request.factory.ClaimRequestFactory;
import app.provider.CampaignUris;
import app.resources.strings.IdRes;
import app.resources.strings.IntegerRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import app.common.kit.base.util.helper.AnalyticsHelper;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supports assimilation within the app.
 */
public class AssimilationActivity extends BaseActivity {

    /**
     * A parcelable implementation of the {@link AbstractSubmitRequestCallback} that handles
     * assimilation code claiming.
     */
    public static final class AssimilationCampaignClaimingCallback extends
            AbstractSubmitRequestCallback<Claim> {

        /**
         * The creator associated with this implementation.
         */
        public static final Parcelable.Creator<AssimilationCampaignClaimingCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback
                        .createParcelableCreator(AssimilationCampaignClaimingCallback.class);

        /**
         * Construct a new instance.
         */
        public AssimilationCampaignClaimingCallback() {
            // Default constructor allowed.
        }

        /**
         * Instantiate the campaign claim callback from a {@link Parcel}.
         *
         * @param in the {@link Parcel}.
         */
        public AssimilationCampaignClaimingCallback(@NonNull final Parcel in) {
            // Rebuilds the callback from a parcel by passing it to the superclass constructor;
            // this class keeps no fields of its own.
            super(in);
        }

        @NonNull
        @Override
        public Claim parseBody(
                @SuppressWarnings("unused") @NonNull final Context context,
                @NonNull final ApiResponse2 apiResponse)
                throws JSONException {

            // The response body must hold a JSON object; otherwise the JSONObject constructor
            // throws the JSONException that this method declares.
            return new ClaimJsonFactory().from(new JSONObject(apiResponse.body));
        }

        /**
         * A null result does nothing, so the user stays on the code entry screen.
         */
        @Override
        public void onSuccess(@NonNull final FragmentActivity activity,
                              @Nullable final Claim result,
                              final boolean wasCached) {
            // Show the success screen for a claim.
            if (result != null) {
                final Intent intent = AnalyticsHelper.createIntent(activity,
                        activity.getString(StringResourceIds.levelup_activity_assimilation_success));
                // The amount is formatted with its currency symbol using the activity, so the
                // success screen receives display text rather than a raw number.
                AssimilationSuccessActivity.AssimilationSuccessIntentUtils.putCreditAmount(intent,
                        result.getValue().getFormattedAmountWithCurrencySymbol(activity));
                activity.startActivity(intent);
                // Finishing here removes the code entry screen, so going back from the success
                // screen does not return to it.
                activity.finish();
            }
        }
    }

    /**
     * Fragment that collects the loyalty code to claim.
     */
    public static final class LevelUpAssimilationFragment extends AbstractAssimilationFragment {
        @Override
        public void onSubmit() {
            final View view = getView();
            // getView returns null when the fragment has no view, so the keyboard is hidden only
            // when a view exists.
            if (view != null) {
                AnalyticsHelper.hideKeyboard(view);
            }

            final EditText loyaltyField = (EditText)AnalyticsHelper.findView(getView(),
                    IdRes.levelup_registration_loyalty);
            final String loyaltyCode = loyaltyField.getText().toString();

            // Skip further actions and display an error if the loyalty code is blank.
            boolean isLoyaltyValid = true;
            // TextUtils.isEmpty is true only for null or zero length, so a code of only spaces
            // such as "  " passes and is sent to the server.
            if (TextUtils.isEmpty(loyaltyCode)) {
                loyaltyField.setError(getString(StringResourceIds.levelup_global_error_field_cannot_be_blank));
                loyaltyField.requestFocus();
                isLoyaltyValid = false;
            } else {
                // Clears an error left on the field by an earlier blank submit.
                loyaltyField.setError(null);
            }

            if (isLoyaltyValid) {
                AssimilationActivity activity =
                        (AssimilationActivity)requireActivity();
                activity.claimCampaign(loyaltyCode);
            }
        }

    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_assimilation);
        setTitle(StringResourceIds.levelup_title_assimilation);

        // The campaign fetch is started only on a fresh creation; a restored instance relies on
        // the fragment manager's restored fragments instead of adding another worker.
        if (savedInstanceState == null) {
            // Begin fetching the assimilation campaign.
            final Context context = getApplicationContext();
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final Resources resources = context.getResources();

            final int campaignId =
                    resources.getInteger(IntegerRes.levelup_assimilation_campaign_id);
            final ApiResponse request = new CampaignRequestFactory(context,
                    new CacheRetriever()).createRequest(campaignId);

            // The selection formats to "id = ?" with the campaign id as its single argument; for
            // example, id 42 gives the argument "42". Locale.US keeps the formatted text
            // independent of the device locale.
            LevelUpWorkerFragment
                    .addFragment(
                            fragmentManager,
                            request,
                            new CampaignRefreshCallback(request, CampaignRefreshCallback.class
                                    .getName()),
                            CampaignUris.getContentUri(context),
                            String.format(Locale.US, "%s = ?", "id"), new String[]{
                                    Integer.toString(campaignId)});
        }
    }

    /**
     * Claim an assimilation campaign.
     *
     * @param loyaltyCode the loyalty code to attempt to claim.
     */
    public void claimCampaign(final String loyaltyCode) {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        // A fragment already under this tag means a claim is underway, so further submits add no
        // second request.
        if (fragmentManager
                .findFragmentByTag(LevelUpWorkerFragment.class.getName()) == null) {
            final Resources resources = getResources();

            // Uses the same campaign id resource as the fetch in onCreate, so the claim targets
            // the campaign that was loaded.
            final ClaimRequestFactory f =
                    new ClaimRequestFactory(this, new CacheRetriever());
            final ApiResponse claimRequest = f.createClaimRequest(resources
                    .getInteger(IntegerRes.levelup_assimilation_campaign_id), loyaltyCode);

            final LevelUpWorkerFragment<Claim> workerFragment = LevelUpWorkerFragment
                    .newInstance(claimRequest,
                            new AssimilationCampaignClaimingCallback()
                            );

            final FragmentTransaction ft = fragmentManager.beginTransaction();
            // Container id 0 adds the worker without placing it in any view, so it only runs the
            // request and delivers the result to its callback.
            ft.add(0, workerFragment,
                    LevelUpWorkerFragment.class.getName());
            ft.commit();
        }
    }

}
