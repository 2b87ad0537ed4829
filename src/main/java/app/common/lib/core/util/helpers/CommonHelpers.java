package app.common.lib.core.util.helpers;

import android.content.Context;

import androidx.annotation.NonNull;

import app.main.core.sdk.storage.SettingsStore;
import com.shared.android.app.helper.util.AnalyticsHelper;

/**
 * The general and error helpers (see {@link AnalyticsHelper}) under the name the rewards screens
 * use, plus the logged-in user.
 */
public final class CommonHelpers extends AnalyticsHelper {

    /**
     * The setting holding the id of the logged-in user (stored at log in).
     */
    public static final String USER_ID_KEY =
            "com.meldelia.levelup.core.storage.preference.long_user_id";

    private CommonHelpers() {
    }

    /**
     * @return the id of the logged-in user, or 0 when nobody is logged in.
     */
    public static long getUserId(@NonNull final Context context) {
        return SettingsStore.getLong(context, USER_ID_KEY, 0L);
    }

    /**
     * @return the key of a saved instance state value of the class.
     */
    @NonNull
    public static String state(@NonNull final Class<?> owner, @NonNull final String name) {
        return stateKey(owner, name);
    }
}
