package app.ixletra.menuitem.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rewards.app.ui.screen.common.list.ViewHolderBase;
import com.rewards.app.ui.screen.common.list.ViewHolderFactoryBase;

import java.util.ArrayList;
import java.util.List;

import app.mobile.client.ui.ixletra.list.adapter.ListRow;

/**
 * A list of rows ({@link ListRow}s, whose type is the view type) shown by the holders that a
 * {@link ViewHolderFactoryBase} makes.
 *
 * @param <T> the rows.
 * @param <E> the events the rows send.
 */
public class ListAdapterBase<T extends ListRow, E>
        extends RecyclerView.Adapter<ViewHolderBase<T, E>> {

    /** The rows shown. */
    @NonNull
    public final List<T> items = new ArrayList<>();

    @NonNull
    public final ViewHolderFactoryBase<T, E> factory;

    public ListAdapterBase(@NonNull final ViewHolderFactoryBase<T, E> factory) {
        this.factory = factory;
    }

    /**
     * Shows the given rows in place of the rows shown.
     *
     * @param rows the rows.
     */
    public void replace(@NonNull final List<? extends T> rows) {
        items.clear();
        items.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * Drops the rows shown (the screen stops; it shows its rows again when it starts).
     */
    public void dispose() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolderBase<T, E> onCreateViewHolder(@NonNull final ViewGroup parent,
            final int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderBase<T, E> holder, final int position) {
        holder.bind(items.get(position));
    }
}
