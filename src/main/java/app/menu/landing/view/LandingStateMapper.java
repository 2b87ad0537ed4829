/*
 * Turns a MenuLandingState into a LandingViewState for the menu landing screen. convertToViewState
 * picks one branch per state subtype and builds the screen from helpers for the header's open
 * status, distance or delivery minimum, the fulfillment icon, the suggested-order list and the
 * ready-time row. The helpers share the injected collaborators. Configuration flags decide whether
 * fulfillment icons and ready-time labels are filled at all. The distance calculator and the
 * hours, ready-time and pickup formatters feed the header and ready-time text. The two static
 * helpers take the mapper itself plus a bit-flag int, apply defaults from those bits, and then
 * forward to instance methods.
 */
package app.menu.landing.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.hours.OpenHours;
import com.meldelia.levelup.core.model.ixletra.OrderConveyance.FulfillmentType;
import com.meldelia.levelup.core.model.ixletra.ReadyTimes;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrder;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrderList;

import network.upload.api.ApiException;
import app.rewards.Cart;
import d.m.a.c.mapping.ViewStateMapper;
import app.resources.strings.DrawableRes;
import app.resources.strings.StringResourceIds;
import app.location.geo.distance.DistanceCalculator;
import app.order.location.MenuLandingState;
import app.menu.navigation.FulfillmentLabel;
import app.mobile.client.ui.menu.landing.orders.IxleTraTitles;
import app.mobile.client.ui.menu.landing.orders.SuggestedOrderItem2;
import app.mobile.client.ui.menu.landing.pickup.PickupFormatter;
import app.menu.landing.LandingViewState;
import app.client.sdk.ui.screen.menu.settings.MenuSettings;
import app.message.view.MessageViewState;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;
import app.util.OpenHoursUtil;
import app.util.ReadyTimeFormatter;
import app.shared.android.core.format.time.ReadyTimeUtils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static com.meldelia.levelup.core.model.ixletra.OrderConveyance.FulfillmentType.DELIVERY;
import static com.meldelia.levelup.core.model.ixletra.OrderConveyance.FulfillmentType.PICKUP;
import static com.meldelia.levelup.core.model.ixletra.OrderConveyance.FulfillmentType.UNKNOWN;

/**
 * Contains mapping functions to map {@link MenuLandingState} to {@link LandingViewState}.
 */
public final class LandingStateMapper implements ViewStateMapper {

    /**
     * Used only by buildDistance, to measure from the device's position to a pickup location.
     */
    public final DistanceCalculator distanceCalculator;

    /**
     * Supplies the deliveryEnabled flag read by buildFulfillmentIcon and the timescopingEnabled
     * flag read when building the ready-time row.
     */
    public final MenuSettings configuration;

    /**
     * Formats OpenHours into the text placed inside the open-status string when hours are known.
     */
    public final OpenHoursUtil openHoursUtil;

    /**
     * Only its context is read, to get the Resources used to format a previously scheduled ready
     * time.
     */
    public final ReadyTimeFormatter readyTimeLabel;

    /**
     * Produces the location-name line of the pickup header.
     */
    public final PickupFormatter pickupFormatter;

    /**
     * Stores the five collaborators; these final fields are the mapper's only state, so one
     * instance can map any number of states in turn.
     */
    public LandingStateMapper(@NonNull final DistanceCalculator distanceCalculator,
            @NonNull final MenuSettings configuration,
            @NonNull final OpenHoursUtil openHoursUtil,
            @NonNull final ReadyTimeFormatter readyTimeLabel,
            @NonNull final PickupFormatter pickupFormatter) {
        super();

        this.distanceCalculator = distanceCalculator;
        this.configuration = configuration;
        this.openHoursUtil = openHoursUtil;
        this.readyTimeLabel = readyTimeLabel;
        this.pickupFormatter = pickupFormatter;
    }

