package com.meldelia.levelup.core.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells a {@link DelegateAdapter} how to show each kind of item: for each item class, how to
 * create its view holder and bind an item to it. Built with a {@link Builder}, e.g. through
 * {@code i_2.a(initializer)}.
 */
public final class AdapterDelegate {

    /**
     * Creates the view holder of one kind of item.
     */
    public interface ViewHolderFactory {
        /**
         * @param parent the list.
         * @return a new view holder.
         */
        @NonNull
        RecyclerView.ViewHolder create(@NonNull ViewGroup parent);
    }

    /**
     * Shows an item in a view holder made for its kind.
     *
     * @param <T> the item class.
     */
    public interface Binder<T> {
        /**
         * @param holder the view holder.
         * @param item the item.
         */
        void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull T item);
    }

    /**
     * Registers the kinds of items.
     */
    public static final class Builder {

        private final List<Kind<?>> kinds = new ArrayList<>();

        /**
         * @param itemClass the item class (subclasses included).
         * @param factory creates its view holders.
         * @param binder binds its items.
         * @param <T> the item class.
         * @return this builder.
         */
        @NonNull
        public <T> Builder register(@NonNull final Class<T> itemClass,
                @NonNull final ViewHolderFactory factory, @NonNull final Binder<? super T> binder) {
            kinds.add(new Kind<>(itemClass, factory, binder));
            return this;
        }

        /**
         * @return the delegate holding the registered kinds.
         */
        @NonNull
        public AdapterDelegate build() {
            return new AdapterDelegate(new ArrayList<>(kinds));
        }
    }

    private static final class Kind<T> {
        final Class<T> itemClass;
        final ViewHolderFactory factory;
        final Binder<? super T> binder;

        Kind(final Class<T> itemClass, final ViewHolderFactory factory,
                final Binder<? super T> binder) {
            this.itemClass = itemClass;
            this.factory = factory;
            this.binder = binder;
        }

        void bind(final RecyclerView.ViewHolder holder, final Object item) {
            binder.bind(holder, itemClass.cast(item));
        }
    }

    private final List<Kind<?>> kinds;

    private AdapterDelegate(@NonNull final List<Kind<?>> kinds) {
        this.kinds = kinds;
    }

    /**
     * @param item an item.
     * @return the view type of its kind (the index of the first kind registered for it).
     * @throws IllegalArgumentException if no kind matches the item.
     */
    public int getViewType(@NonNull final Object item) {
        for (int i = 0; i < kinds.size(); i++) {
            if (kinds.get(i).itemClass.isInstance(item)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No view for items of " + item.getClass());
    }

    /**
     * @param parent the list.
     * @param viewType a view type from {@link #getViewType}.
     * @return a new view holder for it.
     */
    @NonNull
    public RecyclerView.ViewHolder createViewHolder(@NonNull final ViewGroup parent,
            final int viewType) {
        return kinds.get(viewType).factory.create(parent);
    }

    /**
     * @param holder a view holder made for the item's kind.
     * @param item the item.
     */
    public void bindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
            @NonNull final Object item) {
        kinds.get(getViewType(item)).bind(holder, item);
    }
}
