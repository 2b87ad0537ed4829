package app.core.units;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.meldelia.levelup.ui.R;

/**
 * A unit that distances are shown in.
 */
public enum DistanceUnit {
    MILE(1609.344f, R.string.levelup_distance_format_mile),
    KILOMETER(1000f, R.string.levelup_distance_format_kilometer);

    /**
     * Meters in one unit.
     */
    public final float meters;

    /**
     * The format of a distance in this unit; it takes the number of units.
     */
    @StringRes
    public final int formatResId;

    DistanceUnit(final float meters, @StringRes final int formatResId) {
        this.meters = meters;
        this.formatResId = formatResId;
    }

    /**
     * @return the distance in meters converted to this unit.
     */
    public float fromMeters(final float distanceMeters) {
        return distanceMeters / meters;
    }

    /**
     * @return the distance in meters as text in this unit, for example "1.2 mi".
     */
    @NonNull
    public String format(@NonNull final Resources resources, final float distanceMeters) {
        return resources.getString(formatResId, fromMeters(distanceMeters));
    }
}
