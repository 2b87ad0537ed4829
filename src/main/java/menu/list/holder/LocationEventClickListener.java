package menu.list.holder;

import android.view.View;

import app.client.sdk.ui.screen.locations.MapEvent;
import app.client.sdk.ui.screen.locations.list.ListItems;

/**
 * Click listener that sends LocationSelected for its item through the holder's event sender.
 */
public final class LocationEventClickListener implements View.OnClickListener {
    public final LocationViewHolder      holder;
    public final ListItems.LocationItem  item;

    public LocationEventClickListener(String key, LocationViewHolder holder, ListItems.LocationItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        final MapEvent event = new MapEvent.LocationSelected(item.location);
        holder.eventSender.invoke(event);
    }
}
