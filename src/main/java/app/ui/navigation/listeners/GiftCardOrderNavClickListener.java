/*
 * Click handler that starts the gift card order activity. It resolves the intent through
 * AnalyticsHelper from a string resource id and launches it from the navigation fragment.
 */
package app.ui.navigation.listeners;

import android.content.Intent;
import android.view.View;

import com.meldelia.levelup.ui.fragment.navigation.NavigationListGiftCardOrderFragment;

import app.resources.strings.StringResourceIds;
import app.analytics.AnalyticsHelper;

public class GiftCardOrderNavClickListener implements View.OnClickListener {

    public final NavigationListGiftCardOrderFragment fragment;

    public GiftCardOrderNavClickListener(NavigationListGiftCardOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // click arrives.
        final Intent startNewActivity = AnalyticsHelper.getActivityIntent(fragment.requireContext(), StringResourceIds.levelup_activity_gift_card_order);
        fragment.startActivity(startNewActivity);
    }
}
