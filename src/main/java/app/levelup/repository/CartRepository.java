package app.levelup.repository;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that the repositories run before they reach the device.
 */
public final class CartRepository {

    private CartRepository() {
    }

    /**
     * Permission checks.
     */
    public static final class PermissionChecks {

        private PermissionChecks() {
        }

        /**
         * @throws SecurityException naming the permissions that are not granted, if any.
         */
        public static void checkPermissions(@NonNull final Manager permissionChecker,
                @NonNull final List<String> permissions) {
            final List<String> missing = new ArrayList<>();
            for (final String permission : permissions) {
                if (!permissionChecker.hasPermission(permission)) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                throw new SecurityException("Permissions not granted: " + missing);
            }
        }
    }
}
