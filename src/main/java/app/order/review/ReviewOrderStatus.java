/*
 * Models the submission state of the review-order screen as a closed set of cases, held in
 * ReviewOrderViewState's status field. Idle, Submitting, Placed and Complete are data-free
 * singletons compared by identity. Invalid, InlineError and OrderError carry display text and
 * compare by value; that text is a literal string, a string resource id, or both.
 * contactInfoRequiredError builds the one predefined Invalid case.
 */
package app.order.review;

import app.resources.strings.StringResourceIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ReviewOrderStatus {

    public static final class Complete extends ReviewOrderStatus {
        public static final Complete INSTANCE = new Complete();

        public Complete() {
            super(null);
        }
    }

    public static final class Idle extends ReviewOrderStatus {
        /**
         * Idle is the status a default ReviewOrderViewState starts with.
         */
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }
    }

    public static final class Invalid extends ReviewOrderStatus {
        /**
         * Text for the invalid state comes either as a ready string in message or as a string
         * resource id in messageResId; either may be null, and both are null for the no-argument
         * form.
         */
        public final String message;
        public final Integer messageResId;

        public Invalid() {
            // Mask 3 sets both bits, so message and messageResId are both null whatever is passed.
            this(null, null, 3);
        }

        // Uses null for every parameter whose bit is set in mask.
        public Invalid(String str, Integer num, int mask) {
            super(null);
            // Bit 1 clears message and bit 2 clears messageResId; with mask 1, as in
            // contactInfoRequiredError, message becomes null while the resource id is kept.
            this.message = (mask & 1) != 0 ? null : str;
            this.messageResId = (mask & 2) != 0 ? null : num;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Invalid) {
                    Invalid invalid = (Invalid) obj;
                    if (Intrinsics.areEqual(this.message, invalid.message) && Intrinsics.areEqual(this.messageResId, invalid.messageResId)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            String str = this.message;
            int i = 0;
            // Hashes message, then messageResId, with factor 31 and 0 for null; a null message
            // with resource id 7 gives 0 * 31 + 7 = 7.
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            Integer num = this.messageResId;
            if (num != null) {
                i = num.hashCode();
            }
            return hashCode + i;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("Invalid(message=");
            sb.append(this.message);
            sb.append(", messageResId=");
            sb.append(this.messageResId);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class InlineError extends ReviewOrderStatus {
        public final String errorMessage;

        public InlineError(String str) {
            super(null);
            // Unlike Invalid, an inline error always has literal text; a null errorMessage throws
            // here.
            Intrinsics.checkParameterIsNotNull(str, "errorMessage");
            this.errorMessage = str;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof InlineError) && Intrinsics.areEqual(this.errorMessage, ((InlineError) obj).errorMessage);
            }
            return true;
        }

        public int hashCode() {
            String str = this.errorMessage;
            if (str != null) {
                return str.hashCode();
            }
            return 0;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("InlineError(errorMessage=");
            sb.append(this.errorMessage);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class OrderError extends ReviewOrderStatus {
        public final String errorMessage;
        public final Integer errorMessageResId;
        public final String errorTitle;

        public OrderError(String errorTitle, String errorMessage, Integer errorMessageResId) {
            super(null);
            // errorTitle is required and throws when null; errorMessage and errorMessageResId are
            // optional and may both be null.
            Intrinsics.checkParameterIsNotNull(errorTitle, "errorTitle");
            this.errorTitle = errorTitle;
            this.errorMessage = errorMessage;
            this.errorMessageResId = errorMessageResId;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof OrderError) {
                    OrderError orderError = (OrderError) obj;
                    if (Intrinsics.areEqual(this.errorTitle, orderError.errorTitle) && Intrinsics.areEqual(this.errorMessage, orderError.errorMessage) && Intrinsics.areEqual(this.errorMessageResId, orderError.errorMessageResId)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            String title = this.errorTitle;
            int i = 0;
            // Folds title, message and resource id in that order with factor 31; with title hash
            // 1, a null message and a null id, the result is (1 * 31 + 0) * 31 + 0 = 961.
            int result = (title != null ? title.hashCode() : 0) * 31;
            String message = this.errorMessage;
            result = (result + (message != null ? message.hashCode() : 0)) * 31;
            Integer num = this.errorMessageResId;
            if (num != null) {
                i = num.hashCode();
            }
            return result + i;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("OrderError(errorTitle=");
            sb.append(this.errorTitle);
            sb.append(", errorMessage=");
            sb.append(this.errorMessage);
            sb.append(", errorMessageResId=");
            sb.append(this.errorMessageResId);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class Placed extends ReviewOrderStatus {
        public static final Placed INSTANCE = new Placed();

        public Placed() {
            super(null);
        }
    }

    public static final class Submitting extends ReviewOrderStatus {
        public static final Submitting INSTANCE = new Submitting();

        public Submitting() {
            super(null);
        }
    }

    /**
     * The only constructor; subclasses pass null, and the marker is ignored.
     */
    public ReviewOrderStatus(DefaultConstructorMarker defaultConstructorMarker) {
    }

    /**
     * Factory for the missing-contact-info case: mask 1 forces message to null, so only the
     * resource id is set and equality depends on that id alone.
     */
    public static final Invalid contactInfoRequiredError() {
        return new Invalid(null, Integer.valueOf(StringResourceIds.levelup_order_ahead_review_order_contact_info_required_message), 1);
    }
}
