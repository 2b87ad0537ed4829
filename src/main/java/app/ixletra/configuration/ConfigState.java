/*
 * Models the order-ahead configuration screen as a closed set of states: a single shared empty
 * value, a success that carries the order info and whether times exist for today, an inline error
 * with one message, and an order error with a title plus optional text and an optional resource
 * id. Each state with fields sets them once in its constructor and never changes them. Success,
 * InlineError and OrderError compare and hash by field value, so two instances built from equal
 * fields are interchangeable.
 */
package app.ixletra.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.order.display.OrderInfo;

import kotlin.jvm.internal.Intrinsics;

/** The state of the order ahead configuration. */
public abstract class ConfigState {
    /**
     * Takes no arguments and holds no state; each subclass's constructor calls it first.
     */
    public ConfigState(
    ) {
    }

    /** The empty state. */
    public static final class Empty extends ConfigState {
        /**
         * Empty overrides neither equals nor hashCode, so two Empty objects are equal only if they
         * are the same object; comparisons match only when both sides use this shared instance,
         * since a separate new Empty() is not equal to it.
         */
        public static final Empty INSTANCE = new Empty();

        public Empty() {
            super(  );
        }

    }

    /** The successful state with the order info. */
    public static final class Success extends ConfigState {
        /**
         * Declared non-null, but the constructor does not check it, so equals and hashCode still
         * treat a null value as a possible case.
         */
        @NonNull
        public final OrderInfo orderInfo;
        /**
         * Whether any times are available for today, taken as given from the caller.
         */
        public final boolean hasTimesForToday;

        public Success(@NonNull OrderInfo orderInfo, boolean hasTimesForToday) {
            super(  );
            this.orderInfo = orderInfo;
            this.hasTimesForToday = hasTimesForToday;
        }



        /**
         * Equal only to another Success whose order info is equal (null-safe through
         * Intrinsics.areEqual) and whose today flag matches.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Success)) {
                return false;
            } else {
                Success success = (Success)other;
                return Intrinsics.areEqual(this.orderInfo, success.orderInfo) && this.hasTimesForToday == success.hasTimesForToday;
            }
        }

        @Override
        public int hashCode() {
            OrderInfo info = this.orderInfo;
            // Combines the order info hash with the flag: for an order info hash of 7 and
            // hasTimesForToday true, the result is 7 * 31 + 1 = 218; a null order info contributes
            // 0.
            int result = (info != null ? info.hashCode() : 0) * 31;
            boolean hasTimes = this.hasTimesForToday;
            return result + (hasTimes ? 1 : 0);
        }

        @NonNull
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Success(orderInfo=");
            sb.append(this.orderInfo);
            sb.append(", hasTimesForToday=");
            boolean hasTimes = this.hasTimesForToday;
            sb.append(hasTimes);
            sb.append(")");
            return sb.toString();
        }
    }

    /** An inline error. */
    public static final class InlineError extends ConfigState {
        @NonNull
        public final String errorMessage;

        public InlineError(@NonNull String errorMessage) {
            super(  );
            this.errorMessage = errorMessage;
        }


        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof InlineError)) {
                return false;
            } else {
                InlineError inlineError = (InlineError)other;
                // Intrinsics.areEqual compares by equals and treats two nulls as equal, so the
                // result stays consistent with hashCode below.
                return Intrinsics.areEqual((Object) this.errorMessage, (Object) inlineError.errorMessage);
            }
        }

        @Override
        public int hashCode() {
            String message = this.errorMessage;
            // A null message hashes to 0, matching equals, which also counts two null messages as
            // equal.
            return message != null ? message.hashCode() : 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "InlineError(errorMessage=" + this.errorMessage + ")";
        }
    }

    /** An order error. */
    public static final class OrderError extends ConfigState {
        @NonNull
        public final String errorTitle;
        @Nullable public final String errorMessage;
        @Nullable public final Integer errorMessageResId;

        /**
         * Folds the three fields in declaration order with a multiplier of 31: for title hash 2,
         * no message and resource id 5, the result is (2 * 31 + 0) * 31 + 5 = 1927.
         */
        @Override
        public int hashCode() {
            int result = errorTitle != null ? errorTitle.hashCode() : 0;
            result = 31 * result + (errorMessage != null ? errorMessage.hashCode() : 0);
            result = 31 * result + (errorMessageResId != null ? errorMessageResId.hashCode() : 0);
            return result;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OrderError)) {
                return false;
            }

            OrderError orderError = (OrderError) other;

            // Each field is compared null-safely in the same order that hashCode folds them, so
            // equal errors always hash alike.
            if (!Intrinsics.areEqual((Object) this.errorTitle, (Object) orderError.errorTitle)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) this.errorMessage, (Object) orderError.errorMessage)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.errorMessageResId, orderError.errorMessageResId)) {
                return false;
            }
            return true;
        }

        /**
         * errorMessage and errorMessageResId are both optional and are stored without checks, so
         * either, both or neither may be set.
         */
        public OrderError(@NonNull String errorTitle, @Nullable String errorMessage, @Nullable Integer errorMessageResId) {
            super();
            this.errorMessageResId=errorMessageResId;
            this.errorTitle = errorTitle;
            this.errorMessage = errorMessage;
        }


        @NonNull
        @Override
        public String toString() {
            // Prints every field, printing null for an absent message or resource id.
            return "OrderError(errorTitle=" + this.errorTitle + ", errorMessage=" + this.errorMessage + ", " +
                    "errorMessageResId=" + this.errorMessageResId + ")";

        }
    }
}
