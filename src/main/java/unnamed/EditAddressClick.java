/*
 * Routes a click to one of four EditDeliveryAddressActivity actions chosen by id: 0 creates the
 * address, 1 shows the delete confirmation, 2 shows the state picker and 3 updates the address.
 * The clicked view plays no part, and any other id throws NullPointerException.
 */
package unnamed;

import android.view.View;

import com.meldelia.levelup.ui.screen.editdeliveryaddress.EditDeliveryAddressActivity;

public final class EditAddressClick implements View.OnClickListener {

    public final int id;

    public final Object target;

    public EditAddressClick(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i != 0) {
            if (i == 1) {
                EditDeliveryAddressActivity.showDeleteConfirmation((EditDeliveryAddressActivity) this.target);
            } else if (i == 2) {
                EditDeliveryAddressActivity.showStatePicker((EditDeliveryAddressActivity) this.target);
            } else if (i == 3) {
                EditDeliveryAddressActivity.updateAddress((EditDeliveryAddressActivity) this.target);
            } else {
                throw null;
            }
        } else {
            EditDeliveryAddressActivity.createAddress((EditDeliveryAddressActivity) this.target);
        }
    }
}
