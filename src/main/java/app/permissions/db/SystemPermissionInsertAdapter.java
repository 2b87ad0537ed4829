package app.permissions.db;

import androidx.room.RoomDatabase;

public class SystemPermissionInsertAdapter extends androidx.room.EntityInsertionAdapter<Object> {
    /**
     * The dao argument is not kept; only the database reaches the superclass.
     */
    public SystemPermissionInsertAdapter(SystemPermissionDaoImpl dao, RoomDatabase database) {
        super(database);
    }
}
