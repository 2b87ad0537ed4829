package app.sdk.core.ui.adapter;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import app.location.list.ParcelableListAdapter;

import java.util.List;

/**
 * Shows the rows of another list adapter, which it takes its items and changes from; the list
 * reaches the wrapped adapter's items through it.
 *
 * @param <T> the item type.
 */
public final class ListAdapterWrapper<T extends Parcelable> extends BaseAdapter
        implements ParcelableListAdapter<T> {

    /**
     * The adapter whose rows are shown.
     */
    @NonNull
    private final ParcelableListAdapter<T> wrapped;

    /**
     * @param wrapped the adapter whose rows are shown.
     */
    public ListAdapterWrapper(@NonNull final ParcelableListAdapter<T> wrapped) {
        this.wrapped = wrapped;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public void setItems(final List<T> items) {
        wrapped.setItems(items);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(final int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(final int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return wrapped.getView(position, convertView, parent);
    }
}
