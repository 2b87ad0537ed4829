package com.meldelia.levelup.common.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.core.adapter.DelegateAdapter;

import java.util.List;

/**
 * The adapter of the subscription list: the list's delegate adapter, under the type the view
 * binding holds.
 */
public final class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Holds and shows the items. */
    @NonNull
    public final DelegateAdapter delegate;

    public SubscriptionAdapter(@NonNull final DelegateAdapter delegate) {
        this.delegate = delegate;
    }

    /**
     * @param items the items to show.
     */
    @SuppressWarnings("unchecked")
    public void setItems(@Nullable final List<?> items) {
        delegate.setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        return delegate.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return delegate.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        delegate.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return delegate.getItemCount();
    }
}
