package com.meldelia.levelup.ui.screen.deliveryaddress.viewmodel.select;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.factory.cursor.UserAddressCursorFactory;
import com.meldelia.levelup.ui.callback.UserAddressListRefreshCallback;

import org.json.JSONException;
import org.koin.java.KoinJavaComponent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.schedulers.Schedulers;

import app.client.core.data.remote.api.PlacesApi;
import app.levelup.sdk.core.data.provider.UserAddressUriProvider;
import app.levelup.sdk.core.net.request.factory.UserAddressManagerBuilder;
import app.mobile.client.ui.screens.deliveryaddress.domain.AddressListState;
import app.mobile.client.ui.screens.deliveryaddress.view.list.AddressListViewState;
import d.m.a.s.q.b.f.list.AddressListMapper;
import d.m.a.s.q.b.format.AddressFormatter;
import network.upload.ApiClient;
import network.upload.ApiResponse;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.ResponseStatus;

/**
 * The address search screen's state: the saved delivery addresses while no text is searched for,
 * else the place results of the text (the place search's predictions; a failed search shows an
 * error row).
 */
public final class SelectDeliveryAddressViewModel extends ViewModel {

    @NonNull
    public final Context context;

    @NonNull
    public final AddressListMapper mapper = new AddressListMapper(new AddressFormatter());

    @NonNull
    public final MutableLiveData<AddressListViewState> viewState = new MutableLiveData<>();

    @NonNull
    public final PlacesApi placesApi;

    /** The saved addresses' state, once loaded. */
    public volatile AddressListViewState addressesState;

    /** Counts the searches, so that only the latest one's answer is shown. */
    @NonNull
    public final AtomicInteger searches = new AtomicInteger();

    /** Whether text is searched for, so the saved addresses are not shown over place results. */
    private volatile boolean searching;

    public SelectDeliveryAddressViewModel(@NonNull final Context context,
            @NonNull final PlacesApi placesApi) {
        this.context = context.getApplicationContext();
        this.placesApi = placesApi;
        viewState.setValue(mapper.convertToViewState(AddressListState.AddressListEmpty.INSTANCE));
        loadAddresses();
    }

    /** @return the screen's states. */
    @NonNull
    public LiveData<AddressListViewState> getViewState() {
        return viewState;
    }

    /**
     * Acts on an action of the screen's views.
     */
    public void handle(@NonNull final SelectDeliveryAddressAction action) {
        if (action instanceof SelectDeliveryAddressAction.QueryChanged) {
            final String query = ((SelectDeliveryAddressAction.QueryChanged) action).query;
            final int search = searches.incrementAndGet();
            searching = !query.trim().isEmpty();
            if (query.trim().isEmpty() && addressesState != null) {
                viewState.setValue(addressesState);
            } else if (!query.trim().isEmpty()) {
                searchPlaces(query.trim(), search);
            }
        } else if (action instanceof SelectDeliveryAddressAction.Retry) {
            loadAddresses();
        }
    }

    /**
     * Asks the place search for the text; the answer is shown if no later search started.
     */
    private void searchPlaces(@NonNull final String query, final int search) {
        placesApi.getPredictions(query).subscribeOn(Schedulers.io()).subscribe(predictions -> {
            if (searches.get() == search) {
                viewState.postValue(mapper.convertToViewState(
                        new AddressListState.PlacesResults(predictions)));
            }
        }, error -> {
            if (searches.get() == search) {
                viewState.postValue(mapper.convertToViewState(
                        new AddressListState.AddressListError(false, null)));
            }
        });
    }

    private void loadAddresses() {
        new Thread(() -> {
            // The server's list replaces the stored addresses first, as the saved-address list
            // does; a failed refresh shows a message with a retry button.
            final ApiResponse request =
                    new UserAddressManagerBuilder(context, new CacheRetriever()).build();
            final ApiResponse2 response = ApiClient.getInstance(context).execute(request);
            try {
                if (response.status != ResponseStatus.OK) {
                    throw new JSONException(String.valueOf(response.status));
                }
                new UserAddressListRefreshCallback(request, UserAddressListRefreshCallback.class.getName())
                        .parseBody(context, response);
            } catch (final JSONException e) {
                viewState.postValue(mapper.convertToViewState(
                        new AddressListState.AddressListError(true, null)));
                return;
            }
            List<UserAddress> addresses;
            try (Cursor cursor = context.getContentResolver().query(
                    UserAddressUriProvider.getContentUri(context), null, "address_type = ?",
                    new String[] {UserAddress.AddressType.DELIVERY.name()}, null)) {
                addresses = cursor == null ? Collections.emptyList()
                        : new UserAddressCursorFactory(context).fromList(cursor);
            }
            addressesState = mapper.convertToViewState(new AddressListState.AddressListLoaded(addresses));
            if (!searching) {
                viewState.postValue(addressesState);
            }
        }).start();
    }

    /** Makes the view model for the screen's context, with the app's place search. */
    public static final class Factory implements ViewModelProvider.Factory {
        @NonNull
        public final Context context;

        public Factory(@NonNull final Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
            return (T) new SelectDeliveryAddressViewModel(context,
                    KoinJavaComponent.get(PlacesApi.class));
        }
    }
}
