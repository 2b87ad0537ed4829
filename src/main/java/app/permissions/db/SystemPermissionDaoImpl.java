/*
 * Implements the empty DAO interface; its constructor builds an insert adapter over the given
 * database without keeping it.
 */
package app.permissions.db;

import androidx.room.RoomDatabase;

public final class SystemPermissionDaoImpl implements SystemPermissionDao {
    public SystemPermissionDaoImpl(RoomDatabase database) {
        new SystemPermissionInsertAdapter(this, database);
    }
}
