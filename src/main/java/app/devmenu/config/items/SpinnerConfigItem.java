/*
 * Describes one spinner row of a configuration list as an immutable value: a label, the option
 * strings, the selected index, the backing config property and whether to hide the divider.
 * Equality and hashing cover all five fields. Row identity for the list adapter rests only on the
 * property key, so a row whose selection changes still counts as the same row with new content.
 */
package app.devmenu.config.items;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.mobile.sdk.common.adapter.ListItem;
import com.vendor.app.config.ConfigProperty;
import com.vendor.app.config.PropertyKey;
import app.mobile.client.ui.text.FormattedText;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SpinnerConfigItem implements ListItem {
    public final FormattedText name;
    public final List<String> options;
    /**
     * Index into options of the chosen entry; nothing in this class checks it against the size of
     * the list.
     */
    public final int itemSelectedPosition;
    public final ConfigProperty configProperty;
    public final boolean hideDivider;

    public final List<String> getOptions() {
        return this.options;
    }

    public final int getItemSelectedPosition() {
        return this.itemSelectedPosition;
    }

    /**
     * Builds the new item from the arguments alone and takes nothing from this instance, so every
     * field must be passed again.
     */
    public final SpinnerConfigItem copy(FormattedText name, List<String> options, int itemSelectedPosition, ConfigProperty configProperty, boolean hideDivider) {
        return new SpinnerConfigItem(name, options, itemSelectedPosition, configProperty, hideDivider);
    }

    @Override
    public String toString() {
        return "SpinnerConfigItem(name=" + this.name + ", options=" + this.options + ", itemSelectedPosition=" + this.itemSelectedPosition + ", configProperty=" + this.configProperty + ", hideDivider=" + this.hideDivider + ")";
    }

    @Override
    public int hashCode() {
        FormattedText name = this.name;
        // Null fields hash as 0, and each step multiplies by 31 before the next field is added.
        // For a null name, null options, position 2, null property and a hidden divider, the
        // result is ((0+0)*31+2)*31 = 62, then 62*31 = 1922, plus 1 = 1923.
        int result = (name != null ? name.hashCode() : 0) * 31;
        List<String> options = this.options;
        result = ((result + (options != null ? options.hashCode() : 0)) * 31 + this.itemSelectedPosition) * 31;
        ConfigProperty configProperty = this.configProperty;
        result = (result + (configProperty != null ? configProperty.hashCode() : 0)) * 31;
        return result + (this.hideDivider ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SpinnerConfigItem) {
                SpinnerConfigItem other = (SpinnerConfigItem) o;
                // Fields are compared with null-tolerant equality, so two items with null names
                // and otherwise equal fields are equal.
                if (Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.options, other.options) && this.itemSelectedPosition == other.itemSelectedPosition && Intrinsics.areEqual(this.configProperty, other.configProperty) && this.hideDivider == other.hideDivider) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public SpinnerConfigItem(FormattedText name, List<String> options, int itemSelectedPosition, ConfigProperty configProperty, boolean hideDivider) {
        this.name = name;
        this.options = options;
        this.itemSelectedPosition = itemSelectedPosition;
        this.configProperty = configProperty;
        this.hideDivider = hideDivider;
    }

    @Override
    public boolean isContentSame(ListItem otherItem) {
        return AnalyticsHelper.isContentSame(this, otherItem);
    }

    @Override
    public boolean isSameItem(ListItem otherItem) {
        SpinnerConfigItem other = otherItem instanceof SpinnerConfigItem ? (SpinnerConfigItem) otherItem : null;
        PropertyKey otherKey = null;
        if (other != null) {
            ConfigProperty otherProperty = other.configProperty;
            if (otherProperty != null) {
                otherKey = otherProperty.key;
            }
        }

        // Identity is the property key alone; options and selection are ignored. This item's own
        // property is read without a null check, so it must be non-null here. When the other item
        // is not a spinner or has no property, its key counts as null and matches only a null key
        // here.
        return Intrinsics.areEqual(otherKey, this.configProperty.key);
    }
}
