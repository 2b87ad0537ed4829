package com.meldelia.levelup.data.storage;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.permissions.db.SystemPermissionDao;
import app.permissions.db.SystemPermissionDaoImpl;
import app.permissions.db.SystemPermissionDbCallback;

/**
 * The implementation of {@link SystemPermissionDatabase} that Room looks up by name: opens the
 * database through {@link SystemPermissionDbCallback} (schema version 1) and hands out one
 * {@link SystemPermissionDaoImpl}.
 */
public final class SystemPermissionDatabase_Impl extends SystemPermissionDatabase {

    /** The schema version of the database. */
    private static final int VERSION = 1;

    /** The schema's identity hash, as the open callback records it. */
    private static final String IDENTITY_HASH = "6aff7e04879490897653f8ed97da257c";

    private static final String TABLE = "system_permissions";

    private volatile SystemPermissionDao systemPermissionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration,
                new SystemPermissionDbCallback(this, VERSION), IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration helperConfiguration =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(openHelper)
                        .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, java.util.Set<String>>(0), TABLE);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `" + TABLE + "`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Keeps the opened database and starts tracking changes to its table (called by the open
     * callback).
     *
     * @param db the opened database.
     */
    public void onOpened(final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @NonNull
    @Override
    public SystemPermissionDao systemPermissionDao() {
        if (systemPermissionDao == null) {
            synchronized (this) {
                if (systemPermissionDao == null) {
                    systemPermissionDao = new SystemPermissionDaoImpl(this);
                }
            }
        }
        return systemPermissionDao;
    }
}
