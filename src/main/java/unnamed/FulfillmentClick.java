/*
 * Click listener for a fulfillment picker dialog: id 0 selects DELIVERY and id 1 selects PICKUP on
 * the target FulfillmentPickerDialogFragment, while any other id throws NullPointerException.
 */
package unnamed;

import android.view.View;

import com.meldelia.levelup.core.model.ixletra.OrderConveyance;
import com.meldelia.levelup.ui.screen.menulanding.view.FulfillmentPickerDialogFragment;

public final class FulfillmentClick implements View.OnClickListener {

    public final int id;

    public final Object target;

    public FulfillmentClick(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            // The view argument plays no part; the choice is fixed when the listener is built.
            FulfillmentPickerDialogFragment.selectFulfillmentType((FulfillmentPickerDialogFragment) this.target, OrderConveyance.FulfillmentType.DELIVERY);
        } else if (i == 1) {
            FulfillmentPickerDialogFragment.selectFulfillmentType((FulfillmentPickerDialogFragment) this.target, OrderConveyance.FulfillmentType.PICKUP);
        } else {
            throw null;
        }
    }
}
