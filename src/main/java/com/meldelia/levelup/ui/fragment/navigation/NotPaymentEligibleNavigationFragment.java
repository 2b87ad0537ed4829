/*
 * Overrides the three resource hooks of NavigationFragment, which otherwise throw, with the array
 * IDs its list navigation reads for row names, labels and icons.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import app.resources.strings.ArrayRes;

/**
 * The navigation bar fragment used when payment is not an option.
 */
public final class NotPaymentEligibleNavigationFragment extends NavigationFragment {

    @Override
    public int getLabelsResId() {
        return ArrayRes.navigation_payment_eligible_activity_labels;
    }

    @Override
    public int getNamesResId() {
        return ArrayRes.navigation_not_payment_eligible_activity_names;
    }

    @Override
    public int getIconsResId() {
        return ArrayRes.navigation_payment_eligible_activity_icons;
    }
}
