package app.levelup.repository;

import androidx.annotation.NonNull;

import java.util.List;

import app.permissions.db.SystemPermissionDao;

/**
 * The app's system permissions: whether they are granted now ({@link Manager}) and what was
 * recorded about asking for them ({@link SystemPermissionDao}). {@link PermissionChecks} guards
 * the work that needs a permission.
 */
public class CartRepository {

    /** Tells whether a permission is granted. */
    @NonNull
    public final Manager permissionChecker;

    /** The recorded permission requests. */
    @NonNull
    public final SystemPermissionDao permissionDao;

    public CartRepository(@NonNull final Manager permissionChecker,
            @NonNull final SystemPermissionDao permissionDao) {
        this.permissionChecker = permissionChecker;
        this.permissionDao = permissionDao;
    }

    /** Guards for work that needs one of a set of permissions. */
    public static final class PermissionChecks {

        private PermissionChecks() {
        }

        /**
         * Returns when at least one of the permissions is granted.
         *
         * @param permissionChecker tells whether a permission is granted.
         * @param permissions the permissions, any of which allows the work.
         * @throws SecurityException when none of them is granted.
         */
        public static void checkPermissions(@NonNull final Manager permissionChecker,
                @NonNull final List<String> permissions) {
            for (final String permission : permissions) {
                if (permissionChecker.hasPermission(permission)) {
                    return;
                }
            }
            throw new SecurityException("None of these permissions is granted: " + permissions);
        }
    }
}
