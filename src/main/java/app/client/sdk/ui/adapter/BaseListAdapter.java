package app.client.sdk.ui.adapter;

import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list view adapter over a list of items that can be replaced.
 *
 * @param <T> the items.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    @NonNull
    private final List<T> items = new ArrayList<>();

    /**
     * Shows these items instead of the ones shown so far.
     *
     * @param newItems the items, or null for none.
     */
    public void setItems(@Nullable final List<? extends T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }
}
