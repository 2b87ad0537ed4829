package app.location.list;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of Parcelable items (locations, addresses, rewards) whose rows all share one
 * layout: a subclass gives the layout and binds an item into a row.
 *
 * @param <T> the item type.
 */
public abstract class AddressAdapter<T extends Parcelable> extends BaseAdapter
        implements ParcelableListAdapter<T> {

    @NonNull
    private final List<T> items = new ArrayList<>();

    /** @return the layout of a row. */
    @LayoutRes
    public abstract int getLayoutResource();

    /**
     * Shows an item in a row.
     *
     * @param view the row, made from {@link #getLayoutResource()}; recycled rows come again.
     * @param item the item (of type {@code T}), or null.
     */
    public abstract void bindView(@NonNull View view, @Nullable Parcelable item);

    /** Replaces the items; a null list empties the adapter. */
    @Override
    public void setItems(@Nullable final List<T> newItems) {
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

    @Override
    public View getView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
        final View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(getLayoutResource(), parent, false);
        bindView(view, getItem(position));
        return view;
    }
}
