/*
 * Validates EditText contents and reports the result on the field itself. Each check sets or
 * clears the field's error text, and on failure it also moves focus to the field. validate picks a
 * check from the input type's variation, and both isValidEmail and isNotBlank rely on
 * checkNotBlank, whose result is inverted: true means blank. Those checks trim the text first, so
 * a field holding only spaces counts as blank.
 */
package app.util;

import android.text.TextUtils;
import android.widget.EditText;

import app.resources.strings.StringResourceIds;

import java.util.regex.Pattern;

public final class InputValidator {
    public static final Pattern EMAIL_PATTERN = Pattern.compile(".+@.+\\..+");

    /**
     * Length is counted on the untrimmed text, so spaces count toward it; a minLength of 0 or less
     * always passes.
     */
    public static boolean checkMinLength(int minLength, EditText editText) {
        if (minLength > editText.getText().length()) {
            editText.setError(editText.getResources().getString(StringResourceIds.levelup_generic_minimum_length_error, Integer.valueOf(minLength)));
            editText.requestFocus();
            return false;
        }
        editText.setError(null);
        return true;
    }

    public static boolean isNotBlank(EditText editText) {
        // Negates checkNotBlank so that true here means the field is filled.
        return !checkNotBlank(editText, editText.getText().toString().trim());
    }

    /** Checks an email field as an address and any other field as not blank; shows its error. */
    public static boolean validate(EditText editText) {
        // Masking keeps only the variation bits, dropping the class and flag bits, so an email
        // field is recognised whatever flags it also sets.
        int variation = editText.getInputType() & android.text.InputType.TYPE_MASK_VARIATION;
        return variation == android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                ? isValidEmail(editText) : isNotBlank(editText);
    }

    public static boolean isValidEmail(EditText editText) {
        boolean invalid;
        String email = editText.getText().toString().trim();
        // A blank email shows the blank-field error rather than the invalid-address one.
        if (checkNotBlank(editText, email)) {
            invalid = true;
        } else if (EMAIL_PATTERN.matcher(email).matches()) {
            editText.setError(null);
            invalid = false;
        } else {
            int levelup_global_error_field_email_not_valid = StringResourceIds.levelup_global_error_field_email_not_valid;
            editText.setError(editText.getResources().getString(levelup_global_error_field_email_not_valid));
            editText.requestFocus();
            invalid = true;
        }
        return !invalid;
    }

    // Returns true, and shows an error on the field, when the value is blank.
    public static boolean checkNotBlank(EditText editText, String value) {
        // TextUtils.isEmpty is true for both null and an empty string.
        if (TextUtils.isEmpty(value)) {
            int levelup_global_error_field_cannot_be_blank = StringResourceIds.levelup_global_error_field_cannot_be_blank;
            editText.setError(editText.getResources().getString(levelup_global_error_field_cannot_be_blank));
            editText.requestFocus();
            return true;
        }
        editText.setError(null);
        return false;
    }
}
