package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import app.core.units.DistanceUnit;
import com.meldelia.levelup.ui.R;

/**
 * Layout helpers: unit conversion, required child views and distance texts.
 */
public final class LayoutUtil {

    private LayoutUtil() {
    }

    /** @return {@code dp} density-independent pixels in pixels on this device, rounded. */
    public static int dpToPx(@NonNull final Context context, final float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * @return the view with id {@code id} under {@code root}.
     * @throws IllegalStateException if there is none.
     */
    @NonNull
    public static View getRequiredView(@NonNull final View root, @IdRes final int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view " + id + " not found in " + root);
        }
        return view;
    }

    /**
     * @param distanceMeters a distance in meters.
     * @return the distance shown in {@code unit} with one decimal, e.g. "1.2 mi".
     */
    @NonNull
    public static String formatDistance(@NonNull final Resources resources, final float distanceMeters,
                                        @NonNull final DistanceUnit unit) {
        int format = unit == DistanceUnit.MILE
                ? R.string.levelup_distance_format_miles : R.string.levelup_distance_format_kilometers;
        return resources.getString(format, unit.fromMeters(distanceMeters));
    }
}
