/*
 * Click handler for the claim interstitial: a click on the view with id android.R.id.button1
 * triggers the fragment's static claim action.
 */
package app.ui.interstitial.listeners;

import android.view.View;

import com.meldelia.levelup.ui.fragment.interstitial.ClaimInterstitialFragment;

public class ClaimInterstitialClickListener implements View.OnClickListener {

    public final ClaimInterstitialFragment fragment;

    public ClaimInterstitialClickListener(final ClaimInterstitialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any other view id throws AssertionError, so this listener must only be attached to
        // button1.
        switch (v.getId()) {
            case android.R.id.button1:
                ClaimInterstitialFragment.onClaimClicked(fragment);
                break;
            default:
                throw new AssertionError("Unknown view clicked");
        }
    }
}
