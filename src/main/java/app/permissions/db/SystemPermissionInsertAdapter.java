package app.permissions.db;

import b.u.e_2;

public class SystemPermissionInsertAdapter extends b.u.b_2<Object> {
    /**
     * The dao argument is not kept; only the database reaches the superclass.
     */
    public SystemPermissionInsertAdapter(SystemPermissionDaoImpl dao, e_2 database) {
        super(database);
    }
}
