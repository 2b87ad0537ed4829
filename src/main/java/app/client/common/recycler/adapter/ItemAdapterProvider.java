package app.client.common.recycler.adapter;

import android.view.ViewGroup;

import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Tells an {@link ItemAdapter} which view holder shows which kind of {@link ListItem}: each item
 * class registered gets its own view type, and the holder factory registered with it.
 */
public final class ItemAdapterProvider {

    private final List<Class<? extends ListItem>> itemClasses = new ArrayList<>();
    private final List<Function1<ViewGroup, ? extends ItemViewHolder>> factories = new ArrayList<>();

    /** Builds a provider and lets {@code registrations} register its item types. */
    public static ItemAdapterProvider build(Function1<? super ItemAdapterProvider, Unit> registrations) {
        ItemAdapterProvider provider = new ItemAdapterProvider();
        registrations.invoke(provider);
        return provider;
    }

    /** Registers the holder factory for items of {@code itemClass} (and its subclasses). */
    public ItemAdapterProvider register(Class<? extends ListItem> itemClass,
            Function1<ViewGroup, ? extends ItemViewHolder> factory) {
        itemClasses.add(itemClass);
        factories.add(factory);
        return this;
    }

    /** The view type of {@code item}: the index of the first registered class it belongs to. */
    public int getViewType(ListItem item) {
        for (int i = 0; i < itemClasses.size(); i++) {
            if (itemClasses.get(i).isInstance(item)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No view holder registered for " + item.getClass().getName());
    }

    /** Creates a holder for a view type that {@link #getViewType(ListItem)} gave. */
    public ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return factories.get(viewType).invoke(parent);
    }
}
