/*
 * Represents the tip choice as a closed set: no tip, a fixed amount, or a percentage. Monetary and
 * Percent compare by their single value, while None has no equals override and is matched only
 * through its shared INSTANCE.
 */
package app.order.review;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class TipOption {

    public static final class Monetary extends TipOption {
        /**
         * Stored as a whole long; this class applies no unit or range check.
         */
        public final long amount;

        public Monetary(long j) {
            super(null);
            this.amount = j;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof Monetary) && this.amount == ((Monetary) obj).amount;
            }
            return true;
        }

        public int hashCode() {
            long j = this.amount;
            // Same high-half XOR low-half fold as Long.hashCode.
            return (int) (j ^ (j >>> 32));
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("Monetary(amount=");
            sb.append(this.amount);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class None extends TipOption {
        public static final None INSTANCE = new None();

        public None() {
            super(null);
        }
    }

    public static final class Percent extends TipOption {
        /**
         * Any int is accepted here, with no range check.
         */
        public final int percent;

        public Percent(int i) {
            super(null);
            this.percent = i;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof Percent) && this.percent == ((Percent) obj).percent;
            }
            return true;
        }

        public int hashCode() {
            // The percent value is its own hash, so Percent(15) hashes to 15.
            return this.percent;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("Percent(percent=");
            sb.append(this.percent);
            sb.append(")");
            return sb.toString();
        }
    }

    public TipOption() {
    }

    /**
     * Subclasses pass null to this constructor; the marker is ignored.
     */
    public TipOption(DefaultConstructorMarker defaultConstructorMarker) {
    }
}
