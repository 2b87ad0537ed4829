package com.meldelia.levelup.ui.screen.menulanding.view;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meldelia.levelup.core.model.ixletra.OrderConveyance;
import com.meldelia.levelup.ui.R;

import app.levelup.repository.IxleTraRepository;
import rx.schedulers.Schedulers;
import unnamed.FulfillmentClick;

/**
 * Lets the user choose between pickup and delivery on the menu landing; the choice is stored in
 * the order-ahead configuration, and the landing loads again for it.
 */
public final class FulfillmentPickerDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final View view = View.inflate(requireContext(),
                R.layout.levelup_fragment_fulfillment_picker, null);
        view.findViewById(R.id.levelup_menu_landing_fulfillment_picker_delivery)
                .setOnClickListener(new FulfillmentClick(0, this));
        view.findViewById(R.id.levelup_menu_landing_fulfillment_picker_pickup)
                .setOnClickListener(new FulfillmentClick(1, this));
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }

    /**
     * Stores the fulfillment type chosen and closes the picker.
     */
    public static void selectFulfillmentType(@NonNull final FulfillmentPickerDialogFragment fragment,
            @NonNull final OrderConveyance.FulfillmentType fulfillmentType) {
        final ContentValues values = new ContentValues();
        values.put("fulfillment_type", fulfillmentType.name());
        new IxleTraRepository(fragment.requireContext()).updateConfiguration(values)
                .subscribeOn(Schedulers.io())
                .subscribe();
        fragment.dismiss();
    }
}
