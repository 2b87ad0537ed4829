/*
 * Animation listener for the processing-order screen that acts only when an animation ends; start
 * and repeat are ignored.
 */
package app.ixletra.ui;

import android.view.View;
import android.view.animation.Animation;

import com.meldelia.levelup.ui.fragment.ixletra.ProcessingOrderFragment;

public class ProcessingAnimationListener implements Animation.AnimationListener {
    public final ProcessingOrderFragment mFragment;

    public ProcessingAnimationListener(final ProcessingOrderFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // GONE hides the message view and also frees its space in the layout, unlike INVISIBLE.
        ProcessingOrderFragment.getMessageView(mFragment).setVisibility(View.GONE);
    }
}
