/*
 * Defines the rows of an order review list as value classes under one abstract base that
 * implements ListRow. Each subclass passes an integer type code to the base constructor, and the
 * base stores it in type; AmountItem and HeaderItem let the caller choose that code, while the
 * rest fix it. matchesType compares those codes to decide whether two rows are the same kind, and
 * isSameContent compares whole rows through each subclass's equals. CartItem and PaymentCardItem
 * narrow matchesType to rows with the same id, and InstructionsItem and PhoneNumberItem make
 * isSameContent true for any non-null row. Constructors and copy methods reject null required
 * arguments through Intrinsics.checkNotNullParameter, and every subclass except EmptyItem builds
 * equals, hashCode and toString from all of its fields.
 */
package app.order.review;

import app.order.display.Amount;
import app.order.list.ListRow;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.ixletra.MenuItem;
import com.meldelia.levelup.core.model.ixletra.Upsell;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.util.Date;
import java.util.List;

/** Encapsulates each of the items in the order details view. */
public abstract class IxleTraItem implements ListRow {
    /**
     * Row kind code, set once by the constructor and read by getType and matchesType. The fixed
     * codes in this file are 1, 3, 5, 8 to 15, 17 and 18; HeaderItem defaults to 6, and AmountItem
     * always takes its code from the caller.
     */
    public final int type;

    @Override
    public int getType() {
        return this.type;
    }

    /**
     * Default content check that hands this row and the other one to Intrinsics.a. InstructionsItem and
     * PhoneNumberItem override it to skip any comparison.
     */
    @Override
    public boolean isSameContent(ListRow listRow) {
        // A null row never yields a result. The code calls Intrinsics.areEqual("item") and then `throw null`,
        // which raises a NullPointerException if that call returns. Every null check in this file
        // follows the same pattern.
        if (listRow != null) {
            // Because this is never null here, Intrinsics.areEqual calls this.equals(listRow), so
            // the answer is the subclass's field-by-field equality. EmptyItem does not override
            // equals, so it matches only the identical instance.
            return Intrinsics.areEqual((Object) this, (Object) listRow);
        }
        Intrinsics.checkNotNullParameter(listRow, "item");
        throw null;
    }

    /**
     * Two rows match when their type codes are equal, whatever their classes. A caller-chosen
     * AmountItem or HeaderItem code that equals another subclass's fixed code therefore also
     * matches that subclass. CartItem and PaymentCardItem replace this test with an id comparison.
     */
    @Override
    public boolean matchesType(ListRow listRow) {
        if (listRow != null) {
            return listRow.getType() == this.type;
        }
        Intrinsics.checkNotNullParameter(listRow, "item");
        throw null;
    }

    /**
     * Row that shows an Amount under an int name, with a type code the caller picks. The code is
     * stored both in the base type field and in itemType, so matchesType groups amount rows by
     * that caller-chosen code.
     */
    public static final class AmountItem extends IxleTraItem {
        public final Amount amount;
        public final int name;
        public final int itemType;

        public AmountItem(int name, Amount amount, int itemType) {
            // The caller's itemType becomes the base type, so getType and the itemType field
            // always hold the same value.
            super(itemType, null);
            if (amount != null) {
                this.name = name;
                this.amount = amount;
                this.itemType = itemType;
                return;
            }
            Intrinsics.checkNotNullParameter(amount, "amount");
            throw null;
        }

        /**
         * Each set bit in mask takes that value from amountItem instead of from the arguments: 1
         * for name, 2 for amount, 4 for itemType. For mask 5, the result keeps the old name and
         * itemType and uses the amount passed in; mask 0 uses all three arguments. The result is
         * built through copy, so a null amount passed without bit 2 still fails there.
         */
        public static AmountItem copy$default(AmountItem amountItem, int name, Amount amount, int itemType, int mask) {
            if ((mask & 1) != 0) {
                name = amountItem.name;
            }
            if ((mask & 2) != 0) {
                amount = amountItem.amount;
            }
            if ((mask & 4) != 0) {
                itemType = amountItem.itemType;
            }
            return amountItem.copy(name, amount, itemType);
        }

        /**
         * Returns a new row and leaves the receiver unchanged; the amount null check runs here
         * before the constructor repeats it.
         */
        public final AmountItem copy(int name, Amount amount, int itemType) {
            if (amount != null) {
                return new AmountItem(name, amount, itemType);
            }
            Intrinsics.checkNotNullParameter(amount, "amount");
            throw null;
        }

