package com.meldelia.levelup.ui.fragment.tip;

import androidx.fragment.app.Fragment;

import com.meldelia.levelup.core.model.tip.PercentageTip;

/**
 * Contains methods for fragments that allow users to select tip amounts.
 */
@Deprecated
public abstract class AbstractTipSelectorFragment extends Fragment {

    /**
     * Choose the given tip percentage.
     * 
     * @param percentage the percent from 0-100 to use.
     */
    public void selectPercentage(final int percentage) {
        // The percentage is wrapped in a PercentageTip and its value is forwarded.
        onTipValueSelected(new PercentageTip(percentage).getValue());
    }

    /**
     * Selected when the user chooses a tip amount.
     *
     * @param value the tip value.
     */
    public abstract void onTipValueSelected(final int value);

    /**
     * No Tip selected.
     */
    public void selectNoTip() {
        // No tip is expressed as a zero percentage.
        selectPercentage(0);
    }

    /**
     * @return whether custom tip amounts are enabled; {@code false} by default.
     */
    public boolean isCustomTipEnabled() {
        return false;
    }
}
