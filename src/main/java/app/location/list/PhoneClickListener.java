/*
 * Handles a tap on the location row's phone button. It reaches the fragment's CompletedOrderState
 * through the adapter's host and asks its helper to call the order's number. Nothing happens when
 * the adapter has no host, or when the i_2.a check on that number is true.
 */
package app.location.list;

import android.view.View;

import com.meldelia.levelup.ui.fragment.ixletra.IxleTraCompletedOrderFragment;

import app.ixletra.ui.CompletedOrderCallback;
import d.m.a.s.p.b.CompletedOrderState;

import d.k.a.a.f.g.i_2;

/**
 * Calls the order location's phone number, if it has one.
 */
public class PhoneClickListener implements View.OnClickListener {
        public final IxleTraCompletedAdapter.LocationViewHolder holder;

        public PhoneClickListener(IxleTraCompletedAdapter.LocationViewHolder holder, IxleTraCompletedAdapter adapter) {
                this.holder = holder;
               }

        @Override
        public void onClick(View v) {

            IxleTraCompletedAdapter.Host host = holder.getAdapter().host;
            if (null != host) {
                CompletedOrderState state = IxleTraCompletedOrderFragment.getPresenter(((CompletedOrderCallback) host).fragment);
                // The number comes from the presenter state's order, not from the order the holder
                // last bound.
                final String orderPhone = state.order.getPhone();
                if (!i_2.a((CharSequence) orderPhone)) {
                    state.helper.callPhone(orderPhone);
                }
            }

        }
}
