/*
 * Renders AddressListViewState onto the select-address screen and forwards user input as
 * SelectDeliveryAddressAction. setupViews runs on the ON_CREATE event of whatever lifecycle this
 * binding observes. It attaches the message, focus and text listeners and gives each list a
 * vertical LinearLayoutManager plus its adapter. After that, render is called once per state to
 * push the message and both item lists and to switch which panel and loading indicator is shown.
 */
package com.meldelia.levelup.ui.screen.deliveryaddress.view.select;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.client.common.recycler.adapter.ItemAdapter;
import app.mobile.client.ui.screens.deliveryaddress.view.list.AddressListViewState;
import com.meldelia.levelup.ui.arch.view.ViewBinding;
import com.meldelia.levelup.ui.message.MessageViewBinding;
import com.meldelia.levelup.ui.screen.deliveryaddress.viewmodel.select.SelectDeliveryAddressAction;

/**
 * Binding for {@link SelectDeliveryAddressFragment}.
 */
public final class SelectDeliveryAddressViewBinding extends ViewBinding<AddressListViewState, SelectDeliveryAddressAction> {
    public final SelectDeliveryAddressViews views;
    public final MessageViewBinding messageViewBinding;
    public final ItemAdapter addressesAdapter;
    public final ItemAdapter placesAdapter;

    public SelectDeliveryAddressViewBinding(SelectDeliveryAddressViews views, MessageViewBinding messageViewBinding,
            ItemAdapter addressesAdapter, ItemAdapter placesAdapter) {
        super();
        this.views = views;
        this.messageViewBinding = messageViewBinding;
        this.addressesAdapter = addressesAdapter;
        this.placesAdapter = placesAdapter;
    }

    /**
     * Called only through lifecycle dispatch. If the binding is added as an observer after
     * ON_CREATE has passed, the lifecycle registry replays the event and this runs at once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void setupViews() {
        messageViewBinding.setListener(new MessageActionListener(this));

        RecyclerView addressesList = views.addressesList;
        addressesList.setLayoutManager(new LinearLayoutManager(addressesList.getContext()));
        addressesList.setAdapter(addressesAdapter);
        // Removing the item animator makes list updates from render appear immediately, without
        // the default change animations.
        addressesList.setItemAnimator(null);

        RecyclerView placesList = views.placesList;
        placesList.setLayoutManager(new LinearLayoutManager(placesList.getContext()));
        placesList.setAdapter(placesAdapter);
        placesList.setItemAnimator(null);

        views.queryEditText.setOnFocusChangeListener(new FocusListener(this));
        views.queryEditText.addTextChangedListener(new QueryTextWatcher(this));
    }

    @Override
    public void render(AddressListViewState state) {
        messageViewBinding.render(state.message);

        // The flag value 2 marks the adapter's second argument as omitted, so it keeps its
        // default. Each render replaces the full item lists for both panels.
        ItemAdapter.setItems$default(addressesAdapter, state.addresses, null, 2, null);
        ItemAdapter.setItems$default(placesAdapter, state.places, null, 2, null);

        // Either the saved addresses or the place results are shown, never both.
        views.addressesLayout.setVisibility(state.showAddresses ? View.VISIBLE : View.GONE);
        views.placesLayout.setVisibility(state.showAddresses ? View.GONE : View.VISIBLE);

        // Only the visible panel's spinner and list are toggled, and the hidden panel keeps its
        // last child visibilities. Example: showAddresses true and loading true shows the
        // addresses layout with its spinner, hides the address list, and hides the places layout.
        if (state.showAddresses) {
            views.addressesLoading.setVisibility(state.loading ? View.VISIBLE : View.GONE);
            views.addressesList.setVisibility(state.loading ? View.GONE : View.VISIBLE);
        } else {
            views.placesLoading.setVisibility(state.loading ? View.VISIBLE : View.GONE);
            views.placesList.setVisibility(state.loading ? View.GONE : View.VISIBLE);
        }
    }
}