    /**
     * Accepts any object but casts it to MenuLandingState, so any other type fails with
     * ClassCastException. A null passes the cast, matches no branch and ends in
     * NoWhenBranchMatchedException. Each branch assigns viewState once, which is why it can be
     * final without an initial value.
     */
    @NonNull
    @Override
    public Object convertToViewState(final Object o) {
        final MenuLandingState domainState = (MenuLandingState) o;
        final LandingViewState viewState;

        // Loading reads no domain data: every section is null and only the second boolean is set
        // to true.
        if (domainState instanceof MenuLandingState.Loading) {
            viewState = new LandingViewState(
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    true,
                    2047);
        } else if (domainState instanceof MenuLandingState.EmptyAddress) {
            final MenuLandingState.EmptyAddress emptyAddress =
                    (MenuLandingState.EmptyAddress) domainState;
            final Cart cart = emptyAddress.cart;

            // The fulfillment type is read from the cart's configuration rather than fixed, so the
            // icon can show delivery, pickup or unknown while the label below is always the
            // delivery one.
            final FulfillmentType fulfillmentType = cart.configuration.getFulfillmentType();
            final int title = StringResourceIds.levelup_menu_landing_to_get_started;
            final int description = StringResourceIds.levelup_menu_landing_add_delivery_address;
            final int changeAddressText = StringResourceIds.levelup_menu_landing_change_address_empty;

            // With items in the cart the Delivery label is wrapped as Unavailable; with an empty
            // cart it is used as is.
            final FulfillmentLabel fulfillmentLabel =
                    wrapUnlessAvailable(cart.isEmpty(), FulfillmentLabel.Delivery.INSTANCE);

            // A null map and flag 16 make createState use its placeholder MapLocation; bit 32 is
            // clear, so the change-address text is kept.
            viewState = createState(this, fulfillmentType, title, fulfillmentLabel,
                    description, null, changeAddressText, 16);
        } else if (domainState instanceof MenuLandingState.EmptyDeliveryLocation) {
            final MenuLandingState.EmptyDeliveryLocation emptyDeliveryLocation =
                    (MenuLandingState.EmptyDeliveryLocation) domainState;

            final UserAddress address = emptyDeliveryLocation.address;
            final Cart cart = emptyDeliveryLocation.cart;

            // The notice is shown to say no delivery locations serve this address, while the
            // header still names the address so it can be changed.
            final LandingViewState.Notice notice = new LandingViewState.Notice(
                    true,
                    FormattedText.of(StringResourceIds.levelup_menu_landing_no_delivery_locations));

            final FulfillmentLabel fulfillmentLabel =
                    wrapUnlessAvailable(cart.isEmpty(), FulfillmentLabel.Delivery.INSTANCE);

            final String addressLabel = address.getNickname();

            // A nickname wins over the street address: an address nicknamed Home shows Home, and
            // one without a nickname shows its street line.
            final String addressText = addressLabel != null
                    ? addressLabel
                    : address.getStreetAddress();

            final LandingViewState.LandingHeader landingHeader = new LandingViewState.LandingHeader(
                    FormattedText.of(StringResourceIds.levelup_menu_landing_deliver_title),
                    FormattedText.of(addressText),
                    FormattedText.of(StringResourceIds.levelup_menu_landing_change_address),
                    null,
                    0,
                    null,
                    false,
                    null,
                    248);

            // The map is centred on the user's address, since there is no store location to show.
            final LandingViewState.MapLocation mapLocation = new LandingViewState.MapLocation(
                    address.getLatitude(), address.getLongitude(), false, false, 12);

            final LandingViewState.FulfillmentIcon fulfillmentIcon = buildFulfillmentIcon(
                    StringResourceIds.levelup_menu_landing_deliver_label,
                    DELIVERY);

            // Flag 4 drops the location, and with bit 2 clear asapChecked stays at the false
            // passed in.
            final LandingViewState.ReadyTime readyTime = createReadyTimeState(this, null, false, null, 4);

            viewState = new LandingViewState(
                    false,
                    notice,
                    fulfillmentIcon,
                    null,
                    landingHeader,
                    fulfillmentLabel,
                    mapLocation,
                    null,
                    null,
                    null,
                    readyTime,
                    false,
                    2952);
        } else if (domainState instanceof MenuLandingState.EmptyPickupLocation) {
            final MenuLandingState.EmptyPickupLocation emptyPickupLocation =
                    (MenuLandingState.EmptyPickupLocation) domainState;
            final Cart cart = emptyPickupLocation.cart;

            final int title = StringResourceIds.levelup_menu_landing_to_get_started;
            final int description = StringResourceIds.levelup_menu_landing_add_pick_up_location;
            final int changeLocationText = StringResourceIds.levelup_menu_landing_change_location_empty;
            final FulfillmentLabel fulfillmentLabel =
                    wrapUnlessAvailable(cart.isEmpty(), FulfillmentLabel.Pickup.INSTANCE);

            // Unlike the empty-address branch, the fulfillment type is fixed to PICKUP instead of
            // being read from the cart.
            viewState = createState(this, PICKUP, title, fulfillmentLabel, description, null,
                    changeLocationText, 16);
        } else if (domainState instanceof MenuLandingState.Error) {
            final MenuLandingState.Error error = (MenuLandingState.Error) domainState;
            // ApiException.toError may give null, and then the generic error string is used
            // instead of a message from the error.
            final com.meldelia.levelup.core.model.Error errorDetails =
                    ApiException.toError(error.exception);

            final FormattedText errorMsg = errorDetails != null
                    ? FormattedText.of(errorDetails.getMessage())
                    : FormattedText.of(StringResourceIds.levelup_generic_error);

            // Only the message section is filled, pairing the error text with the generic retry
            // label.
            viewState = new LandingViewState(false, null, null, null, null, null, null,
                    new MessageViewState(null, FormattedText.of(
                            StringResourceIds.levelup_generic_retry), errorMsg, true, true, 0, 33), null, null,
                    null, false, 3966);
        } else if (domainState instanceof MenuLandingState.DeliverySuccess) {
            final MenuLandingState.DeliverySuccess deliverySuccess =
                    (MenuLandingState.DeliverySuccess) domainState;

            final UserAddress address = deliverySuccess.userAddress;
            final Location location = deliverySuccess.location;
            final Cart cart = deliverySuccess.cart;
            // Holds a ready time already chosen in the cart, or null when none is stored. It
            // decides between a formatted time and the ASAP label when the ready-time row is
            // built.
            final Long previouslyScheduledTime =
                    cart.configuration.getSelectedReadyTime();

            final LandingViewState.LandingHeader landingHeader;

            final String addressNickname = address.getNickname();

            final String addressText = addressNickname != null
                    ? addressNickname
                    : address.getStreetAddress();

            // The delivery header adds the store's open status, a drawable for its open state and
            // the delivery-minimum text, and it passes on the location's time zone ID.
            landingHeader = new LandingViewState.LandingHeader(
                    FormattedText.of(StringResourceIds.levelup_menu_landing_deliver_title),
                    FormattedText.of(addressText),
                    FormattedText.of(StringResourceIds.levelup_menu_landing_change_address),
                    buildOpenStatus(location, deliverySuccess.openHours),
                    getLocationAvailabilityDrawable(location.getOpenState()),
                    buildDeliveryMinimum(location),
                    true,
                    location.getTimeZone());

            // As in the empty-location case, the map shows the delivery address, not the store.
            final LandingViewState.MapLocation mapLocation = new LandingViewState.MapLocation(
                    address.getLatitude(), address.getLongitude(), false, false, 12);

            final LandingViewState.FulfillmentIcon fulfillmentIcon =
                    buildFulfillmentIcon(StringResourceIds.levelup_menu_landing_deliver_label, DELIVERY);

            // Two labels come from the same cart check, an Unlabelled one and a Delivery one; each
            // is wrapped as Unavailable when the cart has items.
            final FulfillmentLabel availableLabel =
                    wrapUnlessAvailable(cart.isEmpty(), FulfillmentLabel.Unlabelled.INSTANCE);

            final FulfillmentLabel deliveryLabel =
                    wrapUnlessAvailable(cart.isEmpty(), FulfillmentLabel.Delivery.INSTANCE);

            final LandingViewState.SuggestedOrders orders =
                    buildSuggestedOrders(deliverySuccess.pastOrder);

            final ReadyTimes readyTimes = deliverySuccess.readyTimes;

            // Flag 2 forces asapChecked to true, overriding the false argument. The location is
            // kept so a stored time can be formatted with it.
            final LandingViewState.ReadyTime readyTime = createReadyTimeState(this, previouslyScheduledTime, false, location, 2);

            viewState = new LandingViewState(false, null, fulfillmentIcon, availableLabel,
                    landingHeader, deliveryLabel, mapLocation, null, orders, readyTimes,
                    readyTime, false, 2179);
        } else if (domainState instanceof MenuLandingState.PickUpSuccess) {
            final MenuLandingState.PickUpSuccess pickUpSuccess =
                    (MenuLandingState.PickUpSuccess) domainState;

            final Location location = pickUpSuccess.location;
            final Cart cart = pickUpSuccess.cart;
            final Long previouslyScheduledTime =
                    cart.configuration.getSelectedReadyTime();

            final FormattedText header = FormattedText.of(StringResourceIds.levelup_menu_landing_pickup_title);

            final LandingViewState.LandingHeader landingHeader;

            // The second header line is the pickup formatter's rendering of the store. The extra
            // line is the distance from the device rather than a delivery minimum.
            final FormattedText formattedLocationName = pickupFormatter.format(location);

            landingHeader = new LandingViewState.LandingHeader(
                    header,
                    formattedLocationName,
                    FormattedText.of(StringResourceIds.levelup_menu_landing_change_location),
                    buildOpenStatus(location, pickUpSuccess.openHours),
                    getLocationAvailabilityDrawable(location.getOpenState()),
                    buildDistance(pickUpSuccess.geoLocation, location),
                    true,
                    location.getTimeZone());

            // Unlike delivery, the map here is centred on the pickup store's own coordinates.
            final LandingViewState.MapLocation mapLocation = new LandingViewState.MapLocation(
                    location.getLatitude(), location.getLongitude(), false, false, 12);

            final LandingViewState.FulfillmentIcon fulfillmentIcon =
                    buildFulfillmentIcon(StringResourceIds.levelup_menu_landing_pickup_label, PICKUP);

            final FulfillmentLabel availableLabel =
                    wrapUnlessAvailable(cart.isEmpty(), FulfillmentLabel.Unlabelled.INSTANCE);

            final FulfillmentLabel pickupLabel =
                    wrapUnlessAvailable(cart.isEmpty(), FulfillmentLabel.Pickup.INSTANCE);

            final LandingViewState.SuggestedOrders orders =
                    buildSuggestedOrders(pickUpSuccess.pastOrder);

            final ReadyTimes readyTimes = pickUpSuccess.readyTimes;

            // Same flag defaults as the delivery branch: ASAP is checked when no time is stored,
            // and the location is kept.
            final LandingViewState.ReadyTime readyTime = createReadyTimeState(this, previouslyScheduledTime, false, location, 2);

            viewState = new LandingViewState(false, null, fulfillmentIcon, availableLabel,
                    landingHeader, pickupLabel, mapLocation, null, orders, readyTimes, readyTime, false, 2179);
        } else {
            // Reached for null or any MenuLandingState subtype not listed above, so a new subtype
            // needs its own branch here.
            throw new NoWhenBranchMatchedException();
        }
        return viewState;
    }

