package app.mobile.client.ui.text;

import android.content.Context;

import java.util.Arrays;

/**
 * Text for a view, resolved only when it is shown: either plain text or a string resource, each
 * with optional format arguments. Arguments that are themselves {@link FormattedText} are
 * resolved first, so texts can nest. Two texts are equal when their source and arguments are.
 */
public final class FormattedText {

    public final CharSequence text;
    public final int resourceId;
    public final Object[] args;

    private FormattedText(CharSequence text, int resourceId, Object[] args) {
        this.text = text;
        this.resourceId = resourceId;
        this.args = args == null ? new Object[0] : args;
    }

    /** Plain text, formatted with {@code args} when there are any. */
    public static FormattedText of(CharSequence text, Object... args) {
        return new FormattedText(text == null ? "" : text, 0, args);
    }

    /** A string resource, formatted with {@code args}. */
    public static FormattedText of(int resourceId, Object... args) {
        return new FormattedText(null, resourceId, args);
    }

    /** The text as shown, with the resources of {@code context}. */
    public CharSequence resolve(Context context) {
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof FormattedText
                    ? ((FormattedText) args[i]).resolve(context).toString() : args[i];
        }
        if (text == null) {
            return resolved.length == 0
                    ? context.getText(resourceId) : context.getString(resourceId, resolved);
        }
        return resolved.length == 0 ? text : String.format(text.toString(), resolved);
    }

    /** The text as shown, with the resources of {@code context}: {@link #resolve(Context)}. */
    public CharSequence format(Context context) {
        return resolve(context);
    }

    /** Whether this text shows nothing (plain empty text without arguments). */
    public boolean isEmpty() {
        return text != null && text.length() == 0 && args.length == 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FormattedText)) {
            return false;
        }
        FormattedText other = (FormattedText) obj;
        return resourceId == other.resourceId
                && String.valueOf(text).equals(String.valueOf(other.text))
                && Arrays.deepEquals(args, other.args);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * String.valueOf(text).hashCode() + resourceId) + Arrays.deepHashCode(args);
    }

    @Override
    public String toString() {
        return "FormattedText(text=" + text + ", resourceId=" + resourceId + ", args="
                + Arrays.toString(args) + ")";
    }
}
