package app.client.sdk.flags;

import androidx.annotation.BoolRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.Set;

/**
 * A group of setting keys (a flow's settings); the static methods make the keys of a group. Their
 * {@code defaults} masks name the arguments that take their default (the {@code hidden} argument:
 * false).
 */
public abstract class FlagKeys {

    @NonNull
    public static FeatureFlag featureFlag(@NonNull final FlagKeys keys, @NonNull final String name,
            @BoolRes final int resId, final boolean hidden, final int defaults,
            final Object marker) {
        return new FeatureFlag(name, resId, hidden, (defaults & 4) != 0 ? 4 : 0);
    }

    @NonNull
    public static PropertyKey stringKey(@NonNull final FlagKeys keys, @NonNull final String name,
            @StringRes final int resId, @NonNull final Set<String> allowedValues,
            final boolean hidden, final int defaults, final Object marker) {
        return new PropertyKey(name, resId, allowedValues, (defaults & 8) == 0 && hidden);
    }

    @NonNull
    public static LongPropertyKey longKey(@NonNull final FlagKeys keys, @NonNull final String name,
            @IntegerRes final int resId, final boolean hidden, final int defaults,
            final Object marker) {
        return new LongPropertyKey(name, resId, (defaults & 4) == 0 && hidden);
    }
}