    /**
     * Applies defaults chosen by bits of i before delegating. Bit 16 replaces any passed
     * mapLocation with a placeholder at 0.0, 0.0. For example, i = 16 gives 16 & 16 = 16, so the
     * placeholder is used, and 16 & 32 = 0, so the change text is forwarded.
     */
    @NonNull
    public static LandingViewState createState(final LandingStateMapper landingStateMapper, @NonNull final FulfillmentType fulfillmentType, final int title,
            final FulfillmentLabel fulfillmentLabel, final int description, LandingViewState.MapLocation mapLocation, final Integer changeLocationText,
            final int i) {

        if ((i & 16) != 0) {
            mapLocation = new LandingViewState.MapLocation(0.0d, 0.0d, true, false, 3);
        }

        // With bit 32 clear the caller's text is forwarded; when it is set, null is passed, and
        // createFulfillmentState then shows empty change text.
        if ((i & 32) == 0) {
            return landingStateMapper.createFulfillmentState(fulfillmentType, title, fulfillmentLabel, description,
                mapLocation, changeLocationText);
        }
        return landingStateMapper.createFulfillmentState(fulfillmentType, title, fulfillmentLabel, description,
            mapLocation, null);
    }

    /**
     * Builds the screen for states that lack an address or location. It sets a header from the
     * title, the description and optional change text, an icon for the fulfillment type, and the
     * given label and map. The ready-time row is built without a location. Suggested orders, ready
     * times, message and notice stay null.
     */
    @NonNull
    public LandingViewState createFulfillmentState(
            @NonNull final FulfillmentType fulfillmentType,
            @StringRes final int title,
            final FulfillmentLabel fulfillmentLabel,
            @StringRes final int description,
            @NonNull final LandingViewState.MapLocation mapLocation,
            @StringRes @Nullable final Integer changeViewTextWhenSet) {
        final FormattedText header = FormattedText.of(title);

        final FormattedText descText = FormattedText.of(description);

        final FormattedText changeText;

        // A null resource id gives AmountFormatter.EMPTY rather than a string lookup.
        if (changeViewTextWhenSet != null) {
            changeText = FormattedText.of(changeViewTextWhenSet.intValue());
        } else {
            changeText = AmountFormatter.EMPTY;
        }

        final LandingViewState.LandingHeader landingHeader =
                new LandingViewState.LandingHeader(header, descText, changeText, null, 0, null, false, null, 248);

        final LandingViewState.FulfillmentIcon fulfillmentIcon;

        // UNKNOWN gets its own label, but buildFulfillmentIcon only chooses between the delivery
        // and pickup drawables, so UNKNOWN shows the pickup icon when delivery is enabled.
        switch (fulfillmentType) {
            case DELIVERY:
                fulfillmentIcon = buildFulfillmentIcon(
                        StringResourceIds.levelup_menu_landing_deliver_label, DELIVERY);
                break;
            case PICKUP:
                fulfillmentIcon = buildFulfillmentIcon(
                        StringResourceIds.levelup_menu_landing_pickup_label, PICKUP);
                break;
            case UNKNOWN:
                fulfillmentIcon = buildFulfillmentIcon(
                        StringResourceIds.levelup_menu_landing_unknown_label, UNKNOWN);
                break;
            // Any FulfillmentType constant beyond these three throws, so a new constant needs a
            // case here.
            default:
                throw new NoWhenBranchMatchedException();
        }

        return new LandingViewState(false, null, fulfillmentIcon, null, landingHeader,
                fulfillmentLabel, mapLocation, null, null, null,
                createReadyTimeState(this, null, false, null, 4),
                false, 2954);
    }

