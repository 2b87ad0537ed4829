package app.provider;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stores a list of numbers in one text column as {@code ,1,5,7,}, so rows holding a number are
 * found with {@code column LIKE '%,5,%'}.
 */
public final class ListConverter {

    private ListConverter() {
    }

    /**
     * @param values the numbers.
     * @return the column text; {@code ""} for no numbers.
     */
    @NonNull
    public static String convert(@Nullable final Collection<Integer> values) {
        if (values == null || values.isEmpty()) {
            return "";
        }
        return "," + TextUtils.join(",", values) + ",";
    }

    /**
     * @param text column text written by {@link #convert}.
     * @return the numbers, in order; empty for null or empty text.
     */
    @NonNull
    public static Set<Integer> parse(@Nullable final String text) {
        final Set<Integer> values = new LinkedHashSet<>();
        if (text != null) {
            for (final String part : text.split(",")) {
                if (!part.isEmpty()) {
                    values.add(Integer.valueOf(part.trim()));
                }
            }
        }
        return values;
    }

    /**
     * @param column the list column.
     * @param selection a selection to combine with, or null.
     * @return a selection of the rows whose list holds a number given as argument (see
     * {@link #buildSelectionArgs}).
     */
    @NonNull
    public static String buildSelection(@NonNull final String column,
            @Nullable final String selection) {
        final String clause = String.format(Locale.US, "\"%s\" LIKE ?", column);
        return TextUtils.isEmpty(selection) ? clause : "(" + selection + ") AND " + clause;
    }

    /**
     * @param value the number the list must hold.
     * @param selectionArgs the arguments of the combined selection, or null.
     * @return those arguments followed by the one of {@link #buildSelection}.
     */
    @NonNull
    public static String[] buildSelectionArgs(final int value,
            @Nullable final String[] selectionArgs) {
        final String arg = String.format(Locale.US, "%%,%d,%%", value);
        if (selectionArgs == null) {
            return new String[] {arg};
        }
        final String[] args = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[selectionArgs.length] = arg;
        return args;
    }
}
