package app.util;

import android.content.Context;

import androidx.annotation.NonNull;

import app.resources.strings.StringResourceIds;
import app.rewards.TravelMode;

/**
 * What the app tells the device's maps app when it opens a place or the way to it: the label
 * shown at the place (the app's name) and the travel mode of directions (driving).
 */
public final class MapContextFactory {

    private MapContextFactory() {
    }

    /**
     * @param context any context.
     * @return the label to show at a place opened from the app.
     */
    @NonNull
    public static String create(@NonNull final Context context) {
        return context.getString(StringResourceIds.app_name);
    }

    /**
     * @param context any context.
     * @return the travel mode code of directions opened from the app.
     */
    @NonNull
    public static String getDirectionMode(@NonNull final Context context) {
        return TravelMode.DRIVING.code;
    }
}
