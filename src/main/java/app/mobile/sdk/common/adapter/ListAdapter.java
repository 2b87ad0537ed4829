package app.mobile.sdk.common.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A list of {@link ListItem}s shown by {@link ItemViewHolder}s, which a factory makes per view
 * type. New items replace the old ones with animated changes.
 */
public class ListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Makes the holders of a list.
     */
    public interface ViewHolderFactory {

        /**
         * @return the view type of the item.
         */
        int getViewType(@NonNull ListItem item);

        /**
         * @return a holder for items of the view type, reporting actions to the listener.
         */
        @NonNull
        ItemViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType,
                @NonNull Function1<? super ActionEvent, Unit> actionListener);
    }

    @NonNull
    public final ViewHolderFactory viewHolderFactory;

    @NonNull
    public final Function1<? super ActionEvent, Unit> actionListener;

    @NonNull
    private List<ListItem> items = Collections.emptyList();

    public ListAdapter(@NonNull final ViewHolderFactory viewHolderFactory,
            @NonNull final Function1<? super ActionEvent, Unit> actionListener) {
        this.viewHolderFactory = viewHolderFactory;
        this.actionListener = actionListener;
    }

    /**
     * @return the items shown.
     */
    @NonNull
    public List<ListItem> getItems() {
        return items;
    }

    /**
     * Shows the items in place of the current ones, then runs the callback (if any).
     */
    public void setItems(@NonNull final List<? extends ListItem> newItems,
            @Nullable final Runnable onCommitted) {
        final List<ListItem> oldItems = items;
        final List<ListItem> copy = Collections.unmodifiableList(new ArrayList<>(newItems));
        final DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return copy.size();
            }

            @Override
            public boolean areItemsTheSame(final int oldPosition, final int newPosition) {
                return oldItems.get(oldPosition).isSameItem(copy.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(final int oldPosition, final int newPosition) {
                return oldItems.get(oldPosition).isSameContent(copy.get(newPosition));
            }
        });
        items = copy;
        diff.dispatchUpdatesTo(this);
        if (onCommitted != null) {
            onCommitted.run();
        }
    }

    /**
     * {@link #setItems} where bit 2 of the mask leaves out the callback.
     */
    public static void setItems$default(@NonNull final ListAdapter adapter,
            @NonNull final List<? extends ListItem> items, @Nullable final Runnable onCommitted,
            final int defaults, @Nullable final Object unused) {
        adapter.setItems(items, (defaults & 2) != 0 ? null : onCommitted);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        return viewHolderFactory.getViewType(items.get(position));
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return viewHolderFactory.createViewHolder(parent, viewType, actionListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        holder.bind(items.get(position));
    }
}
