package app.client.sdk.flags;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.Set;

/**
 * A text setting of the app: its name in the {@link FlagStorage}, the string resource that gives
 * its value until the storage holds another, and the values it may take.
 */
public final class PropertyKey {

    @NonNull
    public final String name;

    @StringRes
    public final int resId;

    @NonNull
    public final Set<String> allowedValues;

    /** Whether the key is kept out of the lists of settings that can be changed. */
    public final boolean hidden;

    public PropertyKey(@NonNull final String name, @StringRes final int resId,
            @NonNull final Set<String> allowedValues, final boolean hidden) {
        this.name = name;
        this.resId = resId;
        this.allowedValues = allowedValues;
        this.hidden = hidden;
    }
}
