/*
 * Focus listener that tells the feedback fragment which input view gained focus. Focus-loss events
 * are ignored.
 */
package app.ui.interstitial.listeners;

import android.view.View;

import com.meldelia.levelup.ui.fragment.interstitial.FeedbackInterstitialFragment;

public class FeedbackInterstitialFocusListener implements View.OnFocusChangeListener {

    public final FeedbackInterstitialFragment fragment;

    public FeedbackInterstitialFocusListener(FeedbackInterstitialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.onInputFocused(v);
        }
    }
}
