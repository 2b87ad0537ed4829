package app.common.android.core.util.helpers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

/**
 * The general helpers, plus the names and addresses of locations as shown to the user.
 */
public class AnalyticsHelper extends app.common.kit.base.util.helper.AnalyticsHelper {

    protected AnalyticsHelper() {
    }

    /**
     * @return the location's name, or its street address when it has no name (empty when it has
     * neither).
     */
    @NonNull
    public static String getLocationName(@NonNull final Location location,
            @NonNull final Context context) {
        if (!TextUtils.isEmpty(location.getName())) {
            return location.getName();
        }
        return TextUtils.isEmpty(location.getStreetAddress()) ? "" : location.getStreetAddress();
    }

    /**
     * @return the location's name and, on a second line, its address.
     */
    @NonNull
    public static String formatLocation(@NonNull final Location location,
            @NonNull final Context context) {
        final String name = getLocationName(location, context);
        final StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(location.getName())
                && !TextUtils.isEmpty(location.getStreetAddress())) {
            address.append(location.getStreetAddress());
        }
        for (final String part : new String[] {location.getLocality(), location.getRegion()}) {
            if (!TextUtils.isEmpty(part)) {
                if (address.length() > 0) {
                    address.append(", ");
                }
                address.append(part);
            }
        }
        return address.length() == 0 ? name : name + "\n" + address;
    }
}
