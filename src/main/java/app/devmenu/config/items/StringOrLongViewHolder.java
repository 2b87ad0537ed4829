package app.devmenu.config.items;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.mobile.sdk.common.adapter.ActionEvent;
import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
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
            // Mask 25 (1+8+16) keeps name, long property and divider flag. The value and the
            // string property both take the new text.
            ItemViewHolder.onNextItem$default(this, StringOrLongConfigItem.copy$default(item, null, newValue, stringProperty.copy(stringProperty.key, newValue), null, false, 25), null, 2, null);
        } else {
            // The text is only accepted when it parses as a Long in radix 10; anything else
            // (empty text, a lone sign, other characters, out of range) emits no item, so the
            // edit is dropped silently.
            final long parsedValue;
            try {
                parsedValue = Long.parseLong(newValue);
            } catch (final NumberFormatException e) {
                return;
            }
            LongConfigProperty longProperty = item.configLongProperty;
            // Mask 21 (1+4+16) keeps name, string property and divider flag. The value and the
            // long property both take the new number.
            ItemViewHolder.onNextItem$default(this, StringOrLongConfigItem.copy$default(item, null, newValue, null, longProperty.copy(longProperty.key, parsedValue), false, 21), null, 2, null);
        }

    }
}
