package app.permissions.db;

import b.u.e_2;

/**
 * Builds its insert adapter from the same database at construction.
 */
public final class SystemPermissionDaoImpl implements SystemPermissionDao {
    public SystemPermissionDaoImpl(e_2 database) {
        new SystemPermissionInsertAdapter(this, database);
    }
}
