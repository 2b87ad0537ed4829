package app.text;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * String building helpers for {@code toString()} texts of the form
 * {@code Name(field=value, ...)}: start a builder with a prefix, append the last value and the
 * closing text.
 */
public final class SqlTableFactory {

    private SqlTableFactory() {
    }

    /** @return a new builder holding {@code prefix}. */
    @NonNull
    public static StringBuilder newToStringBuilder(@NonNull final String prefix) {
        return new StringBuilder(prefix);
    }

    /** Same as {@link #newToStringBuilder(String)}. */
    @NonNull
    public static StringBuilder newBuilder(@NonNull final String prefix) {
        return newToStringBuilder(prefix);
    }

    /** Same as {@link #newToStringBuilder(String)}. */
    @NonNull
    public static StringBuilder builder(@Nullable final String prefix) {
        return new StringBuilder(String.valueOf(prefix));
    }

    /** @return the builder's text followed by {@code value} and {@code suffix}. */
    @NonNull
    public static String finishToString(@NonNull final StringBuilder builder, @Nullable final Object value,
                                        @NonNull final String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** Same as {@link #finishToString(StringBuilder, Object, String)}. */
    @NonNull
    public static String finishString(@NonNull final StringBuilder builder, @Nullable final Object value,
                                      @NonNull final String suffix) {
        return finishToString(builder, value, suffix);
    }

    /** Same as {@link #finishToString(StringBuilder, Object, String)}. */
    @NonNull
    public static String appendAndBuild(@NonNull final StringBuilder builder, @Nullable final Object value,
                                        @NonNull final String suffix) {
        return finishToString(builder, value, suffix);
    }
}
