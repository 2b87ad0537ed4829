package app.levelup.sdk.ui.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.R;

/**
 * The app's configuration held in its resources.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * @return the app's id at the API.
     */
    public static long getAppId(@NonNull final Context context) {
        return context.getResources().getInteger(R.integer.levelup_app_id);
    }
}
