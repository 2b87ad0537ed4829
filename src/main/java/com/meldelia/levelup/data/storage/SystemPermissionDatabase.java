package com.meldelia.levelup.data.storage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.permissions.db.SystemPermissionDao;

/**
 * The Room database of the system permissions the user was asked for (one table,
 * {@code system_permissions}); Room creates it as {@link SystemPermissionDatabase_Impl}.
 */
public abstract class SystemPermissionDatabase extends RoomDatabase {

    /** The file name of the database. */
    public static final String DATABASE_NAME = "system_permissions.db";

    /** @return the dao of the permissions table. */
    @NonNull
    public abstract SystemPermissionDao systemPermissionDao();

    /**
     * @param context any context; its application context is kept.
     * @return a new database over {@link #DATABASE_NAME}.
     */
    @NonNull
    public static SystemPermissionDatabase create(@NonNull final Context context) {
        return Room.databaseBuilder(context.getApplicationContext(), SystemPermissionDatabase.class,
                DATABASE_NAME).build();
    }
}
