/*
 * Forwards a click on a place row to ItemViewHolder.fireAction together with the holder and the
 * PlaceItem it was bound with, both captured when PlaceViewHolder.bind built the listener.
 */
package app.deliveryaddress.item;

import android.view.View;

import app.mobile.sdk.common.adapter.ItemViewHolder;

public final class PlaceClickListener implements View.OnClickListener {

    public final PlaceViewHolder holder;
    public final PlaceItem item;

    public PlaceClickListener(PlaceViewHolder holder, PlaceItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ItemViewHolder.fireAction(this.holder, this.item, null, 2, null);
    }

}
