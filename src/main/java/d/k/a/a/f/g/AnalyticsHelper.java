package d.k.a.a.f.g;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import network.upload.ApiResponse2;

/**
 * The claim screens' helpers: extra keys, error dialog texts and intents for this app's actions.
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    /**
     * @param owner the class the extra belongs to.
     * @param name the extra's name.
     * @return a key for the extra, unique to the owner.
     */
    @NonNull
    public static String buildExtraKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return app.common.kit.base.util.helper.AnalyticsHelper.createKey(owner, name);
    }

    /**
     * @return the title of the error dialog of the failed response.
     */
    @NonNull
    public static CharSequence getErrorTitle(@NonNull final Context context,
            @NonNull final ApiResponse2 response) {
        return com.shared.android.app.helper.util.AnalyticsHelper.getErrorTitle(context, response);
    }

    /**
     * @return the message of the error dialog of the failed response.
     */
    @NonNull
    public static CharSequence getErrorMessage(@NonNull final Context context,
            @NonNull final ApiResponse2 response) {
        return com.shared.android.app.helper.util.AnalyticsHelper.getErrorMessage(context,
                response);
    }

    /**
     * @param context any context.
     * @param action an activity's action.
     * @return the intent that starts that activity of this app.
     */
    @NonNull
    public static Intent newIntentForAction(@NonNull final Context context,
            @NonNull final String action) {
        return i_2.a(context, action);
    }
}
