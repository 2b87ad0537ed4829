/*
 * Represents user clicks that should lead outside the current screen: a phone number to dial or a
 * coordinate pair to get directions to. NavigationEventHandler receives these objects and chooses
 * what to launch by testing the subclass. Each subclass is an immutable value compared by its
 * fields, so two events built from the same data are equal.
 */
package app.ixletra.navigation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** Events to be handled by the {@link NavigationEventHandler}. */
public abstract class NavigationEvent {

    public NavigationEvent() {}

    public NavigationEvent(DefaultConstructorMarker marker) {}

    /** When a phone number is clicked. */
    public static final class PhoneClicked extends NavigationEvent {
        public final String phoneNumber;

        /**
         * A null number is rejected here, so the handler can pass phoneNumber on without checking
         * it.
         */
        public PhoneClicked(String phoneNumber) {
            super(null);
            if (phoneNumber == null) {
                Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
                throw null;
            }
            this.phoneNumber = phoneNumber;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof PhoneClicked) {
                    PhoneClicked other = (PhoneClicked) o;
                    if (Intrinsics.areEqual((Object) phoneNumber, (Object) other.phoneNumber)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String phoneNumber = this.phoneNumber;
            return phoneNumber != null ? phoneNumber.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "PhoneClicked(phoneNumber=" + phoneNumber + ")";
        }
    }

    /** When directions to a location are clicked. */
    public static final class DirectionClicked extends NavigationEvent {
        public final double latitude;
        public final double longitude;

        /**
         * No range check is made, so values outside normal latitude or longitude bounds, NaN or
         * infinities are stored as given.
         */
        public DirectionClicked(double latitude, double longitude) {
            super(null);
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof DirectionClicked) {
                    DirectionClicked other = (DirectionClicked) o;
                    // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0,
                    // which keeps equals consistent with the bit-based hashCode below.
                    if (Double.compare(latitude, other.latitude) == 0
                            && Double.compare(longitude, other.longitude) == 0) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            long latitudeBits = Double.doubleToLongBits(latitude);
            long longitudeBits = Double.doubleToLongBits(longitude);
            // Each coordinate's 64 bits are folded into an int by XOR of the high and low halves;
            // for latitude 0.0 and longitude 1.0 this gives 0 * 31 + 0x3FF00000, which is
            // 1072693248.
            return (int) (latitudeBits ^ latitudeBits >>> 32) * 31
                    + (int) (longitudeBits ^ longitudeBits >>> 32);
        }

        @Override
        public String toString() {
            return "DirectionClicked(lat=" + latitude + ", long=" + longitude + ")";
        }
    }
}
