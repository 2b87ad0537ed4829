/*
 * Models one editable list row whose text value backs either a string or a long configuration
 * property; either property field may be null. isSameItem matches rows by the long property's key
 * first and falls back to the string property's key. copy and copy$default produce the updated row
 * after an edit. Equality and hashing cover all five fields, including the mutable value.
 */
package app.devmenu.config.items;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.mobile.sdk.common.adapter.ListItem;
import com.vendor.app.config.ConfigProperty;
import com.vendor.app.config.LongConfigProperty;
import com.vendor.app.config.LongPropertyKey;
import com.vendor.app.config.PropertyKey;

import kotlin.jvm.internal.Intrinsics;

public final class StringOrLongConfigItem implements ListItem {
    public final String name;
    /**
     * This is the only non-final field, and reassigning it changes both equals and hashCode, so an
     * item should not be changed while it is held in a hash-based collection.
     */
    public String value;
    public final ConfigProperty configStringProperty;
    public final LongConfigProperty configLongProperty;
    public final boolean hideDivider;

    public StringOrLongConfigItem(String name, String value, ConfigProperty configStringProperty, LongConfigProperty configLongProperty, boolean hideDivider) {
        this.name = name;
        this.value = value;
        this.configStringProperty = configStringProperty;
        this.configLongProperty = configLongProperty;
        this.hideDivider = hideDivider;
    }

    /**
     * Takes every field from the arguments; copy$default is the route for keeping some of this
     * item's fields.
     */
    public final StringOrLongConfigItem copy(String name, String value, ConfigProperty configStringProperty, LongConfigProperty configLongProperty, boolean hideDivider) {
        return new StringOrLongConfigItem(name, value, configStringProperty, configLongProperty, hideDivider);
    }

    // Fields whose bit is set in mask keep the value of the given item
    public static StringOrLongConfigItem copy$default(StringOrLongConfigItem item, String name, String value, ConfigProperty configStringProperty, LongConfigProperty configLongProperty, boolean hideDivider, int mask) {
        // Bit 1 keeps name, 2 value, 4 the string property, 8 the long property and 16 the divider
        // flag. For mask 6 (2+4), the result has the passed name, long property and divider flag,
        // but this item's value and string property. Mask 0 uses only the arguments, and mask 31
        // reproduces the item.
        if ((mask & 1) != 0) {
            name = item.name;
        }

        if ((mask & 2) != 0) {
            value = item.value;
        }

        if ((mask & 4) != 0) {
            configStringProperty = item.configStringProperty;
        }

        if ((mask & 8) != 0) {
            configLongProperty = item.configLongProperty;
        }

        if ((mask & 16) != 0) {
            hideDivider = item.hideDivider;
        }

        return item.copy(name, value, configStringProperty, configLongProperty, hideDivider);
    }

    @Override
    public String toString() {
        return "StringOrLongConfigItem(name=" + this.name + ", value=" + this.value + ", configStringProperty=" + this.configStringProperty + ", configLongProperty=" + this.configLongProperty + ", hideDivider=" + this.hideDivider + ")";
    }

    @Override
    public int hashCode() {
        String name = this.name;
        // Uses the same field order as equals, with null fields counting as 0 and the divider
        // adding 1 when hidden.
        int result = (name != null ? name.hashCode() : 0) * 31;
        String value = this.value;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        ConfigProperty stringProperty = this.configStringProperty;
        result = (result + (stringProperty != null ? stringProperty.hashCode() : 0)) * 31;
        LongConfigProperty longProperty = this.configLongProperty;
        result = (result + (longProperty != null ? longProperty.hashCode() : 0)) * 31;
        return result + (this.hideDivider ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof StringOrLongConfigItem) {
                StringOrLongConfigItem other = (StringOrLongConfigItem) o;
                // The comparisons tolerate null, so null names or null values compare equal to
                // each other.
                if (Intrinsics.areEqual((Object) this.name, (Object) other.name) && Intrinsics.areEqual((Object) this.value, (Object) other.value) && Intrinsics.areEqual(this.configStringProperty, other.configStringProperty) && Intrinsics.areEqual(this.configLongProperty, other.configLongProperty) && this.hideDivider == other.hideDivider) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isSameItem(ListItem otherItem) {
        StringOrLongConfigItem other = otherItem instanceof StringOrLongConfigItem ? (StringOrLongConfigItem) otherItem : null;
        LongPropertyKey otherLongKey;
        if (other != null && other.configLongProperty != null) {
            otherLongKey = other.configLongProperty.key;
        } else {
            otherLongKey = null;
        }
        // The long keys match only when this item has a long property and its key equals the
        // other's. A null key on both sides is not enough when this item lacks the property.
        boolean sameLongKey = Intrinsics.areEqual(otherLongKey, this.configLongProperty != null ? this.configLongProperty.key : null);
        if (!(sameLongKey && this.configLongProperty != null)) {
            PropertyKey otherStringKey;
            if (other != null && other.configStringProperty != null) {
                otherStringKey = other.configStringProperty.key;
            } else {
                otherStringKey = null;
            }
            // Falls back to the string property under the same rule. If this item has long key K
            // and the other has only a string property, the long keys are K and null; this item's
            // string property is null, so the result is false. An item with neither property never
            // matches any item, itself included.
            if (!(Intrinsics.areEqual(otherStringKey, this.configStringProperty != null ? this.configStringProperty.key : null) && this.configStringProperty != null)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isContentSame(ListItem otherItem) {
        return AnalyticsHelper.isContentSame(this, otherItem);
    }

    // Bits 4, 8 and 16 of mask fall back to null, null and false
    public StringOrLongConfigItem(String name, String value, ConfigProperty configStringProperty, LongConfigProperty configLongProperty, boolean hideDivider, int mask) {
        // Bits 1 and 2 have no effect here, because name and value are always taken from the
        // arguments.
        this(name, value, (mask & 4) != 0 ? null : configStringProperty, (mask & 8) != 0 ? null : configLongProperty, (mask & 16) != 0 ? false : hideDivider);
    }
}
