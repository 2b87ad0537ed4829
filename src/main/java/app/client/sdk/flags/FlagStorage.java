package app.client.sdk.flags;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where the app's settings ({@link FeatureFlag}s, {@link PropertyKey}s and
 * {@link LongPropertyKey}s) are read: a value set here, else the key's resource. The dependency
 * container keeps one for the app.
 */
public final class FlagStorage {

    @NonNull
    private final Context context;

    @NonNull
    private final Map<String, Object> values = new LinkedHashMap<>();

    public FlagStorage(@NonNull final Context context) {
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /**
     * Makes the flag known to the storage, holding its resource value; with {@code override} a
     * value set before is replaced by the resource value.
     */
    public synchronized void register(@NonNull final FeatureFlag flag, final boolean override) {
        if (override || !values.containsKey(flag.name)) {
            values.put(flag.name, context.getResources().getBoolean(flag.resId));
        }
    }

    public synchronized boolean getBoolean(@NonNull final FeatureFlag flag) {
        final Object value = values.get(flag.name);
        return value instanceof Boolean ? (Boolean) value
                : context.getResources().getBoolean(flag.resId);
    }

    @Nullable
    public synchronized String getString(@NonNull final PropertyKey key) {
        final Object value = values.get(key.name);
        return value instanceof String ? (String) value : context.getString(key.resId);
    }

    public synchronized long getLong(@NonNull final LongPropertyKey key) {
        final Object value = values.get(key.name);
        return value instanceof Long ? (Long) value
                : context.getResources().getInteger(key.resId);
    }
}
