/*
 * Defines the action values that each carry one change to the configuration: a tip, a ready time
 * or day, instructions, an upsell choice or the displayed upsells. Each is a final nested subclass
 * of one abstract base. The data-carrying subclasses keep their constructor arguments in public
 * final fields and define value equality, so actions with equal fields compare equal and hash
 * alike. Reference fields are compared with Objects.equals, which treats two nulls as equal, and a
 * null field hashes as 0. NoOpAction has no fields and keeps identity equality.
 */
package app.ixletra.configuration;

import app.order.review.IxleTraConfigurationData;
import com.meldelia.levelup.core.model.ixletra.MenuItem;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public abstract class IxleTraAction {

    /** Action that carries no data; shared as a singleton. */
    public static final class NoOpAction extends IxleTraAction {
        /**
         * Shared instance. Because equals is not overridden, a NoOpAction made through the public
         * constructor does not equal this one.
         */
        public static final NoOpAction INSTANCE = new NoOpAction();
        public NoOpAction() {}
    }

    /** Represents a configuration. */
    public static final class ConfigurationAction extends IxleTraAction {
        public final IxleTraConfigurationData configuration;

        public ConfigurationAction(IxleTraConfigurationData config) {
            this.configuration = config;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // instanceof also rejects null, so equals(null) returns false. The class is final, so
            // no subtype can make equality asymmetric; every subclass below follows the same
            // pattern.
            if (!(o instanceof ConfigurationAction)) {
                return false;
            }
            ConfigurationAction other = (ConfigurationAction) o;
            return Objects.equals(configuration, other.configuration);
        }

        @Override
        public int hashCode() {
            // Matches equals: a null configuration hashes to 0, consistent with null equalling
            // null.
            return configuration != null ? configuration.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Configuration(configuration=" + configuration + ")";
        }
    }

    /** Represents a monetary tip */
    public static final class MonetaryTipAction extends IxleTraAction {
        public final long amount;

        public MonetaryTipAction(long amount) {
            this.amount = amount;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MonetaryTipAction)) {
                return false;
            }
            MonetaryTipAction other = (MonetaryTipAction) o;
            return amount == other.amount;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit amount into 32 bits by XORing its high half onto its low half,
            // which is the result Long.hashCode gives. For 4294967297 (2^32 + 1), both halves are
            // 1, so the hash is 0.
            return (int) (amount ^ amount >>> 32);
        }

        @Override
        public String toString() {
            return "MonetaryTip(amount=" + amount + ")";
        }
    }

    /** Represents a percent tip */
    public static final class PercentTipAction extends IxleTraAction {
        public final int percent;

        public PercentTipAction(int percent) {
            this.percent = percent;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PercentTipAction)) {
                return false;
            }
            PercentTipAction other = (PercentTipAction) o;
            return percent == other.percent;
        }

        @Override
        public int hashCode() {
            // The int percent serves directly as its own hash.
            return percent;
        }

        @Override
        public String toString() {
            return "PercentTip(percent=" + percent + ")";
        }
    }

    /** Represents user defined ready time change. */
    public static final class ReadyTimeAction extends IxleTraAction {

        /** May be null. */
        public final Date readyTime;

        /**
         * The Date reference is kept as passed, so mutating that Date afterwards also changes what
         * this action reports and how it compares.
         */
        public ReadyTimeAction(Date readyTime) {
            this.readyTime = readyTime;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ReadyTimeAction)) {
                return false;
            }
            ReadyTimeAction other = (ReadyTimeAction) o;
            // Date equality compares millisecond instants, so two distinct Date objects for the
            // same moment make equal actions.
            return Objects.equals(readyTime, other.readyTime);
        }

        @Override
        public int hashCode() {
            return readyTime != null ? readyTime.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ReadyTime(readyTime=" + readyTime + ")";
        }

    }

    /** Represents user defined ready day change. */
    public static final class ReadyDayAction extends IxleTraAction {

        /**
         * equals and hashCode accept a null readyDay in the same way they accept a null readyTime.
         */
        public final Date readyDay;

        public ReadyDayAction(Date readyDay) {
            this.readyDay = readyDay;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ReadyDayAction)) {
                return false;
            }
            ReadyDayAction other = (ReadyDayAction) o;
            return Objects.equals(readyDay, other.readyDay);
        }

        @Override
        public int hashCode() {
            return readyDay != null ? readyDay.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ReadyDay(readyDay=" + readyDay + ")";
        }

    }

    /** Represents user defined instructions change. */
    public static final class InstructionsAction extends IxleTraAction {

        public final String instructions;

        public InstructionsAction(String instructions) {
            this.instructions = instructions;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof InstructionsAction)) {
                return false;
            }
            InstructionsAction other = (InstructionsAction) o;
            // String comparison is case-sensitive, so "Extra ice" and "extra ice" make different
            // actions.
            return Objects.equals(instructions, other.instructions);
        }

        @Override
        public int hashCode() {
            return instructions != null ? instructions.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Instructions(instructions=" + instructions + ")";
        }

    }

    /** Represents user menu item upsell selection change. */
    public static final class UpsellItem extends IxleTraAction {

        public final MenuItem menuItem;

        public final long upsellId;

        public UpsellItem(MenuItem menuItem, long upsellId) {
            this.menuItem = menuItem;
            this.upsellId = upsellId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof UpsellItem)) {
                return false;
            }
            UpsellItem other = (UpsellItem) o;
            // Both fields must match, so the same menu item under two upsell ids gives two unequal
            // actions.
            return Objects.equals(menuItem, other.menuItem) && upsellId == other.upsellId;
        }

        @Override
        public int hashCode() {
            // Combines the field hashes as item hash * 31 + id hash. With a null item and upsellId
            // 7, this is 0 * 31 + 7 = 7. Int overflow simply wraps.
            return (menuItem != null ? menuItem.hashCode() : 0) * 31 + (int) (upsellId ^ upsellId >>> 32);
        }

        @Override
        public String toString() {
            return "UpsellItem(menuItem=" + menuItem + ", upsellId=" + upsellId + ")";
        }

    }

    /** Represents displayed upsells for the menu. */
    public static final class DisplayedUpsellIdsAction extends IxleTraAction {

        public final List<Long> displayedUpsellIds;

        public DisplayedUpsellIdsAction(List<Long> displayedUpsellIds) {
            this.displayedUpsellIds = displayedUpsellIds;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DisplayedUpsellIdsAction)) {
                return false;
            }
            DisplayedUpsellIdsAction other = (DisplayedUpsellIdsAction) o;
            // List equality goes element by element in order. So [1, 2] and [2, 1] differ, while
            // any two List implementations holding the same ids in the same order are equal.
            return Objects.equals(displayedUpsellIds, other.displayedUpsellIds);
        }

        @Override
        public int hashCode() {
            // The list hash depends on order. For [1, 2] it is (31 * 1 + 1) * 31 + 2 = 994.
            return displayedUpsellIds != null ? displayedUpsellIds.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "DisplayedUpsellIds(displayedUpsellIds=" + displayedUpsellIds + ")";
        }
    }

}
