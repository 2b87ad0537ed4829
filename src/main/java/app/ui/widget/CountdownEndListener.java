package app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.ui.view.CountdownProgressView;

/**
 * Used to end an in-progress animation.
 */
public class CountdownEndListener extends AnimatorListenerAdapter {

    /**
     * The progress indicator's describing animator.
     */
    @NonNull
    public final ObjectAnimator animator;

    /**
     * Constructor.
     * @param progress the animating progress view.
     * @param animator the animator driving this view's progress.
     */
    public CountdownEndListener(@NonNull final CountdownProgressView progress,
            @NonNull final ObjectAnimator animator) {
                // The progress view argument is not stored; only the animator is kept.
                this.animator = animator;
            }

    @Override
    public void onAnimationEnd(@Nullable final Animator animator) {
        // Ends this listener's own animator whenever the observed animation ends, jumping it to
        // its final value. The animator passed in is ignored.
        this.animator.end();
    }

}