    /**
     * The label and type are used only when delivery is enabled. Otherwise the returned icon has
     * no type, no drawable and no text, whatever was passed in.
     */
    @NonNull
    public LandingViewState.FulfillmentIcon buildFulfillmentIcon(
            @StringRes final int fulfillmentString,
            @NonNull final FulfillmentType fulfillmentType) {

        final LandingViewState.FulfillmentIcon fulfillmentIcon;

        if (configuration.deliveryEnabled) {
            // Only DELIVERY maps to the delivery drawable; PICKUP and UNKNOWN both get the pickup
            // drawable.
            final int icon = fulfillmentType == DELIVERY
                    ? DrawableRes.levelup_ic_delivery
                    : DrawableRes.levelup_ic_pickup;

            fulfillmentIcon = new LandingViewState.FulfillmentIcon(
                    false,
                    fulfillmentType,
                    icon,
                    false,
                    FormattedText.of(fulfillmentString),
                    9);
        } else {

            fulfillmentIcon = new LandingViewState.FulfillmentIcon(
                    false,
                    null,
                    0,
                    false,
                    null,
                    22);
        }

        return fulfillmentIcon;
    }

    /**
     * An empty list gives a section whose first argument is false and whose items are null.
     * Otherwise the section is built with true and a list holding the title entry and then one
     * SuggestedOrderItem2 per order, in list order. For example, three past orders give four
     * items.
     */
    @NonNull
    public LandingViewState.SuggestedOrders buildSuggestedOrders(
            @NonNull SuggestedOrderList suggestedOrderList) {

        if (suggestedOrderList.isEmpty()) {
            return new LandingViewState.SuggestedOrders(false, null, 3);
        } else {
            final Collection<SuggestedOrderItem2> suggestedOrderItems = new ArrayList<>(
                    ReadyTimeUtils.collectionSizeOrDefault(suggestedOrderList, 10));

            for (final SuggestedOrder it : suggestedOrderList) {
                // Each order's description becomes display text and is stored next to the order
                // itself.
                final FormattedText description =
                        AmountFormatter.text(it.getDescription());
                suggestedOrderItems.add(new SuggestedOrderItem2(it, description));
            }

            // The titles entry always comes first, followed by the suggested orders.
            final List items = CollectionsKt.plus(
                    (Collection) ReadyTimeUtils.listOf(IxleTraTitles.INSTANCE),
                    (Iterable) suggestedOrderItems);

            return new LandingViewState.SuggestedOrders(
                    true,
                    items
            );
        }
    }

