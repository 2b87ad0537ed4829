/*
 * Holds the search screen's views for its binding. The module list gives messageViews to an
 * EmbeddedMessageViewBinding, and the rest are used by the SelectDeliveryAddressViewBinding.
 */
package com.meldelia.levelup.ui.screen.deliveryaddress.view.select;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.ui.view.ClearableEditText;

import app.message.view.EmbeddedMessageViews;

/**
 * The views of {@link SelectDeliveryAddressFragment} that its binding renders.
 */
public final class SelectDeliveryAddressViews {
    /**
     * Given to the nested EmbeddedMessageViewBinding when the module list builds the binding.
     */
    public final EmbeddedMessageViews messageViews;
    /**
     * The search field whose text and focus changes feed the binding through the watcher and focus
     * listener.
     */
    public final ClearableEditText queryEditText;
    /**
     * The place results: a container with its list and loading view.
     */
    public final ConstraintLayout placesLayout;
    public final RecyclerView placesList;
    public final View placesLoading;
    /**
     * The saved addresses: a container with its list and loading view.
     */
    public final ConstraintLayout addressesLayout;
    public final RecyclerView addressesList;
    public final View addressesLoading;

    public SelectDeliveryAddressViews(final EmbeddedMessageViews messageViews,
            final ClearableEditText queryEditText, final ConstraintLayout placesLayout,
            final RecyclerView placesList, final View placesLoading,
            final ConstraintLayout addressesLayout, final RecyclerView addressesList,
            final View addressesLoading) {
        this.messageViews = messageViews;
        this.queryEditText = queryEditText;
        this.placesLayout = placesLayout;
        this.placesList = placesList;
        this.placesLoading = placesLoading;
        this.addressesLayout = addressesLayout;
        this.addressesList = addressesList;
        this.addressesLoading = addressesLoading;
    }
}
