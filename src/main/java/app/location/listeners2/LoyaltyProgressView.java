package app.location.listeners2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.strings.StringResourceIds;
import app.rewards.LoyaltyProgress;

/**
 * Shows a merchant's loyalty progress: a bar that moves from the previous progress to the current
 * one, and how much more the user must spend to earn the next reward.
 */
public class LoyaltyProgressView extends LinearLayout {

    /** The bar's resolution: progress fractions are shown in thousandths. */
    private static final int MAX = 1000;

    /** How long the bar takes to move to a new progress, in milliseconds. */
    private static final long ANIMATION_MILLIS = 600;

    @NonNull
    private final ProgressBar progressBar;

    @NonNull
    private final TextView remainingText;

    public LoyaltyProgressView(@NonNull final Context context) {
        this(context, null);
    }

    public LoyaltyProgressView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(MAX);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        remainingText = new TextView(context);
        addView(remainingText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the given progress.
     *
     * @param progress the loyalty figures to show.
     */
    public void setLoyaltyProgress(@NonNull final LoyaltyProgress progress) {
        final int from = toBar(progress.previousProgress);
        final int to = toBar(progress.progress);
        progressBar.setProgress(from);
        if (from != to) {
            final ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", from, to);
            animator.setDuration(ANIMATION_MILLIS);
            animator.start();
        }
        remainingText.setText(getContext().getString(
                StringResourceIds.levelup_loyalty_progress_spend_based_format,
                progress.loyalty.getSpendRemaining()
                        .getFormattedCentStrippedAmountWithCurrencySymbol(getContext())));
    }

    /** @return the bar position of a progress fraction, kept within the bar. */
    private static int toBar(final float fraction) {
        return Math.max(0, Math.min(MAX, Math.round(fraction * MAX)));
    }
}
