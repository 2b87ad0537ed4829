package app.permissions.db;

import androidx.room.RoomDatabase;

public class SystemPermissionInsertAdapter extends androidx.room.EntityInsertionAdapter<Object> {
    /**
     * The dao argument is not kept; only the database reaches the superclass.
     */
    public SystemPermissionInsertAdapter(SystemPermissionDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    /**
     * A permission asked for again replaces its row.
     */
    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `system_permissions` (`permission`) VALUES (?)";
    }

    /**
     * Binds the permission's name (such as android.permission.ACCESS_FINE_LOCATION).
     */
    @Override
    protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement,
            final Object permission) {
        statement.bindString(1, String.valueOf(permission));
    }
}
