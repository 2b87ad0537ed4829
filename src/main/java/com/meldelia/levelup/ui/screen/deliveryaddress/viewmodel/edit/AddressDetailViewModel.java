/*
 * Holds the state of one address detail. The constructor either selects the saved address from the
 * params or fetches the place by id on the io scheduler. save builds a UserAddress from the
 * selection and the typed details, checks four required parts, and sends it with POST for a place
 * or PUT for a saved address; delete sends DELETE. send first emits Saving, runs the call off the
 * main thread, then emits the outcome, or a Failed followed by the selection again. Pending work
 * is disposed in onCleared.
 */
package com.meldelia.levelup.ui.screen.deliveryaddress.viewmodel.edit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;

import org.koin.java.KoinJavaComponent;

import java.util.Locale;

import app.client.core.data.remote.api.PlacesApi;
import app.mobile.android.ui.feature.deliveryaddress.DeliveryAddressParams;
import app.mobile.client.ui.screens.deliveryaddress.domain.DeliverySelectionState;
import app.mobile.client.ui.text.FormattedText;
import app.resources.strings.StringResourceIds;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.api.ApiCall;

/**
 * The address detail's state: the place picked from the search (fetched by its id) or the saved
 * address being edited; saving sends it as a new or updated address of the user
 * ({@code v15/user_addresses}), deleting removes the saved one. A place whose street address,
 * locality, region or postal code is blank cannot be saved.
 */
public final class AddressDetailViewModel extends ViewModel {

    /**
     * The application context, so the model never holds the activity it outlives.
     */
    @NonNull
    public final Context context;

    @NonNull
    public final PlacesApi placesApi;

    @NonNull
    public final MutableLiveData<DeliverySelectionState> state = new MutableLiveData<>();

    /**
     * Holds the place fetch and every request; these are cleared in onCleared.
     */
    @NonNull
    public final CompositeDisposable disposables = new CompositeDisposable();

    /** The place or saved address shown, once known. */
    @Nullable
    public DeliverySelectionState selection;

