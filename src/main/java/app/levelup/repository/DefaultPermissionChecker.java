package app.levelup.repository;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Implementation of {@link Manager} which checks permissions against a context.
 */
public final class DefaultPermissionChecker implements Manager {
    public final Context context;

    /**
     * @param context the context against which permissions are checked.
     */
    public DefaultPermissionChecker(final Context context) {
        this.context = context;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Any result other than PERMISSION_GRANTED counts as not granted, so this returns false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
