/*
 * Holds, as immutable public fields, everything the menu landing screen draws: checkout and
 * loading flags, plus nested value types for the notice, header, map centre, fulfillment toggle,
 * past orders and ready time. Each constructor only stores its arguments, so a state is built in
 * one call and read directly by the view. A constructor that takes a defaults mask checks each
 * argument against its own bit and stores the default in its place when that bit is set. Booleans
 * are combined with && and references with a ternary, so a set bit wins over whatever the caller
 * passed.
 */
package app.menu.landing;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.ixletra.OrderConveyance.FulfillmentType;
import com.meldelia.levelup.core.model.ixletra.ReadyTimes;

import java.util.List;

import app.menu.navigation.FulfillmentLabel;
import app.message.view.MessageViewState;
import app.mobile.client.ui.text.FormattedText;

/**
 * What the menu landing screen shows, mapped from a menu landing state by
 * {@code LandingStateMapper}. The constructors that end in {@code defaults} take each argument
 * whose bit (1 for the first, 2 for the second, ...) is set at its default (false, 0 or null).
 */
public final class LandingViewState {

    /** Whether the screen may go on to checkout. */
    public final boolean checkoutEnabled;
    @Nullable
    public final Notice notice;
    @Nullable
    public final FulfillmentIcon fulfillmentIcon;
    /** The label of the fulfillment entry ("order ahead"), or its unavailable form. */
    @Nullable
    public final FulfillmentLabel availableLabel;
    @Nullable
    public final LandingHeader header;
    /** The label of the change (address or location) entry, or its unavailable form. */
    @Nullable
    public final FulfillmentLabel fulfillmentLabel;
    @Nullable
    public final MapLocation mapLocation;
    @Nullable
    public final MessageViewState message;
    @Nullable
    public final SuggestedOrders suggestedOrders;
    @Nullable
    public final ReadyTimes readyTimes;
    @Nullable
    public final ReadyTime readyTime;
    public final boolean loading;

    /**
     * Every field is decided independently by its own bit. For example, defaults 2049 (1 plus
     * 2048) forces checkoutEnabled and loading to false whatever is passed, while the other ten
     * fields keep their arguments.
     */
    public LandingViewState(final boolean checkoutEnabled, @Nullable final Notice notice,
            @Nullable final FulfillmentIcon fulfillmentIcon,
            @Nullable final FulfillmentLabel availableLabel, @Nullable final LandingHeader header,
            @Nullable final FulfillmentLabel fulfillmentLabel,
            @Nullable final MapLocation mapLocation, @Nullable final MessageViewState message,
            @Nullable final SuggestedOrders suggestedOrders, @Nullable final ReadyTimes readyTimes,
            @Nullable final ReadyTime readyTime, final boolean loading, final int defaults) {
        // The flag can be true only when bit 1 is clear and the argument is true; with defaults 1,
        // passing true still gives false.
        this.checkoutEnabled = (defaults & 1) == 0 && checkoutEnabled;
        this.notice = (defaults & 2) == 0 ? notice : null;
        this.fulfillmentIcon = (defaults & 4) == 0 ? fulfillmentIcon : null;
        this.availableLabel = (defaults & 8) == 0 ? availableLabel : null;
        this.header = (defaults & 16) == 0 ? header : null;
        this.fulfillmentLabel = (defaults & 32) == 0 ? fulfillmentLabel : null;
        // With defaults 64, mapLocation is null even if a MapLocation is passed, so the view has
        // no centre to read.
        this.mapLocation = (defaults & 64) == 0 ? mapLocation : null;
        this.message = (defaults & 128) == 0 ? message : null;
        this.suggestedOrders = (defaults & 256) == 0 ? suggestedOrders : null;
        this.readyTimes = (defaults & 512) == 0 ? readyTimes : null;
        this.readyTime = (defaults & 1024) == 0 ? readyTime : null;
        // Bit 2048 is the highest one read here. A higher bit such as 4096 changes none of the
        // twelve fields.
        this.loading = (defaults & 2048) == 0 && loading;
    }

    /** A notice shown over the landing (no store delivers to the address). */
    public static final class Notice {

        public final boolean visible;
        @Nullable
        public final FormattedText text;

        /**
         * There is no mask, so both values are stored as given, and a visible notice may carry
         * null text.
         */
        public Notice(final boolean visible, @Nullable final FormattedText text) {
            this.visible = visible;
            this.text = text;
        }
    }

    /** The landing's header: where the order goes, the store's hours and distance or minimum. */
    public static final class LandingHeader {

        @Nullable
        public final FormattedText title;
        @Nullable
        public final FormattedText description;
        @Nullable
        public final FormattedText changeText;
        @Nullable
        public final FormattedText openStatus;
        @DrawableRes
        public final int availabilityIcon;
        /** The distance to the store (pickup) or the delivery minimum (delivery). */
        @Nullable
        public final FormattedText detail;
        public final boolean showStoreDetails;
        @Nullable
        public final String timeZone;

