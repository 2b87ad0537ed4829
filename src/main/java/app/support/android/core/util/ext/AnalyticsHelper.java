package app.support.android.core.util.ext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.client.sdk.flags.FeatureFlag;
import app.client.sdk.flags.FlagStorage;
import app.client.sdk.flags.LongPropertyKey;
import app.client.sdk.flags.PropertyKey;

import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

/**
 * The settings helpers over a {@link FlagStorage}. The {@code defaults} masks name the arguments
 * that take their default: bit 2 the value passed (the key's own value is read instead).
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    /**
     * @return the app's {@link FlagStorage}, from the dependency container.
     */
    @NonNull
    public static FlagStorage getFlagStorage(@NonNull final Scope scope) {
        return (FlagStorage) scope.get(Reflection.getOrCreateKotlinClass(FlagStorage.class), null,
                null);
    }

    /**
     * Registers the flag with the storage; {@code override} (bit 2 of {@code defaults}: false)
     * replaces a value set before.
     */
    public static void registerFlag(@NonNull final FlagStorage storage,
            @NonNull final FeatureFlag flag, final boolean override, final int defaults,
            @Nullable final Object marker) {
        storage.register(flag, (defaults & 2) == 0 && override);
    }

    /**
     * @return the flag's value; {@code value} is returned only when bit 2 of {@code defaults} is
     * clear.
     */
    public static boolean getBoolean(@NonNull final FlagStorage storage,
            @NonNull final FeatureFlag flag, final boolean value, final int defaults,
            @Nullable final Object marker) {
        return (defaults & 2) != 0 ? storage.getBoolean(flag) : value;
    }

    /**
     * @return the key's value; {@code value} is returned only when bit 2 of {@code defaults} is
     * clear.
     */
    @Nullable
    public static String getString(@NonNull final FlagStorage storage,
            @NonNull final PropertyKey key, @Nullable final String value, final int defaults,
            @Nullable final Object marker) {
        return (defaults & 2) != 0 ? storage.getString(key) : value;
    }

    /**
     * @return the key's value; {@code value} is returned only when bit 2 of {@code defaults} is
     * clear.
     */
    public static long getLong(@NonNull final FlagStorage storage,
            @NonNull final LongPropertyKey key, final long value, final int defaults,
            @Nullable final Object marker) {
        return (defaults & 2) != 0 ? storage.getLong(key) : value;
    }
}
