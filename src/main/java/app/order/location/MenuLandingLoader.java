package app.order.location;

import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.app.domain.interactor.GeoLocationUseCase;
import com.example.app.domain.interactor.HoursUseCase;
import com.example.app.domain.interactor.orderahead.PastOrdersUseCase;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;
import com.meldelia.levelup.core.model.hours.Day;
import com.meldelia.levelup.core.model.hours.HourRange;
import com.meldelia.levelup.core.model.hours.OpenHours;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.OrderConveyance;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ixletra.SuggestedOrdersLoader;
import app.levelup.repository.IxleTraRepository;
import app.location.usecase.GeoLocationResult;
import app.rewards.Cart;
import app.util.schedule.AvailableRangeParser;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import network.upload.ApiClient;
import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.api.ApiException;
import network.upload.ApiResponse2;

/**
 * Loads the menu landing's state: the cart and its order-ahead configuration, the delivery
 * address (delivery orders), the store (the pickup store, or the store delivering to the address)
 * with its ready times, the user's past orders there, its opening hours and the device's
 * position, combined by {@link MenuLandingState.Companion#create}.
 */
public final class MenuLandingLoader {

    @NonNull
    private final Context context;
    @NonNull
    private final IxleTraRepository repository;
    @NonNull
    private final LocationLoader locationLoader;
    @NonNull
    private final LocationUseCase readyTimesLoader;
    @NonNull
    private final SuggestedOrdersLoader pastOrdersLoader;
    @NonNull
    private final app.location.usecase.GeoLocationUseCase geoLocationUseCase;

    public MenuLandingLoader(@NonNull final Context context,
            @NonNull final IxleTraRepository repository,
            @NonNull final LocationLoader locationLoader,
            @NonNull final LocationUseCase readyTimesLoader,
            @NonNull final SuggestedOrdersLoader pastOrdersLoader,
            @NonNull final app.location.usecase.GeoLocationUseCase geoLocationUseCase) {
        this.context = context.getApplicationContext();
        this.repository = repository;
        this.locationLoader = locationLoader;
        this.readyTimesLoader = readyTimesLoader;
        this.pastOrdersLoader = pastOrdersLoader;
        this.geoLocationUseCase = geoLocationUseCase;
    }

    /**
     * @param validCart whether the cart may go on to checkout from the state loaded.
     * @return {@link MenuLandingState.Loading}, then the state loaded (on a thread of its own); a
     * failure gives {@link MenuLandingState.Error}. The load waits for requests that run on the
     * I/O scheduler, so it does not run on that scheduler itself: a load disposed while it runs
     * gives its I/O thread back to the pool at once, and a request it then waits for could be
     * queued on that same thread, behind the load, for ever.
     */
    @NonNull
    public Observable<MenuLandingState> load(final boolean validCart) {
        return Observable.fromCallable(() -> loadState(validCart))
                .onErrorReturn(MenuLandingState.Error::new)
                .subscribeOn(Schedulers.newThread())
                .startWith(MenuLandingState.Loading.INSTANCE);
    }

    /**
     * Loads the state with the cart marked for checkout; the store loaded becomes the cart's
     * store, with its menu for the order's fulfillment type, before the state is given.
     */
    @NonNull
    public Observable<MenuLandingState> checkout() {
        return load(true).doOnNext(this::saveCartStore);
    }

    private void saveCartStore(@NonNull final MenuLandingState state) {
        final Location location;
        final ContentValues values = new ContentValues();
        if (state instanceof MenuLandingState.PickUpSuccess) {
            location = ((MenuLandingState.PickUpSuccess) state).location;
            values.put("last_pickup_location_id", location.getId());
            values.put("menu_url", location.getPickupMenuUrl());
        } else if (state instanceof MenuLandingState.DeliverySuccess) {
            location = ((MenuLandingState.DeliverySuccess) state).location;
            values.put("menu_url", location.getDeliveryMenuUrl());
        } else {
            return;
        }
        values.put("cart_location_id", location.getId());
        values.put("tip_accepted", location.acceptsTipsOnPickup());
        values.put("time_zone", location.getTimeZone());
        repository.updateConfiguration(values).toBlocking().first();
    }

