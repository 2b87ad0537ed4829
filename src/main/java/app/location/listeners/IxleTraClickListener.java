package app.location.listeners;

import android.content.Intent;
import android.view.View;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.activity.IxleTraActivity;
import com.meldelia.levelup.ui.fragment.LocationFullDetailsFragment;

import app.resources.strings.StringResourceIds;
import d.k.a.a.f.g.i_2;

/**
 * Listener that will allow the user to begin an order.
 */
public class IxleTraClickListener implements View.OnClickListener {

    /**
     * Our owning fragment.
     */
    public final LocationFullDetailsFragment fragment;

    /**
     * The location the user is viewing.
     */
    public final Location location;


    /**
     * Constructor.
     *
     * @param owner our owning {@link LocationFullDetailsFragment}
     * @param location the location we can order at
     */
    public IxleTraClickListener(final LocationFullDetailsFragment owner, final Location location) {
        this.fragment = owner;
        this.location = location;
    }

    /**
     * Starts the order-ahead screen for this location; requireContext throws IllegalStateException
     * when detached.
     */
    @Override
    public void onClick(final View view) {
        final Intent intent = i_2.a(fragment.requireContext(),
                StringResourceIds.levelup_activity_order_ahead);

        // The key is a literal string; the receiving screen must read the same key.
        intent.putExtra("com.meldelia.levelup.menulanding.extra.LOCATION_ID", location.getId());
        // The whole location is also attached, through the activity's own helper.
        IxleTraActivity.putPickupLocationExtra(intent, location);
        fragment.startActivity(intent);
    }
}
