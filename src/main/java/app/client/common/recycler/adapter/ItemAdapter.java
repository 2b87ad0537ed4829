package app.client.common.recycler.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a list of {@link ListItem}s with the view holders an {@link ItemAdapterProvider} makes.
 * New lists are diffed against the shown one with the items' own same-item/same-content checks.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public final ItemAdapterProvider provider;
    private List<? extends ListItem> items = Collections.emptyList();

    public ItemAdapter(ItemAdapterProvider provider) {
        this.provider = provider;
    }

    public List<? extends ListItem> getItems() {
        return items;
    }

    /**
     * Replaces the shown items, dispatching the changes found by diffing; {@code onCommitted}
     * (may be null) runs once the new list is in place.
     */
    public void setItems(List<? extends ListItem> newItems, Runnable onCommitted) {
        final List<? extends ListItem> oldItems = items;
        final List<? extends ListItem> updated = new ArrayList<>(newItems);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return updated.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).isSameItem(updated.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).isSameContent(updated.get(newPosition));
            }
        });
        items = updated;
        diff.dispatchUpdatesTo(this);
        if (onCommitted != null) {
            onCommitted.run();
        }
    }

    /** Kotlin's default-argument form of {@link #setItems}: bit 2 set means no callback. */
    public static void setItems$default(ItemAdapter adapter, List<? extends ListItem> newItems,
            Runnable onCommitted, int mask, Object unused) {
        adapter.setItems(newItems, (mask & 2) != 0 ? null : onCommitted);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return provider.getViewType(items.get(position));
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return provider.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }
}
