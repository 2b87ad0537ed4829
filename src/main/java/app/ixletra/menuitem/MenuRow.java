/*
 * Models the rows of a list as immutable values that implement ListRow, each carrying an integer
 * view type held by the base class. Banner, GroupHeader, ShowMore and Counter fix their view type
 * (1, 2, 6, 7). CustomerName, Instructions and OptionField take theirs from the caller. Each row
 * defines equals, hashCode and toString over its own fields and offers copy methods that build a
 * fresh row. The base class treats two rows as the same type when their view types match and as
 * the same instance when they are equal. GroupHeader, OptionField and ShowMore narrow type
 * matching to an id, while Instructions and OptionField loosen instance matching.
 * Counter.fromMinMax derives a counter's subtitle and header appearance from optional bounds.
 */
package app.ixletra.menuitem;

import app.resources.strings.StringResourceIds;

import app.mobile.client.ui.ixletra.list.adapter.ListRow;

import app.order.display.Amount;

import app.mobile.client.ui.text.FormattedText;

import java.util.List;

/**
 * The only state in the base class is the view type handed up by each subclass constructor.
 */
public abstract class MenuRow implements ListRow {
    /**
     * Row of view type 1. imageUrl and description may be null; calories may not.
     */
    public static final class Banner extends MenuRow {

        public final java.lang.String imageUrl;

        public final java.lang.String description;

        @android.support.annotation.NonNull
        public final java.lang.String calories;

        /**
         * A null calories is rejected. checkNotNullParameter raises an exception naming it, and
         * throw null would throw a NullPointerException if it returned, so construction never
         * completes with a null.
         */
        public Banner(java.lang.String imageUrl, java.lang.String description, @android.support.annotation.NonNull java.lang.String calories) {
            super(1, null);
            if (calories == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calories, "calories");
                throw null;
            }
            this.imageUrl = imageUrl;
            this.description = description;
            this.calories = calories;
        }

        /**
         * @return the url of the image to show.
         */
        public final java.lang.String getImageUrl() {
            return this.imageUrl;
        }