    @NonNull
    private MenuLandingState loadState(final boolean validCart) {
        final IxleTraConfiguration configuration =
                repository.getConfiguration().toBlocking().first();
        final Cart cart = new Cart(configuration, repository.getCartItems().toBlocking().first());

        MenuLandingAddressUseCase.Result addressResult = null;
        LocationLoader.Request request = new LocationLoader.Request.Pickup(null);
        if (configuration.getFulfillmentType() == OrderConveyance.FulfillmentType.DELIVERY) {
            addressResult = loadAddress(configuration.getDeliveryAddressId());
            request = addressResult instanceof MenuLandingAddressUseCase.Result.Success
                    ? new LocationLoader.Request.Delivery(
                    ((MenuLandingAddressUseCase.Result.Success) addressResult).getAddress())
                    : null;
        }

        final MenuLandingLocationUseCase.Result locationResult = request == null ? null
                : toLocationResult(Observable.just(request)
                .compose(locationLoader.stateStream()).blockingLast());

        ReadyTimesUseCase.Result readyTimesResult = null;
        PastOrdersUseCase.Result pastOrdersResult = null;
        HoursUseCase hoursResult = null;
        GeoLocationUseCase geoLocationResult = null;
        if (locationResult instanceof MenuLandingLocationUseCase.Result.Success) {
            final Location location =
                    ((MenuLandingLocationUseCase.Result.Success) locationResult).getLocation();
            readyTimesResult = Observable.just(new ReadyTimesUseCase.LocationSearchRequest(
                    location.getId(), configuration.getFulfillmentType()))
                    .compose(readyTimesLoader.transformer()).blockingLast();
            pastOrdersResult = toPastOrdersResult(rx.Observable.just(
                    new SuggestedOrdersLoader.Action(location.getId()))
                    .compose(pastOrdersLoader.actionTransformer()).toBlocking().last());
            final OpenHours openHours = toOpenHours(location.getRawOpenHours());
            hoursResult = openHours != null ? new HoursUseCase.Success(openHours) : null;
            final GeoLocationResult geoLocation = geoLocationUseCase.get().toBlocking().first();
            geoLocationResult = geoLocation instanceof GeoLocationResult.Found
                    ? new GeoLocationUseCase.Success(((GeoLocationResult.Found) geoLocation).location)
                    : null;
        }

        return MenuLandingState.Companion.create(cart, addressResult, geoLocationResult,
                locationResult, readyTimesResult, pastOrdersResult, hoursResult, validCart);
    }

    /**
     * @return the user's delivery address ({@code GET v15/user_addresses/<id>}), or
     * {@link MenuLandingAddressUseCase.Result.Empty} while none is chosen.
     */
    @NonNull
    private MenuLandingAddressUseCase.Result loadAddress(@Nullable final Long addressId) {
        if (addressId == null) {
            return MenuLandingAddressUseCase.Result.Empty.INSTANCE;
        }
        final ApiResponse2 response = ApiClient.getInstance(context).execute(new ApiRequest(
                context, HttpMethod.GET, "v15",
                String.format(Locale.US, "user_addresses/%d", addressId), null, null,
                new CacheRetriever()));
        try {
            if (!response.isSuccessful()) {
                throw new ApiException(response);
            }
            final UserAddress address = new UserAddressJsonFactory().from(response.body);
            return new MenuLandingAddressUseCase.Result.Success(address);
        } catch (final Exception e) {
            return new MenuLandingAddressUseCase.Result.Error(e);
        }
    }

    @NonNull
    private static MenuLandingLocationUseCase.Result toLocationResult(
            @NonNull final LocationLoader.Result result) {
        if (result instanceof LocationLoader.Result.Success) {
            return new MenuLandingLocationUseCase.Result.Success(
                    ((LocationLoader.Result.Success) result).getLocation());
        } else if (result instanceof LocationLoader.Result.Error) {
            return new MenuLandingLocationUseCase.Result.Error(
                    ((LocationLoader.Result.Error) result).getException());
        } else if (result instanceof LocationLoader.Result.Loading) {
            return MenuLandingLocationUseCase.Result.Loading.INSTANCE;
        }
        return MenuLandingLocationUseCase.Result.Idle.INSTANCE;
    }

    @NonNull
    private static PastOrdersUseCase.Result toPastOrdersResult(
            @NonNull final SuggestedOrdersLoader.Result result) {
        if (result instanceof SuggestedOrdersLoader.Result.Success) {
            return new PastOrdersUseCase.Result.Success(
                    ((SuggestedOrdersLoader.Result.Success) result).suggestedOrderList);
        } else if (result instanceof SuggestedOrdersLoader.Result.Error) {
            return new PastOrdersUseCase.Result.Error(
                    ((SuggestedOrdersLoader.Result.Error) result).exception);
        }
        return PastOrdersUseCase.Result.Loading.INSTANCE;
    }

    /**
     * @param rawOpenHours the location's hours as the API gives them: for each day, its ranges
     * ({@code opens_at}, {@code closes_at} as "HH:mm").
     * @return the hours, or null when the location gives none.
     */
    @Nullable
    private static OpenHours toOpenHours(
            @Nullable final Map<String, ? extends List<? extends Map<String, String>>> rawOpenHours) {
        if (rawOpenHours == null) {
            return null;
        }
        final AvailableRangeParser parser = new AvailableRangeParser();
        final Map<Day, List<HourRange>> hours = new LinkedHashMap<>();
        for (final Map.Entry<String, ? extends List<? extends Map<String, String>>> day
                : rawOpenHours.entrySet()) {
            final Day key = Day.Companion.fromKey(day.getKey());
            if (key != null) {
                final List<HourRange> ranges = new ArrayList<>();
                for (final Map<String, String> range : day.getValue()) {
                    ranges.add(new HourRange(parser.parseTime(range.get("opens_at")),
                            parser.parseTime(range.get("closes_at"))));
                }
                hours.put(key, ranges);
            }
        }
        return new OpenHours(hours);
    }
}
