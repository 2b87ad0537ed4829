package app.client.sdk.flags;

import androidx.annotation.BoolRes;
import androidx.annotation.NonNull;

/**
 * An on/off setting of the app: its name in the {@link FlagStorage} and the boolean resource that
 * gives its value until the storage holds another.
 */
public final class FeatureFlag {

    @NonNull
    public final String name;

    @BoolRes
    public final int resId;

    /** Whether the flag is kept out of the lists of settings that can be changed. */
    public final boolean hidden;

    /**
     * @param defaults bit 4 set: {@code hidden} takes its default, false.
     */
    public FeatureFlag(@NonNull final String name, @BoolRes final int resId, final boolean hidden,
            final int defaults) {
        this.name = name;
        this.resId = resId;
        this.hidden = (defaults & 4) == 0 && hidden;
    }
}