    /**
     * The result depends only on isEmpty. A cart with items wraps the label in Unavailable, and an
     * empty cart returns it unchanged. For example, isEmpty false with Pickup.INSTANCE gives
     * Unavailable(Pickup.INSTANCE).
     */
    @NonNull
    public FulfillmentLabel wrapUnlessAvailable(final boolean isEmpty,
            final FulfillmentLabel unavailableItem) {
        final FulfillmentLabel label = !isEmpty
                ? new FulfillmentLabel.Unavailable(unavailableItem)
                : unavailableItem;
        return label;
    }

    @NonNull
    private FormattedText buildDistance(@Nullable final android.location.Location currentLocation,
            @NonNull final Location location) {
        // Without a device location no distance can be computed, so empty text is returned.
        if (currentLocation == null) {
            return AmountFormatter.EMPTY;
        }
        // Measures from the device position to the store using the latitude and longitude of each.
        final float distance = distanceCalculator.distanceBetween(
                currentLocation.getLatitude(), currentLocation.getLongitude(),
                location.getLatitude(), location.getLongitude());
        // The distance is written with two decimals in the US locale, whatever the user's locale
        // is, so 2.5 becomes 2.50 inside the distance string.
        return FormattedText.of(
                StringResourceIds.levelup_menu_landing_distance,
                new Object[]{
                        String.format(Locale.US, "%.2f", distance) });
    }

