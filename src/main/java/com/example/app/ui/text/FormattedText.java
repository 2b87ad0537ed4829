package com.example.app.ui.text;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.Arrays;
import java.util.Locale;

/**
 * Text to show that is made only once there is a context: either a string resource or a plain
 * text, formatted with arguments (which may themselves be formatted texts).
 */
public final class FormattedText {

    @StringRes
    public final int resId;

    @Nullable
    public final String text;

    @NonNull
    public final Object[] args;

    private FormattedText(@StringRes final int resId, @Nullable final String text,
            @NonNull final Object[] args) {
        this.resId = resId;
        this.text = text;
        this.args = args;
    }

    /**
     * @return the string resource, formatted with the arguments.
     */
    @NonNull
    public static FormattedText of(@StringRes final int resId, @NonNull final Object... args) {
        return new FormattedText(resId, null, args);
    }

    /**
     * @return the text, formatted with the arguments (as is without any).
     */
    @NonNull
    public static FormattedText of(@Nullable final String text, @NonNull final Object... args) {
        return new FormattedText(0, text == null ? "" : text, args);
    }

    /**
     * @return the text as is.
     */
    @NonNull
    public static FormattedText fromString(@Nullable final String text) {
        return of(text);
    }

    /**
     * @return the string resource, formatted with the arguments.
     */
    @NonNull
    public static FormattedText fromResource(@StringRes final int resId,
            @NonNull final Object... args) {
        return of(resId, args);
    }

    /**
     * @return the string resource, formatted with the arguments.
     */
    @NonNull
    public static FormattedText create(@StringRes final int resId, @NonNull final Object[] args) {
        return of(resId, args);
    }

    /**
     * @return the text to show.
     */
    @NonNull
    public String toString(@NonNull final Context context) {
        final Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof FormattedText
                    ? ((FormattedText) args[i]).toString(context) : args[i];
        }
        if (text != null) {
            return resolved.length == 0 ? text : String.format(Locale.getDefault(), text, resolved);
        }
        return context.getString(resId, resolved);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FormattedText)) {
            return false;
        }
        final FormattedText that = (FormattedText) other;
        return resId == that.resId && (text == null ? that.text == null : text.equals(that.text))
                && Arrays.deepEquals(args, that.args);
    }

    @Override
    public int hashCode() {
        return (resId * 31 + (text == null ? 0 : text.hashCode())) * 31
                + Arrays.deepHashCode(args);
    }

    @Override
    public String toString() {
        return "FormattedText(resId=" + resId + ", text=" + text + ", args="
                + Arrays.toString(args) + ")";
    }
}
