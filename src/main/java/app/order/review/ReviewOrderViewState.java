/*
 * Immutable snapshot of what the review-order screen shows: cart lines, the current
 * ReviewOrderStatus, display items, the order total, the user's phone number and whether the user
 * has cards. copy and copy$default build a new instance rather than changing fields. equals and
 * hashCode compare all six fields, so two snapshots with equal content are interchangeable. The
 * no-argument and mask constructors supply defaults for an empty screen with Idle status.
 */
package app.order.review;

import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

import app.order.display.Amount;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewOrderViewState {
    public final List<IxleTraCartItem> cartItems;
    public final boolean hasCards;
    /**
     * Kept apart from cartItems; the two lists are set and compared independently, and nothing
     * here keeps them in step.
     */
    public final List<IxleTraItem> items;
    public final ReviewOrderStatus status;
    public final Amount total;
    /**
     * The only reference field without a null check; it defaults to null.
     */
    public final String userPhoneNumber;

    public ReviewOrderViewState(List<IxleTraCartItem> cartItems, ReviewOrderStatus status, List<? extends IxleTraItem> items, Amount total, String userPhoneNumber, boolean hasCards) {
        Intrinsics.checkParameterIsNotNull(cartItems, "cartItems");
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(total, "total");
        this.cartItems = cartItems;
        this.status = status;
        // Stores the caller's list reference as is, narrowing the wildcard type by an unchecked
        // cast; later changes to that list show through this state.
        this.items = (List<IxleTraItem>) items;
        this.total = total;
        this.userPhoneNumber = userPhoneNumber;
        this.hasCards = hasCards;
    }

    public final ReviewOrderViewState copy(List<IxleTraCartItem> cartItems, ReviewOrderStatus status, List<? extends IxleTraItem> items, Amount total, String userPhoneNumber, boolean hasCards) {
        Intrinsics.checkParameterIsNotNull(cartItems, "cartItems");
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(total, "total");
        return new ReviewOrderViewState(cartItems, status, items, total, userPhoneNumber, hasCards);
    }

    // Copies the state, keeping the current value of every parameter whose bit is set in mask.
    public static ReviewOrderViewState copy$default(ReviewOrderViewState state, List cartItems, ReviewOrderStatus status, List items, Amount total, String userPhoneNumber, boolean hasCards, int mask) {
        // Example: mask 61 sets every bit except 2, so only status is replaced and the other five
        // fields carry over from state; mask 0 replaces all six with the passed values.
        return state.copy((mask & 1) != 0 ? state.cartItems : cartItems, (mask & 2) != 0 ? state.status : status, (mask & 4) != 0 ? state.items : items, (mask & 8) != 0 ? state.total : total, (mask & 16) != 0 ? state.userPhoneNumber : userPhoneNumber, (mask & 32) != 0 ? state.hasCards : hasCards);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ReviewOrderViewState) {
                ReviewOrderViewState reviewOrderViewState = (ReviewOrderViewState) obj;
                // Lists are compared with their own equals, so two states holding equal lists in
                // different list objects are equal.
                if (Intrinsics.areEqual(this.cartItems, reviewOrderViewState.cartItems) && Intrinsics.areEqual(this.status, reviewOrderViewState.status) && Intrinsics.areEqual(this.items, reviewOrderViewState.items) && Intrinsics.areEqual(this.total, reviewOrderViewState.total) && Intrinsics.areEqual(this.userPhoneNumber, reviewOrderViewState.userPhoneNumber) && this.hasCards == reviewOrderViewState.hasCards) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        List<IxleTraCartItem> list = this.cartItems;
        int i = 0;
        int result = (list != null ? list.hashCode() : 0) * 31;
        ReviewOrderStatus reviewOrderStatus = this.status;
        result = (result + (reviewOrderStatus != null ? reviewOrderStatus.hashCode() : 0)) * 31;
        List<IxleTraItem> itemList = this.items;
        result = (result + (itemList != null ? itemList.hashCode() : 0)) * 31;
        Amount amount = this.total;
        result = (result + (amount != null ? amount.hashCode() : 0)) * 31;
        String str = this.userPhoneNumber;
        if (str != null) {
            i = str.hashCode();
        }
        result = (result + i) * 31;
        // hasCards adds 1 or 0 after the five object fields have been folded with factor 31.
        return result + (this.hasCards ? 1 : 0);
    }

    public String toString() {
        return "ReviewOrderViewState(cartItems=" + this.cartItems + ", status=" + this.status + ", items=" + this.items + ", total=" + this.total + ", userPhoneNumber=" + this.userPhoneNumber + ", hasCards=" + this.hasCards + ")";
    }

    public ReviewOrderViewState() {
        // Mask 63 sets all six bits, so every field takes its default.
        this(null, null, null, null, null, false, 63);
    }

    // Uses the default value for every parameter whose bit is set in mask.
    public ReviewOrderViewState(List cartItems, ReviewOrderStatus status, List items, Amount total, String userPhoneNumber, boolean hasCards, int mask) {
        // The defaults are a fresh ArrayList for each list, so default instances never share a
        // list, plus Idle status, an Amount of 0 with an empty string, a null phone number and no
        // cards.
        this((mask & 1) != 0 ? new ArrayList() : cartItems, (mask & 2) != 0 ? ReviewOrderStatus.Idle.INSTANCE : status, (mask & 4) != 0 ? new ArrayList() : items, (mask & 8) != 0 ? new Amount(0, "") : total, (mask & 16) != 0 ? null : userPhoneNumber, (mask & 32) != 0 ? false : hasCards);
    }
}
