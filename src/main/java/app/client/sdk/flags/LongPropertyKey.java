package app.client.sdk.flags;

import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;

/**
 * A number setting of the app: its name in the {@link FlagStorage} and the integer resource that
 * gives its value until the storage holds another.
 */
public final class LongPropertyKey {

    @NonNull
    public final String name;

    @IntegerRes
    public final int resId;

    /** Whether the key is kept out of the lists of settings that can be changed. */
    public final boolean hidden;

    public LongPropertyKey(@NonNull final String name, @IntegerRes final int resId,
            final boolean hidden) {
        this.name = name;
        this.resId = resId;
        this.hidden = hidden;
    }
}
