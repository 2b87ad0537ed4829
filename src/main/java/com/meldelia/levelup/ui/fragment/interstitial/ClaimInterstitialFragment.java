/*
 * Builds the claim interstitial: under the base title and callout it adds one button whose click
 * listener is given this fragment. The static onClaimClicked reads the action's code, stores it
 * through the scan content provider, starts the claim screen and then finishes the activity.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.analytics.AnalyticsHelper;
import app.provider.ScanUris;
import app.resources.strings.StringResourceIds;
import app.ui.interstitial.listeners.ClaimInterstitialClickListener;

/**
 * An interstitial that offers a campaign to claim (the action's {@code code}): the button stores
 * the code as a scan and opens the claim screen, which claims it.
 */
public class ClaimInterstitialFragment extends AbstractInterstitialFragment {

    /** Claims the interstitial's code, then closes the interstitial. */
    public static void onClaimClicked(@NonNull final ClaimInterstitialFragment fragment) {
        final JsonObject action = fragment.getInterstitial().getActionJson();
        // A missing action JSON or a missing "code" key both leave code null, which the check
        // below treats as nothing to claim.
        final JsonElement code = action != null ? action.get("code") : null;
        final Activity activity = fragment.requireActivity();
        // The claim screen starts only when code is a non-empty JSON primitive. A missing key, an
        // object or array value, a JSON null or an empty string skips straight to finish.
        if (code != null && code.isJsonPrimitive() && !TextUtils.isEmpty(code.getAsString())) {
            // The code is stored as a scan before the claim screen starts, so that screen can find
            // it in the scan store.
            activity.getContentResolver().insert(ScanUris.getContentUri(activity),
                    ScanUris.toContentValues(code.getAsString()));
            activity.startActivity(AnalyticsHelper.getActivityIntent(activity,
                    StringResourceIds.levelup_activity_claim));
        }
        // Runs on both paths, so the user leaves the interstitial whether or not there was
        // anything to claim.
        activity.finish();
    }

    @Override
    public int getTitleRes() {
        return StringResourceIds.levelup_title_claim_interstitial;
    }

    @Override
    public int getCalloutRes() {
        return StringResourceIds.levelup_callout_claim_interstitial;
    }

    @Override
    public void onCreateContent(@NonNull final LinearLayout content) {
        final Button claim = new Button(requireContext());
        // The button takes the platform's button1 id, so it can be looked up by that id.
        claim.setId(android.R.id.button1);
        claim.setText(StringResourceIds.levelup_claim_interstitial_button_text);
        claim.setOnClickListener(new ClaimInterstitialClickListener(this));
        content.addView(claim);
    }
}
