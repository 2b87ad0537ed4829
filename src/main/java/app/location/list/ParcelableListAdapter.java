package app.location.list;

import android.os.Parcelable;
import android.widget.ListAdapter;

import java.util.List;

/**
 * A {@link ListAdapter} of Parcelable items whose contents can be replaced.
 *
 * @param <T> the Parcelable item type
 */
public interface ParcelableListAdapter<T extends Parcelable> extends ListAdapter {

    /**
     * Sets the items of this adapter.
     *
     * @param items the items
     */
    void setItems(List<T> items);
}