        /**
         * Repeats the calories check, so a null fails here before the constructor is reached.
         */
        @android.support.annotation.NonNull
        public final MenuRow.Banner copy(java.lang.String imageUrl, java.lang.String description, @android.support.annotation.NonNull java.lang.String calories) {
            if (calories == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calories, "calories");
                throw null;
            }
            MenuRow.Banner banner = new MenuRow.Banner(imageUrl, description, calories);
            return banner;
        }

        // Copies the banner; each bit set in mask keeps the banner's own value for that field.
        public static MenuRow.Banner copy$default(MenuRow.Banner banner, java.lang.String imageUrl, java.lang.String description, java.lang.String calories, int mask) {
            // For example, mask 6 (bits 2 and 4) keeps this banner's description and calories and
            // takes only imageUrl from the argument.
            return banner.copy((mask & 1) != 0 ? banner.imageUrl : imageUrl, (mask & 2) != 0 ? banner.description : description, (mask & 4) != 0 ? banner.calories : calories);
        }

        public boolean equals(java.lang.Object other) {
            if (this == other) {
                return true;
            } else {

                if (other instanceof MenuRow.Banner) {
                    MenuRow.Banner banner = (MenuRow.Banner) other;
                    // All three fields are compared with the null-safe areEqual, so two banners
                    // with null images and descriptions can still be equal.
                    return kotlin.jvm.internal.Intrinsics.areEqual((Object) this.imageUrl, (Object) banner.imageUrl) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.description, (Object) banner.description) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.calories, (Object) banner.calories);
                } else {
                    return false;
                }
            }
        }

        public int hashCode() {
            java.lang.String imageUrl = this.imageUrl;
            // Nullable fields contribute 0 when null. The result is 31 * (31 * imageHash +
            // descriptionHash) + caloriesHash, matching the fields used by equals.
            int result = (imageUrl != null ? imageUrl.hashCode() : 0) * 31;
            java.lang.String description = this.description;
            return (result + (description != null ? description.hashCode() : 0)) * 31 + this.calories.hashCode();
        }

        public java.lang.String toString() {
            java.lang.StringBuilder toStringBuilder = new java.lang.StringBuilder("Banner(imageUrl=");
            toStringBuilder.append(this.imageUrl);
            toStringBuilder.append(", description=");
            toStringBuilder.append(this.description);
            toStringBuilder.append(", calories=").append(this.calories).append(')');
            return toStringBuilder.toString();
        }
    }
    /**
     * Row of view type 7 showing a quantity, an optional subtitle and a header appearance.
     */
    public static final class Counter extends MenuRow {

        public final int quantity;

        public final FormattedText subtitle;

        @android.support.annotation.NonNull
        public final HeaderAppearance appearance;

        /**
         * Default counter: quantity 1, no subtitle and the normal appearance.
         */
        public Counter() {
            this(1, null, HeaderAppearance.normal());
        }

        /**
         * Chooses the subtitle format by which bounds are present: both give the range format,
         * only one gives the min or max format, and neither gives no subtitle.
         */
        public static final MenuRow.Counter fromMinMax(int quantity, java.lang.Integer min, java.lang.Integer max) {
            FormattedText subtitle;
            if (min != null && max != null) {
                // For example, min 2 and max 5 produce the range format with arguments 2 and 5.
                subtitle = FormattedText.of(StringResourceIds.levelup_menu_item_counter_range_format, min, max);
            } else if (min != null) {
                subtitle = FormattedText.of(StringResourceIds.levelup_menu_item_counter_min_format, min);
            } else if (max != null) {
                subtitle = FormattedText.of(StringResourceIds.levelup_menu_item_counter_max_format, max);
            } else {
                subtitle = null;
            }
            // An absent bound is replaced by a value that can never be crossed for a non-negative
            // quantity: 0 for min, Integer.MAX_VALUE for max. For example, with min null, max 5
            // and quantity 7, only the max test fails.
            int minValue = (min != null ? min : 0);
            int maxValue = (max != null ? max : Integer.MAX_VALUE);
            // Below min or above max gets the error header. For min 1 and max 3, quantity 0 is
            // flagged while 1 to 3 are not.
            boolean invalid = (minValue > quantity) || (maxValue < quantity);
            // Invalid quantities get the error appearance, all others the normal one. The quantity
            // itself is stored unchanged, even when out of range.
            MenuRow.Counter counter = new MenuRow.Counter(quantity, subtitle, invalid ? HeaderAppearance.error() : HeaderAppearance.normal());
            return counter;
        }

        /**
         * The fields are assigned before the appearance check, but a null appearance still throws
         * before the constructor returns, so no counter with a null appearance is produced.
         */
        public Counter(int quantity, FormattedText subtitle, @android.support.annotation.NonNull HeaderAppearance appearance) {
            super(7, null);
            this.quantity = quantity;
            this.subtitle = subtitle;
            this.appearance = appearance;
            if (appearance == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appearance, "appearance");
                throw null;
            }
        }

        @android.support.annotation.NonNull
        public final MenuRow.Counter copy(int quantity, FormattedText subtitle, @android.support.annotation.NonNull HeaderAppearance appearance) {
            if (appearance == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appearance, "appearance");
                throw null;
            }
            MenuRow.Counter counter = new MenuRow.Counter(quantity, subtitle, appearance);
            return counter;
        }

        // Copies the counter; each bit set in mask keeps the counter's own value for that field.
        public static MenuRow.Counter copy$default(MenuRow.Counter counter, int quantity, FormattedText subtitle, HeaderAppearance appearance, int mask) {
            // For example, mask 1 keeps this counter's quantity and takes subtitle and appearance
            // from the arguments.
            return counter.copy((mask & 1) != 0 ? counter.quantity : quantity, (mask & 2) != 0 ? counter.subtitle : subtitle, (mask & 4) != 0 ? counter.appearance : appearance);
        }

        public boolean equals(java.lang.Object other) {
            if (this == other) {
                return true;
            } else {

                if (other instanceof MenuRow.Counter) {
                    MenuRow.Counter counter = (MenuRow.Counter) other;
                    // The quantity is compared directly; subtitle, which may be null, and
                    // appearance go through the null-safe areEqual.
                    return (this.quantity == counter.quantity)
                            && kotlin.jvm.internal.Intrinsics.areEqual(this.subtitle, counter.subtitle)
                            && kotlin.jvm.internal.Intrinsics.areEqual(this.appearance, counter.appearance);
                } else {
                    return false;
                }
            }
        }

        public int hashCode() {
            // Starts from the quantity, then folds in the subtitle hash (0 when null) and the
            // appearance hash with the 31 multiplier.
            int result = this.quantity;
            FormattedText counterText = this.subtitle;
            result = 31 * result + (counterText != null ? counterText.hashCode() : 0);
            result = 31 * result + this.appearance.hashCode();
            return result;
        }

        public java.lang.String toString() {
            java.lang.StringBuilder toStringBuilder = new java.lang.StringBuilder("Counter(quantity=");
            toStringBuilder.append(this.quantity);
            toStringBuilder.append(", subtitle=").append(this.subtitle).append(", appearance=").append(this.appearance).append(')');
            return toStringBuilder.toString();
        }
    }
    /**
     * Row whose view type comes from the caller; its text may be null.
     */
    public static final class CustomerName extends MenuRow {

        @android.support.annotation.Nullable
        public final java.lang.String text;

        public final int type;

        public final java.lang.String getText() {
            return this.text;
        }

        /**
         * Passing defaults 3 sets both bits, so the null text and the type 0 given here are
         * ignored. The row ends up with empty text "" and type 9.
         */
        public CustomerName() {
            this(null, 0, 3);
        }

        public CustomerName(java.lang.String text, int type) {
            super(type, null);
            this.text = text;
            this.type = type;
        }

        // Bit 1 of defaults selects an empty text, bit 2 the default type 9.
        public CustomerName(java.lang.String text, int type, int defaults) {
            // For example, defaults 1 with type 4 gives text "" and keeps type 4.
            this((defaults & 1) != 0 ? "" : text, (defaults & 2) != 0 ? 9 : type);
        }

        /**
         * Applies no defaults, so a null text stays null in the copy.
         */
        public final MenuRow.CustomerName copy(java.lang.String text, int type) {
            MenuRow.CustomerName customerName = new MenuRow.CustomerName(text, type);
            return customerName;
        }

        public boolean equals(java.lang.Object other)
        {
            // Identity returns true at once. Otherwise equality needs both text (compared
            // null-safely) and type to match.
            if (this != other) {
                if ((other instanceof MenuRow.CustomerName)) {
                    MenuRow.CustomerName customerName = ((MenuRow.CustomerName) other);
                    if ((kotlin.jvm.internal.Intrinsics.areEqual((Object) this.text, (Object) customerName.text)) && (this.type == customerName.type)) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }

        public int hashCode()
        {
            java.lang.String text = this.text;
            // A null text contributes 0, so the hash is text hash * 31 + type.
            int result = (((text != null) ? text.hashCode() : 0) * 31) + this.type;
            return result;
        }

        public java.lang.String toString()
        {
            // The view type is printed under the label _type.
            return "CustomerName(text=" + this.text + ", _type=" + this.type + ")";
        }
    }
    /**
     * Row of view type 2 describing an option group: its id, default option ids, choice counts
     * held as longs, display strings, expanded flag and appearance.
     */
    public static final class GroupHeader extends MenuRow {

        public final java.util.List<java.lang.Long> defaultOptionIds;

        public final long freeChoices;

        public final long id;

        public final long maxChoices;

        public final long minChoices;

        @android.support.annotation.NonNull
        public final java.lang.String name;

        @android.support.annotation.NonNull
        public final java.lang.String title;

        @android.support.annotation.NonNull
        public final java.lang.String subtitle;
        public final boolean expanded;

        @android.support.annotation.NonNull
        public final HeaderAppearance appearance;

        @Override
        public boolean isSameType(ListRow other) {
            // Two headers match as the same type only by id. A header whose title, expanded flag
            // or appearance changes still matches its earlier self, while instance matching
            // (inherited from the base class) compares all fields.
            if (other == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "item");
                throw null;
            }
            boolean sameType;
            if (other instanceof MenuRow.GroupHeader && ((MenuRow.GroupHeader) other).id == id) {
                sameType = true;
            } else {
                sameType = false;
            }
            return sameType;
        }

        /**
         * Five reference parameters are checked for null. The long counts and the expanded flag,
         * being primitives, need no check.
         */
        public GroupHeader(List<Long> defaultOptionIds, long freeChoices, long id, long maxChoices, long minChoices, String name, String title, String subtitle, boolean expanded, @android.support.annotation.NonNull HeaderAppearance appearance) {
            super(2, null);
            if (defaultOptionIds == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(defaultOptionIds, "defaultOptionIds");
                throw null;
            }
            if (name == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
                throw null;
            }
            if (title == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
                throw null;
            }
            if (subtitle == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(subtitle, "subtitle");
                throw null;
            }
            if (appearance == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appearance, "appearance");
                throw null;
            }
            this.defaultOptionIds = defaultOptionIds;
            this.freeChoices = freeChoices;
            this.id = id;
            this.maxChoices = maxChoices;
            this.minChoices = minChoices;
            this.name = name;
            this.title = title;
            this.subtitle = subtitle;
            this.expanded = expanded;
            this.appearance = appearance;
        }

        @android.support.annotation.NonNull
        public final MenuRow.GroupHeader copy(java.util.List<java.lang.Long> defaultOptionIds, long freeChoices, long id, long maxChoices, long minChoices, @android.support.annotation.NonNull java.lang.String name, @android.support.annotation.NonNull java.lang.String title, @android.support.annotation.NonNull java.lang.String subtitle, boolean expanded, @android.support.annotation.NonNull HeaderAppearance appearance) {
            if (defaultOptionIds == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(defaultOptionIds, "defaultOptionIds");
                throw null;
            }
            if (name == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
                throw null;
            }
            if (title == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
                throw null;
            }
            if (subtitle == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(subtitle, "subtitle");
                throw null;
            }
            if (appearance == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appearance, "appearance");
                throw null;
            }
            MenuRow.GroupHeader groupHeader = new MenuRow.GroupHeader(defaultOptionIds, freeChoices, id, maxChoices, minChoices, name, title, subtitle, expanded, appearance);
            return groupHeader;
        }

        // Copies the header; each bit set in mask keeps the header's own value for that field.
        public static MenuRow.GroupHeader copy$default(MenuRow.GroupHeader groupHeader, List<Long> defaultOptionIds, long freeChoices, long id, long maxChoices, long minChoices, String name, String title, String subtitle, boolean expanded, HeaderAppearance appearance, int mask) {
            // For example, mask 0x101 keeps this header's defaultOptionIds (bit 1) and expanded
            // (bit 0x100) and takes the other eight fields from the arguments.
            return groupHeader.copy((mask & 1) != 0 ? groupHeader.defaultOptionIds : defaultOptionIds,
                    (mask & 2) != 0 ? groupHeader.freeChoices : freeChoices,
                    (mask & 4) != 0 ? groupHeader.id : id,
                    (mask & 8) != 0 ? groupHeader.maxChoices : maxChoices,
                    (mask & 0x10) != 0 ? groupHeader.minChoices : minChoices,
                    (mask & 0x20) != 0 ? groupHeader.name : name,
                    (mask & 0x40) != 0 ? groupHeader.title : title,
                    (mask & 0x80) != 0 ? groupHeader.subtitle : subtitle,
                    (mask & 0x100) != 0 ? groupHeader.expanded : expanded,
                    (mask & 0x200) != 0 ? groupHeader.appearance : appearance);
        }

        public boolean equals(java.lang.Object other) {
            if (this == other) {
                return true;
            } else {

                if (other instanceof MenuRow.GroupHeader) {
                    MenuRow.GroupHeader groupHeader = (MenuRow.GroupHeader) other;
                    // defaultOptionIds is compared through List.equals, so the same ids in a
                    // different order make the headers unequal.
                    return kotlin.jvm.internal.Intrinsics.areEqual(this.defaultOptionIds, groupHeader.defaultOptionIds) && (this.freeChoices == groupHeader.freeChoices) && (this.id == groupHeader.id) && (this.maxChoices == groupHeader.maxChoices) && (this.minChoices == groupHeader.minChoices) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.name, (Object) groupHeader.name) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.title, (Object) groupHeader.title) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.subtitle, (Object) groupHeader.subtitle) && (this.expanded == groupHeader.expanded) && kotlin.jvm.internal.Intrinsics.areEqual(this.appearance, groupHeader.appearance);
                } else {
                    return false;
                }
            }
        }

        public int hashCode() {
            List<Long> defaultOptionIds = this.defaultOptionIds;
            long freeChoices = this.freeChoices;
            long id = this.id;
            long maxChoices = this.maxChoices;
            long minChoices = this.minChoices;
            String name = this.name;
            String title = this.title;
            String subtitle = this.subtitle;
            // Each long is folded to an int as x ^ (x >>> 32), the same fold as Long.hashCode. The
            // pieces are then chained with the 31 multiplier in the order equals checks them.
            int result = (((((((((((((defaultOptionIds != null ? defaultOptionIds.hashCode() : 0) * 31) + (int)(freeChoices ^ (freeChoices >>> 32))) * 31) + (int)(id ^ (id >>> 32))) * 31) + (int)(maxChoices ^ (maxChoices >>> 32))) * 31) + (int)(minChoices ^ (minChoices >>> 32))) * 31) + (name != null ? name.hashCode() : 0)) * 31) + (title != null ? title.hashCode() : 0)) * 31;
            result = (result + (subtitle != null ? subtitle.hashCode() : 0)) * 31;
            // The expanded flag contributes 1 or 0 before the final multiply, and the appearance
            // hash is added last.
            result = (result + (this.expanded ? 1 : 0)) * 31;
            return result + this.appearance.hashCode();
        }

        public java.lang.String toString() {
            java.lang.StringBuilder toStringBuilder = new java.lang.StringBuilder("GroupHeader(defaultOptionIds=");
            toStringBuilder.append(this.defaultOptionIds);
            toStringBuilder.append(", freeChoices=");
            long freeChoices = this.freeChoices;
            toStringBuilder.append(freeChoices);
            toStringBuilder.append(", id=");
            long id = this.id;
            toStringBuilder.append(id);
            toStringBuilder.append(", maxChoices=").append(this.maxChoices).append(", minChoices=").append(this.minChoices).append(", name=").append(this.name).append(", title=").append(this.title).append(", subtitle=").append(this.subtitle).append(", expanded=").append(this.expanded).append(", appearance=").append(this.appearance).append(')');
            return toStringBuilder.toString();
        }
    }
    /**
     * Row holding instruction text, a character limit and a caller-supplied view type.
     */
    public static final class Instructions extends MenuRow {

        @android.support.annotation.NonNull
        public final java.lang.String text;

        public final int charLimit;

        public final int type;

        @Override
        public boolean isSameInstance(ListRow other) {
            // After the null check this answers true for any other row, whatever its class or
            // contents.
            if (other == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "item");
                throw null;
            }
            return true;
        }

        public final java.lang.String getText() {
            return this.text;
        }

        public Instructions(@android.support.annotation.NonNull java.lang.String text, int charLimit, int type) {
            // The view type is both passed to the base class and kept in this row's own type
            // field; equals and hashCode use the local copy.
            super(type, null);
            if (text == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
                throw null;
            }
            this.text = text;
            this.charLimit = charLimit;
            this.type = type;
        }

        @android.support.annotation.NonNull
        public final MenuRow.Instructions copy(@android.support.annotation.NonNull java.lang.String text, int charLimit, int type) {
            if (text == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
                throw null;
            }
            MenuRow.Instructions instructions = new MenuRow.Instructions(text, charLimit, type);
            return instructions;
        }

        public boolean equals(java.lang.Object obj) {
            if (this == obj) {
                return true;
            } else {

                if (obj instanceof MenuRow.Instructions) {
                    MenuRow.Instructions instructions = (MenuRow.Instructions) obj;
                    // Text, character limit and type must all match.
                    return kotlin.jvm.internal.Intrinsics.areEqual((Object) this.text, (Object) instructions.text) && (this.charLimit == instructions.charLimit) && (this.type == instructions.type);
                } else {
                    return false;
                }
            }
        }

        public int hashCode() {
            java.lang.String text = this.text;
            // Computed as (textHash * 31 + charLimit) * 31 + type.
            return ((((text != null ? text.hashCode() : 0) * 31) + this.charLimit) * 31) + this.type;
        }

        public java.lang.String toString() {
            java.lang.StringBuilder toStringBuilder = new java.lang.StringBuilder("Instructions(text=");
            toStringBuilder.append(this.text);
            toStringBuilder.append(", charLimit=").append(this.charLimit).append(", _type=").append(this.type).append(')');
            return toStringBuilder.toString();
        }
    }
    /**
     * Row for one option inside a group, identified by id and carrying price, quantity, maximum
     * quantity, optional image, calorie text, an optional appearance and a caller-supplied view
     * type.
     */
    public static final class OptionField extends MenuRow {

        public final long groupId;

        public final long id;

        @android.support.annotation.NonNull
        public final java.lang.String name;

        @android.support.annotation.NonNull
        public final Amount price;
        public final int quantity;

        public final long maxQuantity;

        public final java.lang.String imageUrl;

        @android.support.annotation.NonNull
        public final java.lang.String calorieDisplay;

        @android.support.annotation.Nullable
        public final OptionAppearance appearance;
        public final int type;

        /**
         * name, price and calorieDisplay are checked for null; imageUrl and appearance may be
         * null.
         */
        public OptionField(long groupId, long id, @android.support.annotation.NonNull java.lang.String name, @android.support.annotation.NonNull Amount price, int quantity, long maxQuantity, java.lang.String imageUrl, @android.support.annotation.NonNull java.lang.String calorieDisplay, OptionAppearance appearance, int type) {
            super(type, null);
            if (name == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
                throw null;
            }
            if (price == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(price, "price");
                throw null;
            }
            if (calorieDisplay == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calorieDisplay, "calorieDisplay");
                throw null;
            }

            this.groupId = groupId;
            this.id = id;
            this.name = name;
            this.price = price;
            this.quantity = quantity;
            this.maxQuantity = maxQuantity;
            this.imageUrl = imageUrl;
            this.calorieDisplay = calorieDisplay;
            this.appearance = appearance;
            this.type = type;
        }

        @android.support.annotation.NonNull
        public final MenuRow.OptionField copy(long groupId, long id, @android.support.annotation.NonNull java.lang.String name, @android.support.annotation.NonNull Amount price, int quantity, long maxQuantity, java.lang.String imageUrl, @android.support.annotation.NonNull java.lang.String calorieDisplay, OptionAppearance appearance, int type) {
            if (name == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
                throw null;
            }
            if (price == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(price, "price");
                throw null;
            }
            if (calorieDisplay == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calorieDisplay, "calorieDisplay");
                throw null;
            }
            MenuRow.OptionField optionField = new MenuRow.OptionField(groupId, id, name, price, quantity, maxQuantity, imageUrl, calorieDisplay, appearance, type);
            return optionField;
        }

        @Override
        public boolean isSameType(ListRow other) {
            // Matches only another OptionField with the same id. The groupId and the view type
            // play no part here.
            if (other == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "item");
                throw null;
            }
            return other instanceof MenuRow.OptionField && ((MenuRow.OptionField) other).id == id;
        }

        @Override
        public boolean isSameInstance(ListRow other) {
            if (other == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "item");
                throw null;
            }

            boolean useCustomLogic;
            // Takes a shortcut when the other row is an OptionField whose appearance equals this
            // one's (null-safely, so two null appearances count as equal) and whose view type is
            // not 4. Any other case falls back to full equality.
            if (other instanceof MenuRow.OptionField) {
                MenuRow.OptionField optionField = (MenuRow.OptionField) other;
                // For example, two fields that differ only in quantity, both with the same
                // appearance and the other's type 5, count as the same instance. If the other's
                // type is 4, equals runs and the quantity difference makes the answer false.
                useCustomLogic = kotlin.jvm.internal.Intrinsics.areEqual(optionField.appearance, this.appearance) && (optionField.type != 4);
            }
            else
                useCustomLogic = false;
            return useCustomLogic || kotlin.jvm.internal.Intrinsics.areEqual(other, this);
        }

        public boolean equals(java.lang.Object obj) {
            if (this == obj) {
                return true;
            } else {

                if (obj instanceof MenuRow.OptionField) {
                    MenuRow.OptionField optionField = (MenuRow.OptionField) obj;
                    // All ten fields take part. The longs and ints are compared directly, the rest
                    // with the null-safe areEqual.
                    return (this.groupId == optionField.groupId) && (this.id == optionField.id) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.name, (Object) optionField.name) && kotlin.jvm.internal.Intrinsics.areEqual(this.price, optionField.price) && (this.quantity == optionField.quantity) && (this.maxQuantity == optionField.maxQuantity) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.imageUrl, (Object) optionField.imageUrl) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.calorieDisplay, (Object) optionField.calorieDisplay) && kotlin.jvm.internal.Intrinsics.areEqual(this.appearance, optionField.appearance) && (this.type == optionField.type);
                } else {
                    return false;
                }
            }
        }

        public int hashCode() {
            long groupId = this.groupId;
            long id = this.id;
            java.lang.String name = this.name;

            // Long fields are folded with x ^ (x >>> 32). Nullable references contribute 0, and
            // all ten fields are chained with 31 in equals order.
            int i = ((((int)(groupId ^ (groupId >>> 32)) * 31) + (int)(id ^ (id >>> 32))) * 31 + (name != null ? name.hashCode() : 0)) * 31;
            Amount price = this.price;
            int hashCode = ((((i + (price != null ? price.hashCode() : 0)) * 31) + this.quantity) * 31) + (int)(this.maxQuantity ^ (this.maxQuantity >>> 32));
            hashCode = (((hashCode * 31) + (this.imageUrl != null ? this.imageUrl.hashCode() : 0)) * 31) + (this.calorieDisplay != null ? this.calorieDisplay.hashCode() : 0);
            return (((hashCode * 31) + (this.appearance != null ? this.appearance.hashCode() : 0)) * 31) + this.type;
        }

        public java.lang.String toString() {
            java.lang.StringBuilder toStringBuilder = new java.lang.StringBuilder("OptionField(groupId=");
            toStringBuilder.append(this.groupId);
            toStringBuilder.append(", id=").append(this.id).append(", name=").append(this.name).append(", price=").append(this.price).append(", quantity=").append(this.quantity).append(", maxQuantity=").append(this.maxQuantity).append(", imageUrl=").append(this.imageUrl).append(", calorieDisplay=").append(this.calorieDisplay).append(", appearance=").append(this.appearance).append(", _type=").append(this.type).append(')');
            return toStringBuilder.toString();
        }
    }
    /**
     * Row of view type 6 tied to one option group by its id.
     */
    public static final class ShowMore extends MenuRow {

        public final long optionGroupId;

        @Override
        public boolean isSameType(ListRow item) {
            if (item == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
                throw null;
            }
            boolean result;
            if (item instanceof MenuRow.ShowMore && ((MenuRow.ShowMore) item).optionGroupId == optionGroupId) {
                result = true;
            } else {
                result = false;
            }
            return result;
        }

        public ShowMore(long optionGroupId) {
            super(6, null);
            this.optionGroupId = optionGroupId;
        }

        public boolean equals(java.lang.Object obj) {
            if (this == obj) {
                return true;
            } else {

                if (obj instanceof MenuRow.ShowMore) {

                    // The group id is the only field, so it alone decides equality.
                    return this.optionGroupId == ((MenuRow.ShowMore) obj).optionGroupId;
                } else {
                    return false;
                }
            }
        }

        public int hashCode() {
            long optionGroupId = this.optionGroupId;
            // Folds the long id to an int with x ^ (x >>> 32).
            return (int)(optionGroupId ^ (optionGroupId >>> 32));
        }

        public java.lang.String toString() {
            java.lang.StringBuilder toStringBuilder = new java.lang.StringBuilder("ShowMore(optionGroupId=");
            toStringBuilder.append(this.optionGroupId);
            toStringBuilder.append(')');
            return toStringBuilder.toString();
        }
    }

    /**
     * Returns the view type handed up by the subclass constructor.
     */
    @Override
    public int getType() {
        return type;
    }

    /**
     * Set once by the constructor. Subclasses with their own type field repeat the same value
     * there.
     */
    public final int type;

    /**
     * The marker parameter is not used; every subclass passes null.
     */
    public MenuRow(int type, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        this.type = type;
    }

    @Override
    public boolean isSameInstance(ListRow item) {
        if (item != null) {
            return kotlin.jvm.internal.Intrinsics.areEqual(this, item);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        throw null;
    }

    @Override
    public boolean isSameType(ListRow item) {
        if (item != null) {
            return item.getType() == this.type;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        throw null;
    }
}