        /**
         * Equal when name, amount (through Amount.equals) and itemType all match; any object that
         * is not an AmountItem, null included, gives false.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof AmountItem) {
                    AmountItem amountItem = (AmountItem) obj;
                    if (this.name == amountItem.name && Intrinsics.areEqual((Object) this.amount, (Object) amountItem.amount) && this.itemType == amountItem.itemType) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Folds the fields with multiplier 31 in the same order equals compares them, so equal
         * rows hash alike. For name 2, an amount hashing to 10 and itemType 4, the result is (2*31
         * + 10)*31 + 4 = 2236.
         */
        @Override
        public int hashCode() {
            int i = this.name * 31;
            Amount amount = this.amount;
            return ((i + (amount != null ? amount.hashCode() : 0)) * 31) + this.itemType;
        }

        /**
         * Prints itemType under the label _type; the base type field is not printed separately
         * because it holds the same value.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("AmountItem(name=");
            sb.append(this.name);
            sb.append(", amount=");
            sb.append(this.amount);
            sb.append(", _type=");
            sb.append(this.itemType);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Cart line row with fixed type 3. name, price and ingredients must be non-null; id and
     * quantity are plain values with no range check, so a zero or negative quantity is accepted as
     * is.
     */
    public static final class CartItem extends IxleTraItem {
        public final String ingredients;
        public final String name;
        public final int quantity;
        public final Amount price;
        public final long id;

        public CartItem(String name, Amount price, long id, String ingredients, int quantity) {
            super(3, null);
            // The arguments are checked in the order name, price, ingredients. When several are
            // null, only the first one in that order is reported.
            if (name == null) {
                Intrinsics.checkNotNullParameter(name, "name");
                throw null;
            } else if (price == null) {
                Intrinsics.checkNotNullParameter(price, "price");
                throw null;
            } else if (ingredients != null) {
                this.name = name;
                this.price = price;
                this.id = id;
                this.ingredients = ingredients;
                this.quantity = quantity;
            } else {
                Intrinsics.checkNotNullParameter(ingredients, "ingredients");
                throw null;
            }
        }

        /**
         * All five fields must match: the strings and price through equals, and id and quantity by
         * ==.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof CartItem) {
                    CartItem cartItem = (CartItem) obj;
                    if (Intrinsics.areEqual((Object) this.name, (Object) cartItem.name) && Intrinsics.areEqual((Object) this.price, (Object) cartItem.price) && this.id == cartItem.id && Intrinsics.areEqual((Object) this.ingredients, (Object) cartItem.ingredients) && this.quantity == cartItem.quantity) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Folds name, price, id, ingredients and quantity with multiplier 31. The long id is
         * reduced to an int by xor-ing its high and low halves, so id 5 contributes 5 and id
         * 4294967296 (2^32) contributes 1.
         */
        @Override
        public int hashCode() {
            String name = this.name;
            int i = 0;
            int hashCode = (name != null ? name.hashCode() : 0) * 31;
            Amount price = this.price;
            int priceHash = price != null ? price.hashCode() : 0;
            long id = this.id;
            int result = (((hashCode + priceHash) * 31) + ((int) (id ^ (id >>> 32)))) * 31;
            String ingredients = this.ingredients;
            if (ingredients != null) {
                i = ingredients.hashCode();
            }
            return ((result + i) * 31) + this.quantity;
        }