        public LandingHeader(@Nullable final FormattedText title,
                @Nullable final FormattedText description, @Nullable final FormattedText changeText,
                @Nullable final FormattedText openStatus, @DrawableRes final int availabilityIcon,
                @Nullable final FormattedText detail, final boolean showStoreDetails,
                @Nullable final String timeZone) {
            // Passing 0 clears every bit, so this constructor keeps all eight arguments as given.
            this(title, description, changeText, openStatus, availabilityIcon, detail,
                    showStoreDetails, timeZone, 0);
        }

        public LandingHeader(@Nullable final FormattedText title,
                @Nullable final FormattedText description, @Nullable final FormattedText changeText,
                @Nullable final FormattedText openStatus, @DrawableRes final int availabilityIcon,
                @Nullable final FormattedText detail, final boolean showStoreDetails,
                @Nullable final String timeZone, final int defaults) {
            this.title = (defaults & 1) == 0 ? title : null;
            this.description = (defaults & 2) == 0 ? description : null;
            this.changeText = (defaults & 4) == 0 ? changeText : null;
            this.openStatus = (defaults & 8) == 0 ? openStatus : null;
            // An int field cannot be null, so its default is 0, the value Android uses for no
            // resource. For example, defaults 16 drops any icon passed.
            this.availabilityIcon = (defaults & 16) == 0 ? availabilityIcon : 0;
            this.detail = (defaults & 32) == 0 ? detail : null;
            this.showStoreDetails = (defaults & 64) == 0 && showStoreDetails;
            // Bit 128 is the highest one read here, so defaults 255 would give null texts and
            // timeZone, icon 0 and showStoreDetails false.
            this.timeZone = (defaults & 128) == 0 ? timeZone : null;
        }
    }

    /** Where the landing's map is centred; a placeholder shows no place. */
    public static final class MapLocation {

        public final double latitude;
        public final double longitude;
        public final boolean placeholder;
        public final boolean animate;

        /**
         * Each coordinate has its own bit. Defaults 3 gives 0.0 for both latitude and longitude,
         * while placeholder and animate still follow their arguments unless bits 4 and 8 are set
         * too.
         */
        public MapLocation(final double latitude, final double longitude,
                final boolean placeholder, final boolean animate, final int defaults) {
            this.latitude = (defaults & 1) == 0 ? latitude : 0.0d;
            this.longitude = (defaults & 2) == 0 ? longitude : 0.0d;
            this.placeholder = (defaults & 4) == 0 && placeholder;
            this.animate = (defaults & 8) == 0 && animate;
        }
    }

    /** The pickup or delivery toggle's icon and label. */
    public static final class FulfillmentIcon {

        public final boolean selected;
        @Nullable
        public final FulfillmentType fulfillmentType;
        @DrawableRes
        public final int icon;
        public final boolean hidden;
        @Nullable
        public final FormattedText label;

        /**
         * For example, defaults 20 (4 plus 16) gives icon 0 and a null label, and keeps selected,
         * fulfillmentType and hidden from the arguments.
         */
        public FulfillmentIcon(final boolean selected,
                @Nullable final FulfillmentType fulfillmentType, @DrawableRes final int icon,
                final boolean hidden, @Nullable final FormattedText label, final int defaults) {
            this.selected = (defaults & 1) == 0 && selected;
            this.fulfillmentType = (defaults & 2) == 0 ? fulfillmentType : null;
            this.icon = (defaults & 4) == 0 ? icon : 0;
            this.hidden = (defaults & 8) == 0 && hidden;
            this.label = (defaults & 16) == 0 ? label : null;
        }
    }

    /** The past orders section: the titles entry, then the orders. */
    public static final class SuggestedOrders {

        public final boolean visible;
        @Nullable
        public final List<?> items;

        public SuggestedOrders(final boolean visible, @Nullable final List<?> items) {
            this.visible = visible;
            this.items = items;
        }

        /**
         * Applies the mask before delegating to the two-argument constructor. Defaults 1 with
         * visible true stores false, and defaults 2 stores null items whatever list is passed.
         */
        public SuggestedOrders(final boolean visible, @Nullable final List<?> items,
                final int defaults) {
            this((defaults & 1) == 0 && visible, (defaults & 2) == 0 ? items : null);
        }
    }

    /** The ready time row: the time chosen before, or ASAP. */
    public static final class ReadyTime {

        @Nullable
        public final FormattedText label;
        public final boolean editing;
        public final boolean asapChecked;
        @Nullable
        public final Long scheduledTime;

        /**
         * scheduledTime is a boxed Long, so its default is null rather than 0. Defaults 8
         * therefore clears it even when a time is passed.
         */
        public ReadyTime(@Nullable final FormattedText label, final boolean editing,
                final boolean asapChecked, @Nullable final Long scheduledTime,
                final int defaults) {
            this.label = (defaults & 1) == 0 ? label : null;
            this.editing = (defaults & 2) == 0 && editing;
            // asapChecked can be true only when bit 4 is clear; defaults 4 with asapChecked true
            // stores false.
            this.asapChecked = (defaults & 4) == 0 && asapChecked;
            this.scheduledTime = (defaults & 8) == 0 ? scheduledTime : null;
        }
    }
}
