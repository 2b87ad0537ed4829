package menu.list.holder;

import android.view.View;

import app.map.locations.MapEvent;
import app.map.list.ListItems;

/**
 * Click listener of a row's phone number: sends PhoneSelected with the number (its key) through the
 * holder's event sender.
 */
public final class LocationEventClickListener implements View.OnClickListener {
    public final LocationViewHolder      holder;
    public final ListItems.LocationItem  item;
    public final String                  key;

    public LocationEventClickListener(String key, LocationViewHolder holder, ListItems.LocationItem item) {
        this.key = key;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        final MapEvent event = new MapEvent.PhoneSelected(key);
        holder.eventSender.invoke(event);
    }
}
