/*
 * Row holder for the order-ahead "more" row. The click listener is attached once in the
 * constructor, and bind only records the position. MoreClickListener later reads that position and
 * the listener through the static accessors.
 */
package app.location.list.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.rewards.item.CartItem;
import app.location.list.MenuItemAdapter;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.common.kit.base.util.helper.AnalyticsHelper;
/**
 * ViewHolder for the order ahead "more" row.
 */
public final class MoreItemViewHolder extends IxleTraViewHolder {
    /**
     * Set in bind; a click before the first bind reports 0.
     */
    public int mPosition;
    public final MenuItemAdapter.RowExpandListener listener;

    public MoreItemViewHolder(@NonNull ViewGroup parent, @NonNull MenuItemAdapter.RowExpandListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.levelup_order_ahead_more, parent, false));
        this.listener = listener;

        View moreView = AnalyticsHelper.findViewById(itemView, IdRes.levelup_order_ahead_more);
        moreView.setOnClickListener(new MoreClickListener(MoreItemViewHolder.this));
    }

    /**
     * These static accessors are how MoreClickListener reads the holder's state.
     */
    public static int getPosition(MoreItemViewHolder holder) {
        return holder.mPosition;
    }

    public static MenuItemAdapter.RowExpandListener getListener(MoreItemViewHolder holder) {
        return holder.listener;
    }

    @Override
    public void bind(@NonNull CartItem item, int position) {
        mPosition = position;
    }
}
