/*
 * Handles a tap on the location row's directions button. It goes from the holder to its adapter's
 * host, casts that host to CompletedOrderCallback to reach the fragment's CompletedOrderState, and
 * asks its helper to open directions to the order's latitude and longitude.
 */
package app.location.list;

import android.view.View;

import com.meldelia.levelup.ui.fragment.ixletra.IxleTraCompletedOrderFragment;

import app.ixletra.ui.CompletedOrderCallback;
import d.m.a.s.p.b.CompletedOrderState;

/**
 * Opens directions to the order location.
 */
public class DirectionsClickListener implements View.OnClickListener {

    public final IxleTraCompletedAdapter.LocationViewHolder holder;

    public DirectionsClickListener(IxleTraCompletedAdapter.LocationViewHolder holder, IxleTraCompletedAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // The host is read at click time, so a host set after the holder was built still applies;
        // with no host the tap does nothing.
        IxleTraCompletedAdapter.Host host = holder.getAdapter().host;
        if (null != host) {
            CompletedOrderState state = IxleTraCompletedOrderFragment.getPresenter(((CompletedOrderCallback) host).fragment);
            state.helper.openDirections(state.order.getLatitude(), state.order.getLongitude());
        }

    }
}
