/*
 * List item click listener that passes the address in the tapped row to the address picker
 * fragment.
 */
package app.ixletra.ui;

import android.view.View;
import android.widget.AdapterView;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.ui.fragment.ixletra.AbstractDeliveryAddressPickerFragment;

public class DeliveryAddressClickListener implements AdapterView.OnItemClickListener {
    public final AbstractDeliveryAddressPickerFragment fragment;

    public DeliveryAddressClickListener(AbstractDeliveryAddressPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter by the clicked position, not by id, and cast to
        // UserAddress, so the adapter must hold UserAddress items.
        fragment.onDeliveryAddressSelected((UserAddress) parent.getItemAtPosition(position));
    }
}
