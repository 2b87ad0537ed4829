package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.Loyalty;

import app.resources.strings.StringResourceIds;

/**
 * A merchant's loyalty offer and the user's progress towards it: "spend X, earn Y", a progress
 * bar and how much more to spend. Hidden when there is no loyalty or it is not enabled.
 */
public class LoyaltySectionView extends LinearLayout {

    /** The progress bar counts in percent. */
    private static final int MAX_PERCENT = 100;

    @NonNull
    private final TextView offerText;

    @NonNull
    private final ProgressBar progressBar;

    @NonNull
    private final TextView remainingText;

    public LoyaltySectionView(@NonNull final Context context) {
        this(context, null);
    }

    public LoyaltySectionView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        offerText = new TextView(context);
        addView(offerText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(MAX_PERCENT);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        remainingText = new TextView(context);
        addView(remainingText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * Shows the given loyalty.
     *
     * @param loyalty the user's loyalty at the merchant, or null if there is none.
     */
    public void setLoyaltyData(@Nullable final Loyalty loyalty) {
        if (loyalty == null || !loyalty.isLoyaltyEnabled()) {
            setVisibility(GONE);
            return;
        }
        final Context context = getContext();
        offerText.setText(context.getString(StringResourceIds.levelup_loyalty_spend_based_spend_earn_format,
                loyalty.getShouldSpend().getFormattedCentStrippedAmountWithCurrencySymbol(context),
                loyalty.getWillEarn().getFormattedCentStrippedAmountWithCurrencySymbol(context)));
        progressBar.setProgress(Math.max(0, Math.min(MAX_PERCENT, loyalty.getProgressPercentage())));
        remainingText.setText(context.getString(StringResourceIds.levelup_loyalty_progress_spend_based_format,
                loyalty.getSpendRemaining().getFormattedCentStrippedAmountWithCurrencySymbol(context)));
        setVisibility(VISIBLE);
    }
}
