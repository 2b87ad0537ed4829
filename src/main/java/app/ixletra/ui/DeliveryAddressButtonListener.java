/*
 * Click listener that passes any click on its view to the address picker fragment's
 * onAddAddressClicked, without checking which view was clicked.
 */
package app.ixletra.ui;

import android.view.View;

import com.meldelia.levelup.ui.fragment.ixletra.AbstractDeliveryAddressPickerFragment;

public class DeliveryAddressButtonListener implements View.OnClickListener {
    public final AbstractDeliveryAddressPickerFragment fragment;


    public DeliveryAddressButtonListener(AbstractDeliveryAddressPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onAddAddressClicked();
    }
}
