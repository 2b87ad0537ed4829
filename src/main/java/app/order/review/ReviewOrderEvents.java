package app.order.review;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.ixletra.MenuItem;
import com.meldelia.levelup.core.model.ixletra.ReadyTimes;

import java.util.Date;

/**
 * What the review-order screen tells its {@link ReviewOrderViewModel}: the cart lines, tip, card,
 * instructions, ready time and upsell rows each send one of these.
 */
public abstract class ReviewOrderEvents {

    private ReviewOrderEvents() {
    }

    /** A card was picked from the card list to pay with. */
    public static final class CreditCardSelected extends ReviewOrderEvents {

        @NonNull
        public final CreditCard creditCard;

        public CreditCardSelected(@NonNull final CreditCard creditCard) {
            this.creditCard = creditCard;
        }
    }

    /** The card to pay with changed on another screen (a card was added). */
    public static final class CreditCardChanged extends ReviewOrderEvents {

        @NonNull
        public final CreditCard creditCard;

        public CreditCardChanged(@NonNull final CreditCard creditCard) {
            this.creditCard = creditCard;
        }
    }

    /** The special instructions were edited. */
    public static final class InstructionsChanged extends ReviewOrderEvents {

        @NonNull
        public final String instructions;

        public InstructionsChanged(@NonNull final String instructions) {
            this.instructions = instructions;
        }
    }

    /** The special instructions were confirmed. */
    public static final class InstructionsSubmitted extends ReviewOrderEvents {

        @NonNull
        public final String instructions;

        public InstructionsSubmitted(@NonNull final String instructions) {
            this.instructions = instructions;
        }
    }

    /** A tip percent was chosen. */
    public static final class PercentTipEntered extends ReviewOrderEvents {

        public final int percent;

        public PercentTipEntered(final int percent) {
            this.percent = percent;
        }
    }

    /** A tip amount was entered, as typed ("$2.50"). */
    public static final class MonetaryTipEntered extends ReviewOrderEvents {

        @NonNull
        public final String value;

        public MonetaryTipEntered(@NonNull final String value) {
            this.value = value;
        }
    }

    /** A day was picked for the ready time. */
    public static final class DaySelectedEvent extends ReviewOrderEvents {

        @NonNull
        public final Date day;

        public DaySelectedEvent(@NonNull final Date day) {
            this.day = day;
        }
    }

    /** A ready time was picked; {@code isAsapTime} when it is the soonest one. */
    public static final class ReadyTimeSelectedEvent extends ReviewOrderEvents {

        @NonNull
        public final Date readyTime;

        public final boolean isAsapTime;

        public ReadyTimeSelectedEvent(@NonNull final Date readyTime, final boolean isAsapTime) {
            this.readyTime = readyTime;
            this.isAsapTime = isAsapTime;
        }
    }

    /** The ready times offered for the order, and their time zone, changed. */
    public static final class ReadyTimesChangedEvent extends ReviewOrderEvents {

        @NonNull
        public final ReadyTimes readyTimes;

        @NonNull
        public final String timeZone;

        public ReadyTimesChangedEvent(@NonNull final ReadyTimes readyTimes, @NonNull final String timeZone) {
            this.readyTimes = readyTimes;
            this.timeZone = timeZone;
        }
    }

    /** An error is to be shown inside the screen. */
    public static final class InlineErrorShown extends ReviewOrderEvents {

        @NonNull
        public final String errorMessage;

        public InlineErrorShown(@NonNull final String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }

    /** An upsell item whose default options are valid is to be added to the cart. */
    public static final class UpsellSelected extends ReviewOrderEvents {

        @NonNull
        public final MenuItem menuItem;

        public final long upsellId;

        public UpsellSelected(@NonNull final MenuItem menuItem, final long upsellId) {
            this.menuItem = menuItem;
            this.upsellId = upsellId;
        }
    }

    /** An upsell item needs its options chosen before it can be added. */
    public static final class SelectUpsellOptions extends ReviewOrderEvents {

        @NonNull
        public final MenuItem menuItem;

        public final long upsellId;

        public SelectUpsellOptions(@NonNull final MenuItem menuItem, final long upsellId) {
            this.menuItem = menuItem;
            this.upsellId = upsellId;
        }
    }

    /** The tip amount entry was asked for. */
    public static final class MonetaryTipClicked extends ReviewOrderEvents {

        public static final MonetaryTipClicked INSTANCE = new MonetaryTipClicked();

        private MonetaryTipClicked() {
        }
    }

    /** The screen asked to load the order again. */
    public static final class RefreshRequested extends ReviewOrderEvents {

        public static final RefreshRequested INSTANCE = new RefreshRequested();

        private RefreshRequested() {
        }
    }

    /** The order is to be loaded (when the screen starts). */
    public static final class ReloadRequested extends ReviewOrderEvents {

        public static final ReloadRequested INSTANCE = new ReloadRequested();

        private ReloadRequested() {
        }
    }

    /** The order settings are to be read again. */
    public static final class OrderRefreshRequested extends ReviewOrderEvents {

        public static final OrderRefreshRequested INSTANCE = new OrderRefreshRequested();

        private OrderRefreshRequested() {
        }
    }
}