        /**
         * Replaces the type-code test. Another row matches only if it is a CartItem with the same
         * id, so a cart line whose quantity or price changed still counts as the same row, and
         * isSameContent then reports the change through equals.
         */
        @Override
        public boolean matchesType(ListRow listRow) {
            if (listRow != null) {
                return (listRow instanceof CartItem) && ((CartItem) listRow).id == this.id;
            }
            Intrinsics.checkNotNullParameter(listRow, "item");
            throw null;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("CartItem(name=");
            sb.append(this.name);
            sb.append(", price=");
            sb.append(this.price);
            sb.append(", id=");
            sb.append(this.id);
            sb.append(", ingredients=");
            sb.append(this.ingredients);
            sb.append(", quantity=");
            sb.append(this.quantity);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Row with type 1 and no fields. Because it has no equals override, isSameContent holds only
     * between identical instances.
     */
    public static final class EmptyItem extends IxleTraItem {

        /**
         * Sharing this instance keeps repeated empty rows equal to each other; separately
         * constructed EmptyItems are not equal.
         */
        public static final EmptyItem INSTANCE = new EmptyItem();

        public EmptyItem() {
            super(1, null);
        }
    }

    /**
     * Row with type 5 carrying a required message. Equality and hash depend on the message text
     * alone.
     */
    public static final class ErrorItem extends IxleTraItem {
        public final String message;

        public ErrorItem(String message) {
            super(5, null);
            if (message != null) {
                this.message = message;
            } else {
                Intrinsics.checkNotNullParameter(message, "message");
                throw null;
            }
        }

        /**
         * True only for another ErrorItem whose message equals this one's by String.equals.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ErrorItem) && Intrinsics.areEqual((Object) this.message, (Object) ((ErrorItem) obj).message);
            }
            return true;
        }

        /**
         * Returns the message's own hash, which keeps hashCode consistent with the message-only
         * equals.
         */
        @Override
        public int hashCode() {
            String message = this.message;
            if (message != null) {
                return message.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("ErrorItem(message=");
            sb.append(this.message);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Header row whose title and subtitle may each be given as a String, as an Integer titleResId
     * or subtitleResId, as both, or as neither. Every field may be null, and the type code is
     * chosen by the caller with 6 as the default.
     */
    public static final class HeaderItem extends IxleTraItem {
        public final Integer subtitleResId;
        public final String subtitle;
        public final Integer titleResId;
        public final String title;
        public final int itemType;

        public HeaderItem(String title, Integer titleResId, String subtitle, Integer subtitleResId, int itemType) {
            // The type code goes to the base and is also kept in itemType for equals, hashCode and
            // toString.
            super(itemType, null);
            this.title = title;
            this.titleResId = titleResId;
            this.subtitle = subtitle;
            this.subtitleResId = subtitleResId;
            this.itemType = itemType;
        }

        // Each set bit in mask replaces the matching argument with its default (null, or type 6).
        public HeaderItem(String title, Integer titleResId, String subtitle, Integer subtitleResId, int itemType, int mask) {
            // Defaults are resolved before delegating, so the five-argument constructor only sees
            // final values. For mask 16, the strings and ids are kept and the type becomes 6
            // whatever itemType was passed.
            this((mask & 1) != 0 ? null : title,
                    (mask & 2) != 0 ? null : titleResId,
                    (mask & 4) != 0 ? null : subtitle,
                    (mask & 8) != 0 ? null : subtitleResId,
                    (mask & 16) != 0 ? 6 : itemType);
        }

        /**
         * Mask 31 sets all five bits, so the placeholder 0 is discarded and the result is an
         * all-null header with type 6.
         */
        public HeaderItem() {
            this(null, null, null, null, 0, 31);
        }

        /**
         * No argument is checked, because every HeaderItem field accepts null.
         */
        public final HeaderItem copy(String title, Integer titleResId, String subtitle, Integer subtitleResId, int itemType) {
            return new HeaderItem(title, titleResId, subtitle, subtitleResId, itemType);
        }

        /**
         * Compares title, titleResId, subtitle, subtitleResId and the type code. The Integer ids
         * compare by value through equals, so two separately boxed equal ids still match.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof HeaderItem) {
                    HeaderItem headerItem = (HeaderItem) obj;
                    if (Intrinsics.areEqual((Object) this.title, (Object) headerItem.title) && Intrinsics.areEqual(this.titleResId, headerItem.titleResId) && Intrinsics.areEqual((Object) this.subtitle, (Object) headerItem.subtitle) && Intrinsics.areEqual(this.subtitleResId, headerItem.subtitleResId) && this.itemType == headerItem.itemType) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final String getSubtitle() {
            return this.subtitle;
        }

        public final Integer getSubtitleResId() {
            return this.subtitleResId;
        }

        /**
         * Uses the same 31-based fold in the order equals compares the fields, and a null field
         * adds 0. An all-null header with type 6 therefore hashes to (0*31 + 0)*31... ending at
         * exactly 6.
         */
        @Override
        public int hashCode() {
            String title = this.title;
            int i = 0;
            int hashCode = (title != null ? title.hashCode() : 0) * 31;
            Integer titleResId = this.titleResId;
            int titleResult = (hashCode + (titleResId != null ? titleResId.hashCode() : 0)) * 31;
            String subtitle = this.subtitle;
            int subtitleResult = (titleResult + (subtitle != null ? subtitle.hashCode() : 0)) * 31;
            Integer subtitleResId = this.subtitleResId;
            if (subtitleResId != null) {
                i = subtitleResId.hashCode();
            }
            return ((subtitleResult + i) * 31) + this.itemType;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("HeaderItem(title=");
            sb.append(this.title);
            sb.append(", titleResId=");
            sb.append(this.titleResId);
            sb.append(", subtitle=");
            sb.append(this.subtitle);
            sb.append(", subtitleResId=");
            sb.append(this.subtitleResId);
            sb.append(", _type=");
            sb.append(this.itemType);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Row with type 8 holding optional instruction text and an optional character limit. Neither
     * is checked or enforced here, so text longer than the limit is stored as is.
     */
    public static final class InstructionsItem extends IxleTraItem {
        public final String instructions;
        public final Integer instructionsCharLimit;

        public InstructionsItem(String instructions, Integer instructionsCharLimit) {
            super(8, null);
            this.instructions = instructions;
            this.instructionsCharLimit = instructionsCharLimit;
        }

        /**
         * Neither argument is checked, since both fields accept null; the receiver is left
         * unchanged.
         */
        public final InstructionsItem copy(String instructions, Integer instructionsCharLimit) {
            return new InstructionsItem(instructions, instructionsCharLimit);
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof InstructionsItem) {
                    InstructionsItem instructionsItem = (InstructionsItem) obj;
                    if (Intrinsics.areEqual((Object) this.instructions, (Object) instructionsItem.instructions) && Intrinsics.areEqual(this.instructionsCharLimit, instructionsItem.instructionsCharLimit)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final Integer getInstructionsCharLimit() {
            return this.instructionsCharLimit;
        }

        /**
         * Adds the instructions hash times 31 to the limit's hash, with null counting as 0. Text
         * "a" (hash 97) with limit 100 gives 97*31 + 100 = 3107.
         */
        @Override
        public int hashCode() {
            String instructions = this.instructions;
            int i = 0;
            int hashCode = (instructions != null ? instructions.hashCode() : 0) * 31;
            Integer limit = this.instructionsCharLimit;
            if (limit != null) {
                i = limit.hashCode();
            }
            return hashCode + i;
        }

        /**
         * Any non-null row counts as the same content, so an instructions row is never reported as
         * changed, even when its text or limit differs from the row it is compared with.
         */
        @Override
        public boolean isSameContent(ListRow listRow) {
            if (listRow != null) {
                return true;
            }
            Intrinsics.checkNotNullParameter(listRow, "item");
            throw null;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("InstructionsItem(instructions=");
            sb.append(this.instructions);
            sb.append(", instructionsCharLimit=");
            sb.append(this.instructionsCharLimit);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Row with type 9 holding a required location header and subheader.
     */
    public static final class LocationItem extends IxleTraItem {
        public final String locationHeader;
        public final String locationSubheader;

        /**
         * Supplies two empty strings, which pass the non-null checks of the two-argument
         * constructor.
         */
        public LocationItem() {
            this("", "");
        }

        public LocationItem(String locationHeader, String locationSubheader) {
            super(9, null);
            // The header is checked before the subheader, so when both are null the header is the
            // one reported.
            if (locationHeader == null) {
                Intrinsics.checkNotNullParameter(locationHeader, "locationHeader");
                throw null;
            } else if (locationSubheader != null) {
                this.locationHeader = locationHeader;
                this.locationSubheader = locationSubheader;
            } else {
                Intrinsics.checkNotNullParameter(locationSubheader, "locationSubheader");
                throw null;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof LocationItem) {
                    LocationItem locationItem = (LocationItem) obj;
                    if (Intrinsics.areEqual((Object) this.locationHeader, (Object) locationItem.locationHeader) && Intrinsics.areEqual((Object) this.locationSubheader, (Object) locationItem.locationSubheader)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Returns the header hash times 31 plus the subheader hash; the order matters, so swapping
         * the two strings usually changes the result.
         */
        @Override
        public int hashCode() {
            String header = this.locationHeader;
            int i = 0;
            int hashCode = (header != null ? header.hashCode() : 0) * 31;
            String subheader = this.locationSubheader;
            if (subheader != null) {
                i = subheader.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("LocationItem(locationHeader=");
            sb.append(this.locationHeader);
            sb.append(", locationSubheader=");
            sb.append(this.locationSubheader);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Row with type 10 wrapping a required CreditCard; equality delegates to CreditCard.equals.
     */
    public static final class PaymentCardItem extends IxleTraItem {
        public final CreditCard paymentCard;

        public PaymentCardItem(CreditCard creditCard) {
            super(10, null);
            if (creditCard != null) {
                this.paymentCard = creditCard;
            } else {
                Intrinsics.checkNotNullParameter(creditCard, "paymentCard");
                throw null;
            }
        }

        /**
         * Returns a new row for the given card and leaves the receiver unchanged; a null card is
         * rejected before construction.
         */
        public final PaymentCardItem copy(CreditCard creditCard) {
            if (creditCard != null) {
                return new PaymentCardItem(creditCard);
            }
            Intrinsics.checkNotNullParameter(creditCard, "paymentCard");
            throw null;
        }

        /**
         * True only for another PaymentCardItem whose card equals this one's through
         * CreditCard.equals.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof PaymentCardItem) && Intrinsics.areEqual(this.paymentCard, ((PaymentCardItem) obj).paymentCard);
            }
            return true;
        }

        @Override
        public int hashCode() {
            CreditCard creditCard = this.paymentCard;
            if (creditCard != null) {
                return creditCard.hashCode();
            }
            return 0;
        }

        /**
         * Matches only another PaymentCardItem whose card's getId() compares equal with == to this
         * card's. The same card with changed details keeps its row identity, while equals still
         * notices the change.
         */
        @Override
        public boolean matchesType(ListRow listRow) {
            if (listRow != null) {
                return (listRow instanceof PaymentCardItem) && ((PaymentCardItem) listRow).paymentCard.getId() == this.paymentCard.getId();
            }
            Intrinsics.checkNotNullParameter(listRow, "item");
            throw null;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("PaymentCard(paymentCard=");
            sb.append(this.paymentCard);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Row with type 11 for an optional phone number. A null number is stored without a check, and
     * its hashCode is 0.
     */
    public static final class PhoneNumberItem extends IxleTraItem {
        public final String phoneNumber;

        /**
         * Unlike most constructors here, this one does not check its argument, so a null
         * phoneNumber is accepted.
         */
        public PhoneNumberItem(String phoneNumber) {
            super(11, null);
            this.phoneNumber = phoneNumber;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof PhoneNumberItem) && Intrinsics.areEqual((Object) this.phoneNumber, (Object) ((PhoneNumberItem) obj).phoneNumber);
            }
            return true;
        }

        public final String getPhoneNumber() {
            return this.phoneNumber;
        }

        @Override
        public int hashCode() {
            String phoneNumber = this.phoneNumber;
            if (phoneNumber != null) {
                return phoneNumber.hashCode();
            }
            return 0;
        }

        /**
         * Returns true for any non-null row, as InstructionsItem does, so content checks never
         * flag this row as changed; equals still compares the number.
         */
        @Override
        public boolean isSameContent(ListRow listRow) {
            if (listRow != null) {
                return true;
            }
            Intrinsics.checkNotNullParameter(listRow, "item");
            throw null;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("PhoneNumberItem(phoneNumber=");
            sb.append(this.phoneNumber);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Row with type 12 holding a required location title, location subtitle and soonest available
     * Date.
     */
    public static final class ReadyTimeBannerItem extends IxleTraItem {

        public final String locationTitle;

        public final String locationSubtitle;

        public final Date soonestAvailable;

        public ReadyTimeBannerItem(String locationTitle, String locationSubtitle, Date soonestAvailable) {
            super(12, null);
            // The checks run in the order title, subtitle, date, so with several nulls only the
            // first in that order is reported.
            if (locationTitle == null) {
                Intrinsics.checkNotNullParameter(locationTitle, "locationTitle");
                throw null;
            } else if (locationSubtitle == null) {
                Intrinsics.checkNotNullParameter(locationSubtitle, "locationSubtitle");
                throw null;
            } else if (soonestAvailable != null) {
                this.locationTitle = locationTitle;
                this.locationSubtitle = locationSubtitle;
                this.soonestAvailable = soonestAvailable;
            } else {
                Intrinsics.checkNotNullParameter(soonestAvailable, "soonestAvailable");
                throw null;
            }
        }

        /**
         * Both strings compare through String.equals and the Date through Date.equals, which
         * compares the millisecond instant.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ReadyTimeBannerItem) {
                    ReadyTimeBannerItem readyTimeBannerItem = (ReadyTimeBannerItem) obj;
                    if (Intrinsics.areEqual((Object) this.locationTitle, (Object) readyTimeBannerItem.locationTitle) && Intrinsics.areEqual((Object) this.locationSubtitle, (Object) readyTimeBannerItem.locationSubtitle) && Intrinsics.areEqual(this.soonestAvailable, readyTimeBannerItem.soonestAvailable)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Folds title, subtitle and date with multiplier 31, in the same order equals compares
         * them.
         */
        @Override
        public int hashCode() {
            String title = this.locationTitle;
            int i = 0;
            int hashCode = (title != null ? title.hashCode() : 0) * 31;
            String subtitle = this.locationSubtitle;
            int subtitleResult = (hashCode + (subtitle != null ? subtitle.hashCode() : 0)) * 31;
            Date date = this.soonestAvailable;
            if (date != null) {
                i = date.hashCode();
            }
            return subtitleResult + i;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("ReadyTimeBannerItem(locationTitle=");
            sb.append(this.locationTitle);
            sb.append(", locationSubtitle=");
            sb.append(this.locationSubtitle);
            sb.append(", soonestAvailable=");
            sb.append(this.soonestAvailable);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Row with type 13 describing a day and time choice. The two index fields refer to positions
     * in readyDays and readyTimes, but nothing here checks that the indexes are in range or that
     * the lists are non-empty. Both lists are required; the other fields may be null, apart from
     * the boolean.
     */
    public static final class ReadyTimeSelectorItem extends IxleTraItem {

        public final int readyDayIndex;

        public final int readyTimeIndex;

        public final List<Date> readyDays;

        public final List<Date> readyTimes;

        /**
         * Unlike the other fields, this field and the two below it are non-final, so they can be
         * reassigned after construction. Any change alters what equals and hashCode return for the
         * row.
         */
        public boolean isAsapTime;

        public Date selectedReadyTime;

        public String timeZone;

        @SuppressWarnings("unchecked")
        public ReadyTimeSelectorItem(int readyDayIndex, int readyTimeIndex, List<? extends Date> readyDays, List<? extends Date> readyTimes, boolean isAsapTime, Date selectedReadyTime, String timeZone) {
            super(13, null);
            if (readyDays == null) {
                Intrinsics.checkNotNullParameter(readyDays, "readyDays");
                throw null;
            } else if (readyTimes != null) {
                this.readyDayIndex = readyDayIndex;
                this.readyTimeIndex = readyTimeIndex;
                // The unchecked cast only narrows the wildcard type. The same list objects are
                // stored without copying, so later changes to them show through this row.
                this.readyDays = (List<Date>) readyDays;
                this.readyTimes = (List<Date>) readyTimes;
                this.isAsapTime = isAsapTime;
                this.selectedReadyTime = selectedReadyTime;
                this.timeZone = timeZone;
            } else {
                Intrinsics.checkNotNullParameter(readyTimes, "readyTimes");
                throw null;
            }
        }

        /**
         * Bits 1, 2, 4, 8, 16, 32 and 64 take readyDayIndex, readyTimeIndex, readyDays,
         * readyTimes, isAsapTime, selectedReadyTime and timeZone from item instead of from the
         * arguments. For mask 124, which is every bit except 1 and 2, only the two indexes come
         * from the arguments; mask 127 yields a row equal to item.
         */
        public static ReadyTimeSelectorItem copy$default(ReadyTimeSelectorItem item, int readyDayIndex, int readyTimeIndex, List<? extends Date> readyDays, List<? extends Date> readyTimes, boolean isAsapTime, Date selectedReadyTime, String timeZone, int mask) {
            if ((mask & 1) != 0) {
                readyDayIndex = item.readyDayIndex;
            }
            if ((mask & 2) != 0) {
                readyTimeIndex = item.readyTimeIndex;
            }
            if ((mask & 4) != 0) {
                readyDays = item.readyDays;
            }
            if ((mask & 8) != 0) {
                readyTimes = item.readyTimes;
            }
            if ((mask & 16) != 0) {
                isAsapTime = item.isAsapTime;
            }
            if ((mask & 32) != 0) {
                selectedReadyTime = item.selectedReadyTime;
            }
            if ((mask & 64) != 0) {
                timeZone = item.timeZone;
            }
            return item.copy(readyDayIndex, readyTimeIndex, readyDays, readyTimes, isAsapTime, selectedReadyTime, timeZone);
        }

        /**
         * Checks readyDays, then readyTimes, before building. The lists are passed through as they
         * are, so the copy shares them with the original.
         */
        public final ReadyTimeSelectorItem copy(int readyDayIndex, int readyTimeIndex, List<? extends Date> readyDays, List<? extends Date> readyTimes, boolean isAsapTime, Date selectedReadyTime, String timeZone) {
            if (readyDays == null) {
                Intrinsics.checkNotNullParameter(readyDays, "readyDays");
                throw null;
            } else if (readyTimes != null) {
                return new ReadyTimeSelectorItem(readyDayIndex, readyTimeIndex, readyDays, readyTimes, isAsapTime, selectedReadyTime, timeZone);
            } else {
                Intrinsics.checkNotNullParameter(readyTimes, "readyTimes");
                throw null;
            }
        }

        /**
         * The lists compare element by element through List.equals and the Date by value; the two
         * indexes and the flag compare by ==.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ReadyTimeSelectorItem) {
                    ReadyTimeSelectorItem other = (ReadyTimeSelectorItem) obj;
                    if (this.readyDayIndex == other.readyDayIndex && this.readyTimeIndex == other.readyTimeIndex && Intrinsics.areEqual(this.readyDays, other.readyDays) && Intrinsics.areEqual(this.readyTimes, other.readyTimes) && this.isAsapTime == other.isAsapTime && Intrinsics.areEqual(this.selectedReadyTime, other.selectedReadyTime) && Intrinsics.areEqual((Object) this.timeZone, (Object) other.timeZone)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Folds the seven fields in equals order, with the boolean counting as 1 or 0 and any null
         * as 0. Indexes 1 and 2 start the fold at (1*31 + 2)*31 = 1023.
         */
        @Override
        public int hashCode() {
            int i = ((this.readyDayIndex * 31) + this.readyTimeIndex) * 31;
            List<Date> days = this.readyDays;
            int daysResult = (i + (days != null ? days.hashCode() : 0)) * 31;
            List<Date> times = this.readyTimes;
            int timesResult = (daysResult + (times != null ? times.hashCode() : 0)) * 31;
            boolean asap = this.isAsapTime;
            if (asap) {
                asap = true;
            }
            int asapResult = (timesResult + (asap ? 1 : 0)) * 31;
            Date date = this.selectedReadyTime;
            int zoneHash = 0;
            int dateResult = (asapResult + (date != null ? date.hashCode() : 0)) * 31;
            String zone = this.timeZone;
            if (zone != null) {
                zoneHash = zone.hashCode();
            }
            return dateResult + zoneHash;
        }

        /**
         * Prints both full lists, so the text grows with the number of days and times offered.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("ReadyTimeSelectorItem(readyDayIndex=");
            sb.append(this.readyDayIndex);
            sb.append(", readyTimeIndex=");
            sb.append(this.readyTimeIndex);
            sb.append(", readyDays=");
            sb.append(this.readyDays);
            sb.append(", readyTimes=");
            sb.append(this.readyTimes);
            sb.append(", isAsapTime=");
            sb.append(this.isAsapTime);
            sb.append(", selectedReadyTime=");
            sb.append(this.selectedReadyTime);
            sb.append(", timeZone=");
            sb.append(this.timeZone);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Row with type 14 holding a required display string. equals, hashCode and toString read it
     * through getTipMonetaryDisplay, which returns the field unchanged.
     */
    public static final class TipMonetaryItem extends IxleTraItem {
        public final String tipMonetaryDisplay;

        public TipMonetaryItem(String tipMonetaryDisplay) {
            super(14, null);
            if (tipMonetaryDisplay != null) {
                this.tipMonetaryDisplay = tipMonetaryDisplay;
            } else {
                Intrinsics.checkNotNullParameter(tipMonetaryDisplay, "tipMonetaryDisplay");
                throw null;
            }
        }

        public final TipMonetaryItem copy(String tipMonetaryDisplay) {
            if (tipMonetaryDisplay != null) {
                return new TipMonetaryItem(tipMonetaryDisplay);
            }
            Intrinsics.checkNotNullParameter(tipMonetaryDisplay, "tipMonetaryDisplay");
            throw null;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                // True only for another TipMonetaryItem with an equal display string.
                return (obj instanceof TipMonetaryItem) && Intrinsics.areEqual((Object) getTipMonetaryDisplay(), (Object) ((TipMonetaryItem) obj).getTipMonetaryDisplay());
            }
            return true;
        }

        public final String getTipMonetaryDisplay() {
            return this.tipMonetaryDisplay;
        }

        @Override
        public int hashCode() {
            String display = getTipMonetaryDisplay();
            if (display != null) {
                return display.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("TipMonetaryItem(tipMonetaryDisplay=");
            sb.append(getTipMonetaryDisplay());
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Row with type 15 that pairs an int percentage with a required display string. The two are
     * not checked against each other, so the text need not match the number.
     */
    public static final class TipPercentItem extends IxleTraItem {
        public final String tipDisplay;
        public final int tipPercent;

        public TipPercentItem(int tipPercent, String tipDisplay) {
            super(15, null);
            if (tipDisplay != null) {
                this.tipPercent = tipPercent;
                this.tipDisplay = tipDisplay;
                return;
            }
            Intrinsics.checkNotNullParameter(tipDisplay, "tipDisplay");
            throw null;
        }

        public final TipPercentItem copy(int tipPercent, String tipDisplay) {
            if (tipDisplay != null) {
                return new TipPercentItem(tipPercent, tipDisplay);
            }
            Intrinsics.checkNotNullParameter(tipDisplay, "tipDisplay");
            throw null;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof TipPercentItem) {
                    TipPercentItem tipPercentItem = (TipPercentItem) obj;
                    if (this.tipPercent == tipPercentItem.tipPercent && Intrinsics.areEqual((Object) this.tipDisplay, (Object) tipPercentItem.tipDisplay)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Returns tipPercent*31 plus the display hash: percentage 15 with display "a" gives 15*31
         * + 97 = 562.
         */
        @Override
        public int hashCode() {
            int i = this.tipPercent * 31;
            String tipDisplay = this.tipDisplay;
            return i + (tipDisplay != null ? tipDisplay.hashCode() : 0);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("TipPercentItem(tipPercent=");
            sb.append(this.tipPercent);
            sb.append(", tipDisplay=");
            sb.append(this.tipDisplay);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Row with type 17 for a required MenuItem, a showPrice flag and an upsellId; equality covers
     * all three fields.
     */
    public static final class UpsellItem extends IxleTraItem {
        public final MenuItem menuItem;
        public final boolean showPrice;
        public final long upsellId;

        public UpsellItem(MenuItem menuItem, boolean showPrice, long upsellId) {
            super(17, null);
            if (menuItem != null) {
                this.menuItem = menuItem;
                this.showPrice = showPrice;
                this.upsellId = upsellId;
                return;
            }
            Intrinsics.checkNotNullParameter(menuItem, "menuItem");
            throw null;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof UpsellItem) {
                    UpsellItem upsellItem = (UpsellItem) obj;
                    if (Intrinsics.areEqual(this.menuItem, upsellItem.menuItem) && this.showPrice == upsellItem.showPrice && this.upsellId == upsellItem.upsellId) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Multiplies the menuItem hash by 31, adds 1 or 0 for showPrice, multiplies by 31 again,
         * then adds the upsellId folded from 64 to 32 bits by xor-ing its halves.
         */
        @Override
        public int hashCode() {
            MenuItem menuItem = this.menuItem;
            int hashCode = (menuItem != null ? menuItem.hashCode() : 0) * 31;
            boolean showPrice = this.showPrice;
            if (showPrice) {
                showPrice = true;
            }
            int i = (hashCode + (showPrice ? 1 : 0)) * 31;
            long upsellId = this.upsellId;
            return i + ((int) (upsellId ^ (upsellId >>> 32)));
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("UpsellItem(menuItem=");
            sb.append(this.menuItem);
            sb.append(", showPrice=");
            sb.append(this.showPrice);
            sb.append(", upsellId=");
            sb.append(this.upsellId);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Row with type 18 grouping UpsellItem rows under an optional Upsell. items is required but
     * may be empty, and the list is stored as given.
     */
    public static final class UpsellList extends IxleTraItem {
        public final List<UpsellItem> items;
        public final Upsell upsell;

        public UpsellList(Upsell upsell, List<UpsellItem> items) {
            super(18, null);
            // Only items is checked; a null upsell is accepted and later compares and hashes as
            // null.
            if (items != null) {
                this.upsell = upsell;
                this.items = items;
                return;
            }
            Intrinsics.checkNotNullParameter(items, "items");
            throw null;
        }

        /**
         * The items list compares element by element through UpsellItem.equals, so the same rows
         * in a different order make the two lists unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof UpsellList) {
                    UpsellList upsellList = (UpsellList) obj;
                    if (Intrinsics.areEqual(this.upsell, upsellList.upsell) && Intrinsics.areEqual(this.items, upsellList.items)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Returns the upsell hash times 31 plus the list hash. The list hash depends on element
         * order, just as equals does.
         */
        @Override
        public int hashCode() {
            Upsell upsell = this.upsell;
            int i = 0;
            int hashCode = (upsell != null ? upsell.hashCode() : 0) * 31;
            List<UpsellItem> items = this.items;
            if (items != null) {
                i = items.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("UpsellList(upsell=");
            sb.append(this.upsell);
            sb.append(", items=");
            sb.append(this.items);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Every subclass here passes null for the second argument, which the body ignores; only the
     * type code is kept.
     */
    public IxleTraItem(int type, DefaultConstructorMarker defaultConstructorMarker) {
        this.type = type;
    }
}
