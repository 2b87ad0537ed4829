package com.meldelia.levelup.ui.fragment.tip;

/**
 * Base tip selector which forwards the deprecated tip callbacks and resets the tip through
 * {@link #selectTipAmount(int)}.
 */
public abstract class AbstractGenericTipSelectorFragment extends AbstractTipSelectorFragment {

    /**
     * @param tipAmount the amount that should be marked selected, in cents.
     */
    public abstract void selectTipAmount(int tipAmount);

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void selectPercentage(final int percentage) {
        onTipValueSelected(percentage);
    }

    @Override
    public void selectNoTip() {
        selectTipAmount(0);
    }

    /**
     * @param amount the tip amount to add to the cart, in cents.
     */
    @Override
    @Deprecated
    public void onTipValueSelected(final int amount) {
        // Do nothing.
    }
}
