/*
 * Defines the closed set of navigation requests the review-order screen can raise, with one nested
 * subclass per destination; ReviewOrderNavigator turns each into an activity launch, a dialog or a
 * back press. Requests that carry an id or ready-time data are value objects whose equals and
 * hashCode use their fields. AddCreditCard, Back and ShowTipDialog carry nothing and keep Object
 * identity, so the navigator recognises them only when their shared INSTANCE is sent.
 */
package app.order.review;

import com.meldelia.levelup.core.model.ixletra.ReadyTimes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ReviewOrderNavigationEvent {

    public static final class AddCreditCard extends ReviewOrderNavigationEvent {
        /**
         * Send this shared instance; with no equals override, a separately constructed
         * AddCreditCard would not match the navigator's comparison and would be ignored.
         */
        public static final AddCreditCard INSTANCE = new AddCreditCard();

        public AddCreditCard() {
            super(null);
        }
    }

    public static final class AddMenuItem extends ReviewOrderNavigationEvent {
        /**
         * Id of the menu item to open for adding; the navigator copies it into the menu-item
         * activity intent with putMenuItemId.
         */
        public final long menuItemId;

        public AddMenuItem(long j) {
            super(null);
            this.menuItemId = j;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof AddMenuItem) && this.menuItemId == ((AddMenuItem) obj).menuItemId;
            }
            return true;
        }

        public int hashCode() {
            long j = this.menuItemId;
            // Folds the 64-bit id into an int by XOR of its high and low halves, the same as
            // Long.hashCode; for id 5 the halves are 0 and 5, so the hash is 5.
            return (int) (j ^ (j >>> 32));
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("LaunchAddMenuItem(menuItemId=");
            sb.append(this.menuItemId);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class Back extends ReviewOrderNavigationEvent {
        public static final Back INSTANCE = new Back();

        public Back() {
            super(null);
        }
    }

    public static final class EditCartItem extends ReviewOrderNavigationEvent {
        /**
         * Passed to the menu-item activity through putCartItemId rather than putMenuItemId, which
         * is all that separates this launch from AddMenuItem.
         */
        public final long cartItemId;

        public EditCartItem(long j) {
            super(null);
            this.cartItemId = j;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof EditCartItem) && this.cartItemId == ((EditCartItem) obj).cartItemId;
            }
            return true;
        }

        public int hashCode() {
            long j = this.cartItemId;
            return (int) (j ^ (j >>> 32));
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("LaunchEditCartItem(cartItemId=");
            sb.append(this.cartItemId);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class ShowReadyTimePicker extends ReviewOrderNavigationEvent {
        public final ReadyTimes readyTimes;
        public final String timeZone;

        public ShowReadyTimePicker(ReadyTimes readyTimes, String str) {
            super(null);
            // readyTimes must be non-null and the check throws otherwise; timeZone may be null and
            // reaches the picker unchanged.
            Intrinsics.checkParameterIsNotNull(readyTimes, "readyTimes");
            this.readyTimes = readyTimes;
            this.timeZone = str;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ShowReadyTimePicker) {
                    ShowReadyTimePicker showReadyTimePicker = (ShowReadyTimePicker) obj;
                    if (Intrinsics.areEqual(this.readyTimes, showReadyTimePicker.readyTimes) && Intrinsics.areEqual(this.timeZone, showReadyTimePicker.timeZone)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            ReadyTimes times = this.readyTimes;
            int i = 0;
            // Combines the two fields with the usual 31 multiplier, using 0 for a null field; if
            // readyTimes hashes to 2 and timeZone is null, the result is 2 * 31 + 0 = 62.
            int hashCode = (times != null ? times.hashCode() : 0) * 31;
            String str = this.timeZone;
            if (str != null) {
                i = str.hashCode();
            }
            return hashCode + i;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("ShowReadyTimePicker(readyTimes=");
            sb.append(this.readyTimes);
            sb.append(", timeZone=");
            sb.append(this.timeZone);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class ShowTipDialog extends ReviewOrderNavigationEvent {
        public static final ShowTipDialog INSTANCE = new ShowTipDialog();

        public ShowTipDialog() {
            super(null);
        }
    }

    public ReviewOrderNavigationEvent() {
    }

    /**
     * Every subclass calls this with null; the marker argument is ignored and only separates this
     * constructor from the no-argument one.
     */
    public ReviewOrderNavigationEvent(DefaultConstructorMarker defaultConstructorMarker) {
    }
}
