/*
 * Runs when the payment token message's slide-up animation finishes and hides the message text, so
 * it no longer takes space in the layout.
 */
package app.loyalty.sdk.ui.internal;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.PaymentTokenMessageFragment;

/**
 * Hides the payment token message once its slide-up animation ends.
 */
public final class SlideUpListener extends PaymentTokenMessageFragment.SlideUpAnimationListener {

    @NonNull
    private final PaymentTokenMessageFragment fragment;

    public SlideUpListener(@NonNull final PaymentTokenMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The message text field may be null when the animation ends; in that case nothing is
        // hidden.
        if (fragment.messageText != null) {
            fragment.messageText.setVisibility(View.GONE);
        }
    }
}
