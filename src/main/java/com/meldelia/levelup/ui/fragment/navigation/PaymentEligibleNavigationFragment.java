/*
 * Fills NavigationFragment's resource hooks with array IDs for list navigation.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import app.resources.strings.ArrayRes;

/**
 * The navigation bar fragment used when payment is an option.
 */
public final class PaymentEligibleNavigationFragment extends NavigationFragment {

    @Override
    public int getLabelsResId() {
        return ArrayRes.navigation_payment_eligible_activity_labels;
    }

    @Override
    public int getNamesResId() {
        // findCurrentActivityIndex throws an AssertionError unless the host activity's full class
        // name is one of this array's entries.
        return ArrayRes.navigation_payment_eligible_activity_names;
    }

    @Override
    public int getIconsResId() {
        return ArrayRes.navigation_payment_eligible_activity_icons;
    }
}
