package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;
import com.meldelia.levelup.ui.fragment.ixletra.IxleTraCompletedOrderFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.main.core.ui.activity.BaseActivity;

/**
 * An activity to display a completed order, passed either directly or as a URL to fetch it from.
 */
@Deprecated
public class CompletedOrderActivity extends BaseActivity {

    /**
     * The key for the Parcelable extra representing the CompletedOrder to display.
     */
    public static final String EXTRA_PARCELABLE_COMPLETEDORDER = AnalyticsHelper.extraKey(
        CompletedOrderActivity.class, "completedOrder");

    /**
     * The key for the String extra representing the URL to fetch for the CompletedOrder to display.
     */
    public static final String EXTRA_STRING_COMPLETEDORDER_URL = AnalyticsHelper.extraKey(
        CompletedOrderActivity.class, "completedOrderUrl");

    /**
     * The URL from which to get the completed order, if it hasn't been passed in the intent.
     */
    public String completedOrderUrl;

    /**
     * The completed order.
     */
    public CompletedOrder completedOrder;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Both extras are read again on every creation, including after a restore, so the fields
        // always reflect the launching intent.
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_completed_order);

        completedOrderUrl = getIntent().getStringExtra(EXTRA_STRING_COMPLETEDORDER_URL);
        completedOrder = getIntent().getParcelableExtra(EXTRA_PARCELABLE_COMPLETEDORDER);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            // A URL that isEmpty rejects counts as missing. Only one of the two extras is needed.
            if (completedOrder == null && AnalyticsHelper.isEmpty((CharSequence) completedOrderUrl)) {
                throw new IllegalArgumentException(
                        "completedOrder and completedOrderUrl cannot both be null.");
            } else {
                final IxleTraCompletedOrderFragment orl = new IxleTraCompletedOrderFragment();

                // A directly passed order takes precedence over the URL when both extras are
                // present.
                if (completedOrder != null) {
                    orl.setCompletedOrderArgs(new Bundle(), completedOrder);
                } else {
                    orl.setCompletedOrderUrlArgs(new Bundle(), completedOrderUrl);
                }

                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                final FragmentTransaction backStackRecord = (FragmentTransaction) transaction;
                // Operation 1 adds the fragment to the container.
                backStackRecord.add(IdRes.levelup_activity_fragment, orl,
                        IxleTraCompletedOrderFragment.class.getName());
                backStackRecord.commit();
            }
        }
    }
}
