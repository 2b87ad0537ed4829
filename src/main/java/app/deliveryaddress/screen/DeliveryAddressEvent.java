/*
 * Set of one-shot events the delivery address screens send to DeliveryAddressNavigator, which
 * picks its action by testing the event's subclass. Events with a payload require a non-null
 * place, address or message in their constructors and compare by that value, so two events with
 * equal payloads are equal. AddAddressEvent has no data and is matched against its shared
 * INSTANCE; SelectAddressEvent carries only a transitions flag.
 */
package app.deliveryaddress.screen;

import com.meldelia.levelup.core.model.PlacesPrediction;
import com.meldelia.levelup.core.model.UserAddress;

import app.mobile.client.ui.text.FormattedText;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Base type with no state; the navigator dispatches on subclasses with instanceof, so a new
 * subclass does nothing until a branch for it is added there.
 */
public abstract class DeliveryAddressEvent {

    public DeliveryAddressEvent() {
    }

    /**
     * Raised when a place prediction is chosen; the navigator opens the edit screen with that
     * prediction's place id.
     */
    public static final class SelectedPlaceEvent extends DeliveryAddressEvent {

        @NotNull
        public final PlacesPrediction place;

        public SelectedPlaceEvent(@NotNull PlacesPrediction place) {
            super();
            if (place == null) {
                Intrinsics.checkNotNullParameter(place, "place");
                throw null;
            } else {
                this.place = place;
            }
        }

        /**
         * Equal when both wrap equal predictions; hashCode below uses the same single field so the
         * two stay consistent.
         */
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof SelectedPlaceEvent) {
                    SelectedPlaceEvent other = (SelectedPlaceEvent) obj;
                    if (Intrinsics.areEqual(this.place, other.place)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            PlacesPrediction place = this.place;
            return place != null ? place.hashCode() : 0;
        }

        public String toString() {
            return "SelectedPlace(place=" + this.place + ")";
        }
    }

    /**
     * Asks to edit an existing saved address; the navigator passes the address itself into the
     * edit screen's parameters.
     */
    public static final class EditAddressEvent extends DeliveryAddressEvent {

        @NotNull
        public final UserAddress address;

        public EditAddressEvent(@NotNull UserAddress address) {
            super();
            if (address == null) {
                Intrinsics.checkNotNullParameter(address, "address");
                throw null;
            } else {
                this.address = address;
            }
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof EditAddressEvent) {
                    EditAddressEvent other = (EditAddressEvent) obj;
                    if (Intrinsics.areEqual(this.address, other.address)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            UserAddress address = this.address;
            return address != null ? address.hashCode() : 0;
        }

        public String toString() {
            return "EditAddress(address=" + this.address + ")";
        }
    }

    /**
     * Ends the flow with a chosen address; the navigator puts it in a result Intent with code -1
     * (Activity.RESULT_OK) and finishes the activity.
     */
    public static final class FinishWithResultEvent extends DeliveryAddressEvent {

        @NotNull
        public final UserAddress address;

        public FinishWithResultEvent(@NotNull UserAddress address) {
            super();
            if (address == null) {
                Intrinsics.checkNotNullParameter(address, "address");
                throw null;
            }
            this.address = address;
        }

        public boolean equals(Object ob) {
            if (this != ob) {
                if (ob instanceof FinishWithResultEvent) {
                    FinishWithResultEvent other = (FinishWithResultEvent) ob;
                    if (Intrinsics.areEqual(this.address, other.address)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            UserAddress address = this.address;
            return address != null ? address.hashCode() : 0;
        }

        public String toString() {
            return "FinishWithResult(address=" + this.address + ")";
        }
    }

    /**
     * Send INSTANCE: the navigator compares with areEqual, and without an equals override only
     * that same object matches, so any other AddAddressEvent falls through every branch.
     */
    public static final class AddAddressEvent extends DeliveryAddressEvent {

        public static final AddAddressEvent INSTANCE = new AddAddressEvent();

        public AddAddressEvent() {
            super();
        }
    }

    public static final class SelectAddressEvent extends DeliveryAddressEvent {

        public final boolean useTransitions;

        /**
         * Defaults to animated transitions.
         */
        public SelectAddressEvent() {
            this(true);
        }

        public SelectAddressEvent(boolean useTransitions) {
            super();
            this.useTransitions = useTransitions;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof SelectAddressEvent) {
                    SelectAddressEvent other = (SelectAddressEvent) obj;
                    if (this.useTransitions == other.useTransitions) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * true hashes to 1 and false to 0, matching equals, which compares only the flag.
         */
        public int hashCode() {
            boolean transitions = this.useTransitions;
            return !transitions ? 0 : transitions ? 1 : 0;
        }

        public String toString() {
            return "SelectAddress(useTransitions=" + this.useTransitions + ")";
        }
    }

    /**
     * Carries a message that the navigator shows through DialogHelper instead of changing screens.
     */
    public static final class ErrorEvent extends DeliveryAddressEvent {

        @NotNull
        public final FormattedText message;

        public ErrorEvent(@NotNull FormattedText message) {
            super();
            if (message == null) {
                Intrinsics.checkNotNullParameter(message, "message");
                throw null;
            } else {
                this.message = message;
            }
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ErrorEvent) {
                    ErrorEvent other = (ErrorEvent) obj;
                    if (Intrinsics.areEqual(this.message, other.message)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            FormattedText message = this.message;
            return message != null ? message.hashCode() : 0;
        }

        public String toString() {
            return "Error(message=" + this.message + ")";
        }
    }
}
