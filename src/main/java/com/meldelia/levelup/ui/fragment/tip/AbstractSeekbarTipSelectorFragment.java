package com.meldelia.levelup.ui.fragment.tip;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.ui.view.SupportSeekBar;

import common.util.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import java.util.Arrays;

/**
 * Abstract fragment that displays a seekbar that will allow the user to select a tip value.
 */
public abstract class AbstractSeekbarTipSelectorFragment extends
        AbstractGenericTipSelectorFragment {

    /**
     * Listener which gets various tip selection events.
     */
    public final SeekBarChangeListener seekBarChangeListener = new SeekBarChangeListener();

    /**
     * Listener which handles showing/hiding the tooltip when the user touches the slider.
     */
    public final TipSliderTouchListener touchListener = new TipSliderTouchListener();

    /**
     * Ordered array of possible tip values.
     */
    public int[] tipValues;

    /**
     * the seekbar.
     */
    public SupportSeekBar seekBar;

    /**
     * the tooltip.
     */
    public TextView tooltip;

    /**
     * @return the possible tip values.
     */
    @NonNull
    public int[] getTipValues() {
        return AnalyticsHelper.loadTipValues(requireContext());
    }

    /**
     * Center the tooltip on the seekbar's thumb, keeping it within the seekbar.
     */
    public final void positionTooltip() {
        updateTooltipText();

        final Rect thumbBounds = seekBar.getThumb().getBounds();
        final int tt = thumbBounds.right - thumbBounds.left;
        final int am = ((tt / 2) + thumbBounds.left);
        int destinationX = am - (tooltip.getWidth() / 2);

        // Make sure the tip is not rendered before the seekbar.
        final int minPositionX = seekBar.getLeft();
        destinationX = Math.max(destinationX, minPositionX);

        // Don't allow it to render beyond the edge of the seekbar.
        final int seekbarRight = seekBar.getWidth() + seekBar.getPaddingLeft()
                + seekBar.getPaddingRight();

        final int maxPositionX = seekbarRight
                - (tooltip.getWidth() + tooltip.getPaddingRight() + tooltip.getPaddingLeft());

        destinationX = Math.min(destinationX, maxPositionX);

        // TODO: fix this possibly unsafe cast of LayoutParams
        final RelativeLayout.LayoutParams newLayoutParams = (RelativeLayout.LayoutParams) tooltip
                .getLayoutParams();
        newLayoutParams.setMargins(destinationX, newLayoutParams.topMargin,
                newLayoutParams.rightMargin, newLayoutParams.bottomMargin);
        tooltip.setLayoutParams(newLayoutParams);
    }

    /**
     * Update the text in the tooltip to display the amount currently set in the seekbar.
     */
    public final void updateTooltipText() {
        tooltip.setText(getString(
                StringResourceIds.levelup_seekbar_tip_selector_tooltip_format,
                tipValues[seekBar.getProgress()]));
    }

    @Override
    public void selectTipAmount(final int tipAmount) {
        positionTooltip();
        seekBar.setProgress(Arrays.binarySearch(tipValues, tipAmount));
        selectPercentage(tipAmount);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View v = inflater.inflate(LayoutRes.levelup_fragment_seekbar_tip_selector, container, false);

        tipValues = getTipValues();

        addTipLabels(v, inflater);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {

        seekBar = (SupportSeekBar) view.findViewById(android.R.id.progress);
        tooltip = (TextView) view.findViewById(android.R.id.text1);

        seekBar.setMax(tipValues.length - 1);
        seekBar.setProgress(Arrays.binarySearch(tipValues, 0));
        updateTooltipText();
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBar.setOnTouchListener(touchListener);
    }

    /**
     * Adds labels to the slider (located below the thumb) using the values.
     */
    @SuppressWarnings("boxing")
    public void addTipLabels(@NonNull final View view,
            @NonNull final LayoutInflater inflater) {
        try {
            final LinearLayout tipValueTextLayout = (LinearLayout) view
                    .findViewById(IdRes.tip_slider_text_layout);
            if (tipValueTextLayout == null) {
                return;
            }
            for (final int tipValue : tipValues) {
                final TextView tipValueTextView = (TextView) inflater.inflate(
                        LayoutRes.levelup_seekbar_label_text_view, tipValueTextLayout,
                        false);
                tipValueTextView.setText(String.format("%d%%",
                        tipValue));
                tipValueTextLayout.addView(tipValueTextView);
            }
            tipValueTextLayout.invalidate();
            tipValueTextLayout.requestLayout();
        } catch (final NoSuchFieldError e) {
            // The tip_slider_text_layout id is not available.
        }
    }

    /**
     * Listens for seekbar events.
     */
    private final class SeekBarChangeListener implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(final SeekBar seekBar,
                final int progress, final boolean fromUser) {
            final int[] possibleTipAmounts = getTipValues();
            selectTipAmount(possibleTipAmounts[progress]);
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            // pass
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            // pass
        }
    }

    private final class TipSliderTouchListener implements OnTouchListener {
        //CHECKSTYLE:OFF
        //Reason: Don't need docstrings for these internal classes.
        public boolean positioned;
        //CHECKSTYLE:ON

        @Override
        public boolean onTouch(final View actorView, final MotionEvent event) {
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // Position the tip if needed
                    if (!positioned) {
                        positionTooltip();
                        positioned = true;
                    }

                    tooltip.setVisibility(View.VISIBLE);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    tooltip.setVisibility(View.INVISIBLE);
                    break;
                }
                default:
                    break;
            }

            // Don't consume the event, so the seekbar still handles it.
            return false;
        }
    }
}
