/*
 * Defines the update values, final nested subclasses of one abstract base, that describe a
 * configuration change after it has happened; the mappers in this package build them from stored
 * values. Updates that carry data keep it in public final fields and define equality and hashing
 * over all of those fields, with null handled through Objects.equals and a 0 hash. The two tip
 * updates hold both the previous and the new value, while the others hold only the new one. The
 * reset and cleared updates carry nothing and keep identity equality, so a separately constructed
 * one never equals its INSTANCE.
 */
package app.ixletra.configuration;

import app.order.review.IxleTraConfigurationData;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Base class of the updates to an order ahead configuration.
 */
public abstract class IxleTraUpdate {

    /**
     * {@link IxleTraUpdate An update} containing the new configuration.
     */
    public static final class ConfigurationUpdated extends IxleTraUpdate {

        public final IxleTraConfigurationData configuration;

        public ConfigurationUpdated(IxleTraConfigurationData configuration) {
            this.configuration = configuration;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ConfigurationUpdated)) {
                return false;
            }
            ConfigurationUpdated other = (ConfigurationUpdated) o;
            return Objects.equals(configuration, other.configuration);
        }

        @Override
        public int hashCode() {
            return configuration != null ? configuration.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ConfigurationUpdated(configuration=" + configuration + ")";
        }

    }

    /**
     * {@link IxleTraUpdate An update} containing both old and new monetary tip values.
     */
    public static final class MonetaryTipUpdated extends IxleTraUpdate {

        /**
         * Boxed so it can be null. TipChangeZipper sets it to null when the old configuration has
         * no tip amount, whereas newMoney is a primitive and always holds a value.
         */
        public final Long oldMoney;
        public final long newMoney;

        /**
         * The amounts are stored exactly as given, with no conversion between the dollars
         * parameters and the money fields.
         */
        public MonetaryTipUpdated(Long oldDollars, long newDollars) {
            this.oldMoney = oldDollars;
            this.newMoney = newDollars;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MonetaryTipUpdated)) {
                return false;
            }
            MonetaryTipUpdated other = (MonetaryTipUpdated) o;
            // Objects.equals compares the boxed old amounts by value, so two Long objects of 100
            // match and null matches only null. The new amounts compare as primitives.
            return Objects.equals(oldMoney, other.oldMoney) && newMoney == other.newMoney;
        }

        @Override
        public int hashCode() {
            // A null old amount contributes 0. For old 100 and new 150, the hash is 100 * 31 + 150
            // = 3250, because a small non-negative long hashes to itself.
            return (oldMoney != null ? oldMoney.hashCode() : 0) * 31 + (int) (newMoney ^ newMoney >>> 32);
        }

        @Override
        public String toString() {
            return "MonetaryTipUpdated(oldMoney=" + oldMoney + ", newMoney=" + newMoney + ")";
        }

    }

    /**
     * {@link IxleTraUpdate An update} containing both old and new percent-based tip values.
     */
    public static final class PercentTipUpdated extends IxleTraUpdate {

        public final int oldPercent;
        public final int newPercent;

        public PercentTipUpdated(int oldPercent, int newPercent) {
            this.oldPercent = oldPercent;
            this.newPercent = newPercent;
        }

        /**
         * Returns the same value as the public newPercent field.
         */
        public final int getNewPercent() {
            return newPercent;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PercentTipUpdated)) {
                return false;
            }
            PercentTipUpdated other = (PercentTipUpdated) o;
            return oldPercent == other.oldPercent && newPercent == other.newPercent;
        }

        @Override
        public int hashCode() {
            // For old 15 and new 20, the hash is 15 * 31 + 20 = 485. Distinct pairs can collide:
            // (1, 31) and (2, 0) both give 62, and equals then tells them apart.
            return oldPercent * 31 + newPercent;
        }

        @Override
        public String toString() {
            return "PercentTipUpdated(oldPercent=" + oldPercent + ", newPercent=" + newPercent + ")";
        }

    }

    /**
     * {@link IxleTraUpdate An update} containing either null or a ready time Date.
     */
    public static final class ReadyTimeUpdated extends IxleTraUpdate {

        /**
         * A null value still makes a ReadyTimeUpdated. It never equals ReadyTimeReset, because
         * equals requires this class.
         */
        public final Date readyTime;

        public ReadyTimeUpdated(Date readyTime) {
            this.readyTime = readyTime;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ReadyTimeUpdated)) {
                return false;
            }
            ReadyTimeUpdated other = (ReadyTimeUpdated) o;
            // Dates match when they denote the same millisecond, whatever their object identity.
            return Objects.equals(readyTime, other.readyTime);
        }

        @Override
        public int hashCode() {
            return readyTime != null ? readyTime.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ReadyTimeUpdated(readyTime=" + readyTime + ")";
        }

    }

    /**
     * {@link IxleTraUpdate An update} containing either null or an instructions String.
     */
    public static final class InstructionsUpdated extends IxleTraUpdate {

        public final String instructions;

        public InstructionsUpdated(String instructions) {
            this.instructions = instructions;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof InstructionsUpdated)) {
                return false;
            }
            InstructionsUpdated other = (InstructionsUpdated) o;
            return Objects.equals(instructions, other.instructions);
        }

        @Override
        public int hashCode() {
            return instructions != null ? instructions.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "InstructionsUpdated(instructions=" + instructions + ")";
        }

    }

    /**
     * {@link IxleTraUpdate An update} containing the displayed upsell ids.
     */
    public static final class DisplayedUpsellIdsUpdated extends IxleTraUpdate {

        /**
         * Kept as the given reference, so equals and hashCode follow the list's contents at the
         * moment they run.
         */
        public final List<Long> displayedUpsellIds;

        public DisplayedUpsellIdsUpdated(
                List<Long> displayedUpsellIds) {
            this.displayedUpsellIds = displayedUpsellIds;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DisplayedUpsellIdsUpdated)) {
                return false;
            }
            DisplayedUpsellIdsUpdated other = (DisplayedUpsellIdsUpdated) o;
            return Objects.equals(displayedUpsellIds, other.displayedUpsellIds);
        }

        @Override
        public int hashCode() {
            return displayedUpsellIds != null ? displayedUpsellIds.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "DisplayedUpsellIdsUpdated(displayedUpsellIds=" + displayedUpsellIds + ")";
        }

    }

    /**
     * The ready time was reset.
     */
    public static final class ReadyTimeReset extends IxleTraUpdate {
        /**
         * Has no equals override, so equality is by reference and this INSTANCE is the value to
         * compare against.
         */
        public static final ReadyTimeReset INSTANCE = new ReadyTimeReset();
    }

    /**
     * The ready day was reset.
     */
    public static final class ReadyDayReset extends IxleTraUpdate {
        /**
         * Shared instance with identity equality, like ReadyTimeReset.
         */
        public static final ReadyDayReset INSTANCE = new ReadyDayReset();
    }

    /**
     * The tip was reset.
     */
    public static final class TipReset extends IxleTraUpdate {
        /**
         * Shared instance with identity equality, like ReadyTimeReset.
         */
        public static final TipReset INSTANCE = new TipReset();
    }

    /**
     * The cart was cleared.
     */
    public static final class CartCleared extends IxleTraUpdate {
        /**
         * Shared instance with identity equality, like ReadyTimeReset.
         */
        public static final CartCleared INSTANCE = new CartCleared();
    }

}
