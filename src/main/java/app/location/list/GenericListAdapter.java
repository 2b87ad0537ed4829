package app.location.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import menulist.cart.adapter.CardViewHolderFactory;

import java.util.List;

/**
 * Adapter for {@link TypedListItem}s whose view holders come from a {@link CardViewHolderFactory}.
 */
public class GenericListAdapter extends RecyclerView.Adapter {

    /** The interface for item models. */
    public interface TypedListItem {
        /** Gets the view type for this list item. */
        int getViewType ();
    }

    /**
     * The list is kept by reference, so callers must notify the adapter after changing it.
     */
    public List<? extends TypedListItem> mItems;
    public CardViewHolderFactory mViewHolderFactory;

    public GenericListAdapter (
            @NonNull CardViewHolderFactory viewHolderFactory,
            @NonNull List<? extends TypedListItem> items) {

        mItems = items;
        mViewHolderFactory = viewHolderFactory;
    }

    @Override public int getItemCount () {
        return mItems.size();
    }

    @Override public int getItemViewType (int position) {
        // Each item reports its own view type, and the factory must be able to build a holder for
        // every type reported.
        return mItems.get(position).getViewType();
    }

    /**
     * Every holder the factory creates must be a TypedViewHolder, or this cast and the one in
     * onBindViewHolder throw ClassCastException.
     */
    @Override
    public void onViewAttachedToWindow (@NonNull RecyclerView.ViewHolder holder) {
        ((TypedViewHolder) holder).onAttached();
    }

    @Override
    @SuppressWarnings ("unchecked")
    public void onBindViewHolder (@NonNull RecyclerView.ViewHolder holder, int position) {
        // Unchecked: the holder made for a view type must accept whatever model reports that type.
        @SuppressWarnings ("unchecked")
        TypedViewHolder<TypedListItem> viewHolder = (TypedViewHolder<TypedListItem>) holder;
        viewHolder.bind(mItems.get(position));
    }

    @Override public @NonNull RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        return mViewHolderFactory.createViewHolder(parent, viewType);
    }

    /**
     * ViewHolder that binds a {@link TypedListItem}.
     */
    public abstract static class TypedViewHolder<M extends TypedListItem> extends RecyclerView.ViewHolder {

        public TypedViewHolder (View itemView) {
            super(itemView);
        }

        /** Called to bind an item to the ViewHolder */
        public abstract void bind (@NonNull M model);

        /** Called when this ViewHolder's View becomes attached to the Recycler */
        public void onAttached () {
            // no-op
        }

    }
}
