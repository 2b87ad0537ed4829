package unnamed;

import android.view.View;

import app.deliveryaddress.item.AddressItem;
import app.deliveryaddress.item.AddressMode;
import app.deliveryaddress.item.AddressViewHolder;
import app.mobile.sdk.common.adapter.ItemViewHolder;

/**
 * A click on a saved address's row: id 0 is its edit button (the address is to be edited), id 1
 * the row itself (the address is picked). The holder's listener gets the item with the mode.
 */
public final class AddressClickListener implements View.OnClickListener {

    public final int id;
    public final AddressViewHolder holder;
    public final AddressItem item;

    public AddressClickListener(final int id, final AddressViewHolder holder, final AddressItem item) {
        this.id = id;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        ItemViewHolder.dispatch$default(holder, item, id == 0 ? AddressMode.EDIT : AddressMode.SELECT,
                0, null);
    }
}
