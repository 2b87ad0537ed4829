package app.levelup.repository;

import android.content.Context;
import android.content.pm.PackageManager;

import b.h.b.a_2;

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
        return a_2.a(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
