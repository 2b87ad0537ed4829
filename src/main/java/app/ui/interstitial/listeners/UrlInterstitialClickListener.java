/*
 * Opens the URL of a URL or navigation interstitial when clicked, then finishes the hosting
 * activity. Navigation types start the app's deep-link activity with the URL as data, and every
 * other type uses a generic ACTION_VIEW intent. If no activity can take the intent, or starting it
 * throws SecurityException, a long toast reports the application as unavailable instead.
 */
package app.ui.interstitial.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.fragment.interstitial.UrlInterstitialFragment;

import app.analytics.AnalyticsHelper;
import app.resources.strings.StringResourceIds;

public class UrlInterstitialClickListener implements View.OnClickListener {

    public final UrlInterstitialFragment fragment;

    public UrlInterstitialClickListener(UrlInterstitialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final Interstitial interstitial = fragment.getInterstitial();
        final Intent intent;

        if ("navigation".equals(interstitial.getType())) {
            intent = AnalyticsHelper.getActivityIntent(fragment.requireContext(), StringResourceIds.levelup_activity_deep_link);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
        }

        // This expects a UrlAction; any other action type throws ClassCastException before
        // anything is started.
        intent.setData(Uri.parse(((Interstitial.UrlAction) interstitial.getAction()).getUrl()));
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.requireContext(), StringResourceIds.levelup_global_application_is_not_available, Toast.LENGTH_LONG).show();
        } catch (SecurityException e) {
            Toast.makeText(fragment.requireContext(), StringResourceIds.levelup_global_application_is_not_available, Toast.LENGTH_LONG).show();
        }
        // Runs after a successful start and after either handled failure, so the activity closes
        // even when nothing was opened.
        fragment.requireActivity().finish();
    }
}
