/*
 * Answers, in one static call, whether the app currently holds a given runtime permission.
 */
package app.levelup.sdk.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission helpers.
 */
public final class PermissionUtil {

    /**
     * Private so the class is never instantiated and serves only as a holder of static helpers.
     */
    private PermissionUtil() {
    }

    /**
     * @return whether the app holds the permission.
     */
    public static boolean isPermissionGranted(@NonNull final Context context,
            @NonNull final String permission) {
        // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, yields false.
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