    @NonNull
    private FormattedText buildDeliveryMinimum(@NonNull final Location location) {
        final MonetaryValue deliveryMinimumAmount = location.getDeliveryMinimumAmount();

        // A missing amount and an amount of zero both show the no-minimum text. Any other amount
        // is passed as the MonetaryValue into the minimum string.
        return deliveryMinimumAmount != null && deliveryMinimumAmount.getAmount() != 0L
                ? FormattedText.of(StringResourceIds.levelup_menu_landing_delivery_minimum,
                        new Object[]{ deliveryMinimumAmount })
                : FormattedText.of(StringResourceIds.levelup_menu_landing_delivery_no_minimum);
    }

    /**
     * Builds the open-status line. When openHours is null it is the state's label alone. When
     * hours are known it is a combined string of that label, the formatted hours and the time-zone
     * abbreviation.
     */
    @NonNull
    public FormattedText buildOpenStatus(@NonNull final Location location,
            @Nullable final OpenHours openHours) {

        final int openStatus;
        // Each handled Location.OpenState maps to one string; an unlisted state throws
        // IllegalStateException.
        switch (location.getOpenState()) {
            case OPEN:
                openStatus = StringResourceIds.levelup_location_availability_open;
                break;
            case OPENING_SOON:
                openStatus = StringResourceIds.levelup_location_availability_opening_soon;
                break;
            case CLOSED:
                openStatus = StringResourceIds.levelup_location_availability_closed;
                break;
            case CLOSING_SOON:
                openStatus = StringResourceIds.levelup_location_availability_closing_soon;
                break;
            default:
                throw new IllegalStateException("Invalid Open State");
        }

        final String timezoneAbbr;
        // The abbreviation uses the z pattern at the current instant in the location's zone, so it
        // follows the zone's daylight-saving state now. A zone ID that TimeZone.getTimeZone does
        // not recognise falls back to GMT, and a null zone gives an empty string.
        final String timeZone = location.getTimeZone();
        if (timeZone != null) {
            @android.annotation.SuppressLint({"SimpleDateFormat"})
            final DateFormat formatter = new SimpleDateFormat("z", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
            final String z = formatter.format(new Date());
            timezoneAbbr = z != null ? z : "";
        } else {
            timezoneAbbr = "";
        }

        return openHours != null
                ? FormattedText.of(StringResourceIds.levelup_menu_landing_open_hours,
                        new Object[]{
                                FormattedText.of(openStatus),
                                openHoursUtil.formatHours(openHours),
                                timezoneAbbr
                        })
                : FormattedText.of(openStatus);
    }

    /**
     * OPENING_SOON and CLOSING_SOON share one transitioning drawable, while OPEN and CLOSED each
     * have their own; other states throw.
     */
    private static int getLocationAvailabilityDrawable(@NonNull final Location.OpenState state) {
        switch (state) {
            case OPEN:
                return DrawableRes.levelup_location_availability_open;
            case OPENING_SOON:
                return DrawableRes.levelup_location_availability_transitioning;
            case CLOSED:
                return DrawableRes.levelup_location_availability_closed;
            case CLOSING_SOON:
                return DrawableRes.levelup_location_availability_transitioning;
            default:
                throw new IllegalStateException("Invalid Open State");
        }
    }

    /**
     * Applies bit-flag defaults before delegating: bit 2 forces asapChecked to true whatever i is,
     * and bit 4 drops the location. For example, i2 = 4 gives asapChecked equal to i and a null
     * location, while i2 = 2 gives true and keeps the location.
     */
    public static LandingViewState.ReadyTime createReadyTimeState(LandingStateMapper landingStateMapper, Long previouslyScheduledTime, final boolean i, Location location, final int i2) {

        boolean asapChecked = (i2 & 2) != 0 ? true : i;

        if ((i2 & 4) != 0) {
            location = null;
        }

        return landingStateMapper.createReadyTimeState(
                        previouslyScheduledTime ,
                asapChecked , location );
    }

    /**
     * With timescoping off, the row gets no label whatever the other arguments are. With it on, a
     * stored time is shown formatted and carried along with ASAP unchecked; without one, the ASAP
     * label is shown with asapChecked as given.
     */
    @NonNull
    private LandingViewState.ReadyTime createReadyTimeState(@Nullable final Long previouslyScheduledTime,
                                                            final boolean asapChecked,
                                                            @Nullable final Location location) {
            final LandingViewState.ReadyTime readyTime;

            if (configuration.timescopingEnabled) {
                if (previouslyScheduledTime != null) {
                    final long readyTimeMillis = previouslyScheduledTime;
                    // The time is formatted with the resources of the ready-time formatter's
                    // context. The location is passed along and is null for the empty-state
                    // callers.
                    final String readyTimeString = ReadyTimeUtils.getReadyTimeString(
                            readyTimeLabel.context.getResources(), new Date(readyTimeMillis), true, location);
                    readyTime = new LandingViewState.ReadyTime(
                            FormattedText.of(readyTimeString),
                            false,
                            false,
                            previouslyScheduledTime,
                            6);
                } else {
                    final int asapLabel = StringResourceIds.levelup_menu_landing_asap_label;
                    readyTime = new LandingViewState.ReadyTime(
                            FormattedText.of(asapLabel),
                            false,
                            asapChecked,
                            null,
                            10
                    );
                }
            } else {
                // Callers still receive a ReadyTime object, just without text.
                readyTime = new LandingViewState.ReadyTime(null, false, false, null, 9);
            }

            return readyTime;
        }

}
