package app.devmenu.config.items;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.vendor.app.common.list.ActionEvent;
import com.vendor.app.common.list.ItemViewHolder;
import com.vendor.app.common.list.ListItem;
import com.vendor.app.config.ConfigProperty;
import com.vendor.app.config.LongConfigProperty;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shows one editable field tied to either a string or a long config property. The bound item
 * decides which one.
 */
public final class StringOrLongViewHolder extends ItemViewHolder {
    public final View divider;
    public final TextInputLayout editTextLayout;
    public final TextInputEditText editText;

    public StringOrLongViewHolder(ViewGroup parent, Function1<? super ActionEvent, Unit> actionListener) {
        super(parent, LayoutRes.levelup_configuration_editor_string_or_long_configuration_item, actionListener);
        divider = itemView.findViewById(IdRes.levelup_item_developer_menu_option_divider);
        editTextLayout = itemView.findViewById(IdRes.levelup_configuration_editor_string_or_long_configuration_item_edit_text_layout);
        editText = itemView.findViewById(IdRes.levelup_configuration_editor_string_or_long_configuration_item_edit_text);
    }

    @Override
    public void bind(ListItem listItem) {
        // Any other ListItem type here throws ClassCastException.
        StringOrLongConfigItem item = (StringOrLongConfigItem) listItem;
        this.divider.setVisibility(item.hideDivider ? View.GONE : View.VISIBLE);
        this.editTextLayout.setHint(item.name);
        this.editText.setText(item.value);
        final ConfigProperty stringProperty = item.configStringProperty;
        // A non-null string property selects text editing. Otherwise the item is edited through
        // its long property.
        boolean isStringEdit = stringProperty != null;
        this.editText.setOnEditorActionListener(new StringOrLongEditorActionListener(this, isStringEdit, item));
        this.editText.setInputType(isStringEdit ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
    }

    public static final TextInputEditText access$getEditText$p(StringOrLongViewHolder holder) {
        return holder.editText;
    }

    public static final void submitValue(StringOrLongViewHolder holder, boolean isStringEdit, StringOrLongConfigItem item, String newValue) {
        holder.applyValue(isStringEdit, item, newValue);
    }

    /**
     * isStringEdit must match the item as bind computed it. If it says string but
     * configStringProperty is null, or says number but configLongProperty is null, the property
     * access throws.
     */
    public final void applyValue(boolean isStringEdit, StringOrLongConfigItem item, String newValue) {
        if (isStringEdit) {
            ConfigProperty stringProperty = item.configStringProperty;
            // Mask 27 (1+2+8+16) keeps name, value, long property and divider flag. Only the
            // string property is replaced, so value still holds the previous text.
            ItemViewHolder.onNextItem$default(this, StringOrLongConfigItem.copy$default(item, null, null, stringProperty.copy(stringProperty.key, newValue), null, false, 27), null, 2, null);
        } else {
            // The text is only accepted when it parses as an Int in radix 10
            boolean isInt = false;
            int length = newValue.length();
            // Empty text is rejected, and nothing is emitted.
            if (length != 0) {
                char firstChar = newValue.charAt(0);
                int index = 0;
                int limit = -Integer.MAX_VALUE;
                boolean hasDigitsToRead = true;
                // Characters below '0' include '+' and '-'. A lone sign, or any other leading
                // character below '0', rejects the text.
                if (firstChar < '0') {
                    if (length == 1 || (firstChar != '-' && firstChar != '+')) {
                        hasDigitsToRead = false;
                    } else {
                        if (firstChar == '-') {
                            limit = Integer.MIN_VALUE;
                        }
                        index = 1;
                    }
                }
                if (hasDigitsToRead) {
                    // Accumulates negatively so that Integer.MIN_VALUE fits
                    int limitBeforeMultiply = limit / 10;
                    int result = 0;
                    isInt = true;
                    for (; index < length; index++) {
                        int digit = Character.digit(newValue.charAt(index), 10);
                        if (digit < 0 || result < limitBeforeMultiply) {
                            isInt = false;
                            break;
                        }
                        result *= 10;
                        // Tests result - digit >= limit without overflowing the subtraction
                        // itself.
                        if (result < limit + digit) {
                            isInt = false;
                            break;
                        }
                        result -= digit;
                    }
                }
            }
            // Rejected text emits no item, so the edit is dropped silently.
            if (isInt) {
                LongConfigProperty longProperty = item.configLongProperty;
                // Only int-range text reaches this point, so "3000000000" is dropped even though
                // it fits a long. This parse cannot fail.
                long parsedValue = Long.parseLong(newValue);
                // Mask 23 (1+2+4+16) keeps name, value, string property and divider flag. Only the
                // long property is replaced.
                ItemViewHolder.onNextItem$default(this, StringOrLongConfigItem.copy$default(item, null, null, null, longProperty.copy(longProperty.key, parsedValue), false, 23), null, 2, null);
            }
        }

    }
}
