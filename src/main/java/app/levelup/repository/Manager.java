package app.levelup.repository;

import androidx.annotation.NonNull;

/**
 * Tells whether the app holds a runtime permission.
 */
public interface Manager {

    /**
     * @return whether the permission is granted.
     */
    boolean hasPermission(@NonNull String permission);
}
