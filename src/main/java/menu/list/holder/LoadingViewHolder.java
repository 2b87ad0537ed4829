/*
 * Shows the map list's loading row, built from the loading layout id. Binding sets no views and
 * only checks, through the cast, that the item is a ListItems.Marker, throwing ClassCastException
 * otherwise.
 */
package menu.list.holder;

import android.view.ViewGroup;

import app.resources.strings.LayoutRes;
import com.rewards.app.ui.screen.common.list.ViewHolderBase;
import app.map.locations.MapEvent;
import app.map.list.ListItems;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoadingViewHolder extends ViewHolderBase {
    public LoadingViewHolder(final ViewGroup viewGroup, final Function1<? super MapEvent, Unit> eventSender) {
        super(viewGroup, LayoutRes.levelup_map_list_item_loading, eventSender);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bind(final Object item) {
        // Nothing to show; the item is only cast to its expected type.
        final ListItems.Marker loadingItem = (ListItems.Marker) item;
    }
}
