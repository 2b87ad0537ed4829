package com.meldelia.levelup.core.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that shows items of several kinds, each the way its {@link AdapterDelegate}
 * says.
 *
 * @param <T> the items' common type.
 */
public class DelegateAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    private final AdapterDelegate delegate;

    @NonNull
    private final List<T> items = new ArrayList<>();

    /**
     * @param delegate how to show each kind of item.
     */
    public DelegateAdapter(@NonNull final AdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces the items shown.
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
    public int getItemViewType(final int position) {
        return delegate.getViewType(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
            final int viewType) {
        return delegate.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
            final int position) {
        delegate.bindViewHolder(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
