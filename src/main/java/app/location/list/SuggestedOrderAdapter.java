/*
 * Shows a list whose first row is a create-new-order action, followed by one row per suggested
 * order, and reports taps to a SuggestedOrderListener. getItemViewType maps position 0 to type 0
 * and every other position to type 1; onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills type 1 rows from the list at position minus one. Click listeners are
 * attached once, when a holder is created, and the suggested-order holder reads its order field at
 * click time, so each bind must update that field.
 */
package app.location.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.core.model.ixletra.SuggestedOrder;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;

import java.util.List;

/**
 * Simple adapter for suggested orders.
 * Position 0 is always the create-a-new-order row; the suggested orders follow it.
 */
public class SuggestedOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final SuggestedOrderListener listener;
    /**
     * Held by reference as passed in; the row count is this list's size plus one, so a change to
     * the list needs the adapter notified.
     */
    public final List<SuggestedOrder> suggestedOrders;

    public SuggestedOrderAdapter(final SuggestedOrderListener listener,
                                 final List<SuggestedOrder> orders) {
        this.listener = listener;
        this.suggestedOrders = orders;
    }

    /**
     * An inner class so that its click handler can reach the adapter's listener; it has nothing to
     * bind.
     */
    private class CreateOrderViewHolder extends RecyclerView.ViewHolder {
        public final View container;

        public CreateOrderViewHolder(final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.levelup_order_ahead_landing_page_create_new_order_item, parent, false));
            container = AnalyticsHelper.findView(itemView, IdRes.levelup_order_ahead_landing_page_create_new_order_container);
            container.setOnClickListener(v -> listener.onCreateNewOrderSelected());
        }
    }

    private class SuggestedOrderViewHolder extends RecyclerView.ViewHolder {

        public final View container;
        public final TextView text;
        /**
         * Set on each bind; the click handler passes whatever order this holds at the moment of
         * the tap.
         */
        public SuggestedOrder order;

        public SuggestedOrderViewHolder(final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.levelup_order_ahead_landing_page_suggested_order_item, parent, false));

            container = AnalyticsHelper.findView(itemView, IdRes.levelup_order_ahead_landing_page_suggested_order_container);
            container.setOnClickListener(view -> listener.onSuggestedOrderSelected(order));

            text = (TextView) AnalyticsHelper.findView(itemView, IdRes.levelup_order_ahead_suggested_order_text);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the create-order entry, so three suggestions give four rows.
        return suggestedOrders.size() + 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int type = getItemViewType(position);
        if (type == 0) {
            // create order
            return;
        }

        if (type == 1) {
            // Shifts by one to skip the create-order row, so position 1 reads index 0.
            SuggestedOrder suggestedOrder = suggestedOrders.get(position - 1);
            final SuggestedOrderViewHolder viewHolder = (SuggestedOrderViewHolder) holder;
            viewHolder.order = suggestedOrder;
            // Only PAST banners show a description; any other banner clears the text so a reused
            // holder does not keep an older description.
            if (suggestedOrder.getBanner() == SuggestedOrder.Type.PAST) {
                viewHolder.text.setText(suggestedOrder.getDescription());
            } else {
                viewHolder.text.setText(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case 0: {
                return new CreateOrderViewHolder(parent);
            }
            case 1: {
                return new SuggestedOrderViewHolder(parent);
            }
            default:
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public interface SuggestedOrderListener {
        void onCreateNewOrderSelected();
        void onSuggestedOrderSelected(final SuggestedOrder suggestedOrder);
    }
}
