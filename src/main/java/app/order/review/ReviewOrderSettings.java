package app.order.review;

import androidx.annotation.Nullable;

/**
 * The review screen's settings, taken from the app's boolean and integer resources and the
 * currency the app prices in.
 */
public final class ReviewOrderSettings {

    /** Whether the order needs the user's phone number. */
    public final boolean contactInfoRequired;

    /** The tip, in cents, that the custom tip dialog starts at. */
    public final int customTipDefault;

    /** The tip percent an order starts with. */
    public final int defaultTipPercent;

    /** The currency code amounts are shown in. */
    @Nullable
    public final String currencyCode;

    /** Whether the ready time is chosen in the picker. */
    public final boolean readyTimePickerEnabled;

    /** Whether the order is priced again when another ready day is chosen. */
    public final boolean refreshOnReadyDayChange;

    /** Whether tips are chosen as percents (else as amounts). */
    public final boolean percentTippingEnabled;

    /** Whether upsell rows are shown. */
    public final boolean upsellsEnabled;

    /** Whether the user picks among several cards. */
    public final boolean multiCardPickerEnabled;

    /**
     * @param mask bit 9 leaves {@code unusedTitle} and bit 10 {@code unusedMessage} at null.
     */
    public ReviewOrderSettings(final boolean contactInfoRequired, final int customTipDefault,
            final int defaultTipPercent, @Nullable final String currencyCode,
            final boolean readyTimePickerEnabled, final boolean refreshOnReadyDayChange,
            final boolean percentTippingEnabled, final boolean upsellsEnabled,
            final boolean multiCardPickerEnabled, @Nullable final Object unusedTitle,
            @Nullable final Object unusedMessage, final int mask) {
        this.contactInfoRequired = contactInfoRequired;
        this.customTipDefault = customTipDefault;
        this.defaultTipPercent = defaultTipPercent;
        this.currencyCode = currencyCode;
        this.readyTimePickerEnabled = readyTimePickerEnabled;
        this.refreshOnReadyDayChange = refreshOnReadyDayChange;
        this.percentTippingEnabled = percentTippingEnabled;
        this.upsellsEnabled = upsellsEnabled;
        this.multiCardPickerEnabled = multiCardPickerEnabled;
    }
}
