/*
 * Click handler that opens the subscriptions activity. It builds the intent through
 * AnalyticsHelper from a string resource id and starts it from the fragment's host activity.
 */
package app.ui.navigation.listeners;

import android.content.Intent;
import android.view.View;

import com.meldelia.levelup.ui.fragment.navigation.SubscriptionsNavigationFragment;

import app.resources.strings.StringResourceIds;
import app.analytics.AnalyticsHelper;

public final class SubscriptionsNavClickListener implements View.OnClickListener {

    public final SubscriptionsNavigationFragment fragment;

    public SubscriptionsNavClickListener(SubscriptionsNavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        final Intent lIntent =
                AnalyticsHelper.getActivityIntent(fragment.requireActivity(), StringResourceIds.levelup_activity_subscriptions);
        // requireActivity throws IllegalStateException if the fragment is detached when the click
        // arrives.
        fragment.requireActivity().startActivity(lIntent);
    }
}
