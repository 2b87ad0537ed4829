/*
 * Click listener that opens an activity from its owning fragment. The activity is chosen by the
 * Intent that i_2.a returns for the gift-card-order string resource id.
 */
package app.location.listeners;

import android.content.Intent;
import android.view.View;

import com.meldelia.levelup.ui.fragment.LocationFullDetailsFragment;

import app.resources.strings.StringResourceIds;
import d.k.a.a.f.g.i_2;

/**
 * Gift card order (buy) button listener.
 */
public class GiftCardOrderClickListener implements View.OnClickListener {
    /**
     * Our owning fragment.
     */
    public final LocationFullDetailsFragment fragment;

    /**
     * @param fragment owning fragment
     */
    public GiftCardOrderClickListener(final LocationFullDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // requireContext throws if the fragment is not attached, so a click after detach fails
        // here instead of starting an activity.
        final Intent intent = i_2.a(fragment.requireContext(),
                StringResourceIds.levelup_activity_gift_card_order);
        fragment.startActivity(intent);
    }
}