    /**
     * A saved address wins over a place id when both are given. With neither, no state is ever
     * emitted.
     */
    public AddressDetailViewModel(@NonNull final Context context,
            @NonNull final PlacesApi placesApi, @NonNull final DeliveryAddressParams params) {
        // getApplicationContext keeps this model from holding a reference to the activity.
        this.context = context.getApplicationContext();
        this.placesApi = placesApi;
        if (params.address != null) {
            select(new DeliverySelectionState.AddressSelected(params.address));
        } else if (params.placeId != null) {
            // A failed fetch emits Failed with no selection. Nothing follows it, and save does
            // nothing afterwards.
            disposables.add(placesApi.getPlace(params.placeId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(place -> select(new DeliverySelectionState.PlaceSelected(place)),
                            error -> state.setValue(new DeliverySelectionState.Failed(
                                    FormattedText.of(StringResourceIds.levelup_delivery_selection_address_google_place_error)))));
        }
    }

    /** @return the detail's states. */
    @NonNull
    public LiveData<DeliverySelectionState> getState() {
        return state;
    }

    /**
     * Saves the address shown with the details typed: a picked place as a new delivery address,
     * a saved address as updated.
     */
    public void save(@NonNull final String unit, @NonNull final String businessName,
            @NonNull final String nickname, @NonNull final String instructions) {
        final UserAddress address;
        final HttpMethod method;
        final String endpoint;
        // A picked place becomes a new delivery address built from its address parts.
        if (selection instanceof DeliverySelectionState.PlaceSelected) {
            final Place place = ((DeliverySelectionState.PlaceSelected) selection).place;
            final LatLng position = place.getLatLng();
            final String number = part(place, "street_number");
            final String route = part(place, "route");
            // The id 0L marks a new address. The street is number and route joined and trimmed, so
            // "12" and "Main St" give "12 Main St", and a missing number gives "Main St". A
            // missing position gives 0.0 for both coordinates.
            address = new UserAddress(UserAddress.AddressType.DELIVERY, blankToNull(businessName),
                    blankToNull(instructions), blankToNull(unit), 0L,
                    position == null ? 0.0d : position.latitude, part(place, "locality"),
                    position == null ? 0.0d : position.longitude, blankToNull(nickname),
                    part(place, "postal_code"), part(place, "administrative_area_level_1"),
                    (number + " " + route).trim());
            method = HttpMethod.POST;
            endpoint = "user_addresses";
        } else if (selection instanceof DeliverySelectionState.AddressSelected) {
            // Keeps the saved id, coordinates, locality, postal code, region and street. Only the
            // four typed details are replaced.
            final UserAddress saved = ((DeliverySelectionState.AddressSelected) selection).address;
            address = new UserAddress(UserAddress.AddressType.DELIVERY, blankToNull(businessName),
                    blankToNull(instructions), blankToNull(unit), saved.getId(),
                    saved.getLatitude(), saved.getLocality(), saved.getLongitude(),
                    blankToNull(nickname), saved.getPostalCode(), saved.getRegion(),
                    saved.getStreetAddress());
            method = HttpMethod.PUT;
            // Locale.US keeps the digits ASCII: id 42 gives "user_addresses/42".
            endpoint = String.format(Locale.US, "user_addresses/%d", saved.getId());
        } else {
            // With no selection yet, such as while the place loads or after its fetch failed,
            // nothing is sent.
            return;
        }
        // Parts that are blank after trimming fail the check. For a place, a missing part comes
        // back from part as "", so it fails here.
        if (address.getStreetAddress().trim().isEmpty() || address.getLocality().trim().isEmpty()
                || address.getRegion().trim().isEmpty() || address.getPostalCode().trim().isEmpty()) {
            fail(FormattedText.of(StringResourceIds.levelup_delivery_selection_address_edit_delivery_form_error));
            return;
        }
        final UserAddressJsonFactory factory = new UserAddressJsonFactory();
        // On success, the response body is parsed back into a UserAddress inside ResultsLoaded,
        // which the fragment hands to its navigator.
        send(new ApiRequest(context, method, "v15", endpoint, null,
                factory.toRequestSerializer(address), new CacheRetriever()), response ->
                new DeliverySelectionState.ResultsLoaded(factory.from(response.body)));
    }

    /**
     * Deletes the saved address shown; then there is no address chosen.
     */
    public void delete() {
        // Only a saved address can be deleted; otherwise the call does nothing.
        if (selection instanceof DeliverySelectionState.AddressSelected) {
            send(new ApiRequest(context, HttpMethod.DELETE, "v15", String.format(Locale.US,
                    "user_addresses/%d", ((DeliverySelectionState.AddressSelected) selection)
                            .address.getId()), null, null, new CacheRetriever()),
                    response -> DeliverySelectionState.Empty.INSTANCE);
        }
    }

    /** What a successful answer leads to. */
    private interface Outcome {
        /**
         * May throw, for example while parsing the response body.
         */
        DeliverySelectionState of(ApiResponse2 response) throws Exception;
    }

    private void send(@NonNull final ApiRequest request, @NonNull final Outcome outcome) {
        // Set before the call starts so the fragment shows progress. send must run on the main
        // thread, because setValue requires it.
        state.setValue(DeliverySelectionState.Saving.INSTANCE);
        // fromCallable defers the blocking call to the io scheduler, and the result is observed on
        // the main thread.
        disposables.add(Single.fromCallable(() -> new ApiCall(context, request).send())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        state.setValue(outcome.of(response));
                    } else {
                        // Shows the first error's message when it has one; otherwise it shows the
                        // general error text.
                        fail(response.hasErrors() && response.errors.get(0).getMessage() != null
                                ? FormattedText.of(response.errors.get(0).getMessage())
                                : FormattedText.of(StringResourceIds.levelup_delivery_address_general_error));
                    }
                }, error -> fail(FormattedText.of(StringResourceIds.levelup_delivery_address_general_error))));
    }

    /** Tells of the failure, then shows the address again. */
    private void fail(@NonNull final FormattedText message) {
        // setValue delivers both states in turn to an active observer. The fragment handles the
        // Failed, then renders the form again from the selection. Without a selection, only the
        // Failed is sent.
        state.setValue(new DeliverySelectionState.Failed(message));
        if (selection != null) {
            state.setValue(selection);
        }
    }

    private void select(@NonNull final DeliverySelectionState selected) {
        // Kept so save, delete and fail know what is shown.
        selection = selected;
        state.setValue(selected);
    }

    /** @return the text of the place's address part of the type (a region's short form), or "". */
    @NonNull
    private static String part(@NonNull final Place place, @NonNull final String type) {
        // A place without address components gives "" for every part.
        if (place.getAddressComponents() != null) {
            // The first component whose types include the type wins.
            for (final AddressComponent component : place.getAddressComponents().asList()) {
                if (component.getTypes().contains(type)) {
                    // Only the region part uses the short name when there is one; every other type
                    // uses the full name.
                    return component.getShortName() != null && type.equals("administrative_area_level_1")
                            ? component.getShortName() : component.getName();
                }
            }
        }
        return "";
    }

    @Nullable
    private static String blankToNull(@NonNull final String text) {
        // Blank text gives null, and other text is trimmed: "  Apt 4 " gives "Apt 4".
        return text.trim().isEmpty() ? null : text.trim();
    }

    @Override
    protected void onCleared() {
        // Disposes a pending fetch or request so no callback sets state after the model is
        // cleared.
        disposables.clear();
    }

    /** Makes the view model for the screen's context and arguments, with the app's place search. */
    public static final class Factory implements ViewModelProvider.Factory {
        @NonNull
        public final Context context;

        @NonNull
        public final DeliveryAddressParams params;

        public Factory(@NonNull final Context context, @NonNull final DeliveryAddressParams params) {
            this.context = context;
            this.params = params;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
            // The place search comes from the global Koin container; the context and params come
            // from the fragment.
            return (T) new AddressDetailViewModel(context, KoinJavaComponent.get(PlacesApi.class),
                    params);
        }
    }
}
