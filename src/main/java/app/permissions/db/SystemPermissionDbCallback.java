package app.permissions.db;

import android.database.Cursor;

import androidx.room.RoomOpenHelper;

import com.meldelia.levelup.data.storage.SystemPermissionDatabase_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates, drops and validates the {@code system_permissions} table.
 */
public class SystemPermissionDbCallback extends RoomOpenHelper.Delegate {
    public final SystemPermissionDatabase_Impl database;

    public SystemPermissionDbCallback(final SystemPermissionDatabase_Impl database, final int version) {
        super(version);
        this.database = database;
    }

    /**
     * Creates the table with permission as its single non-null column and primary key. It then
     * records the schema identity hash in row 42 of room_master_table. INSERT OR REPLACE keeps
     * that one row, so running this again overwrites rather than duplicates it.
     */
    @Override
    public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `system_permissions` (`permission` TEXT NOT NULL, PRIMARY KEY(`permission`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6aff7e04879490897653f8ed97da257c\")");
    }

    /**
     * Called once the tables were first created; the database registers no creation callbacks.
     */
    @Override
    protected void onCreate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
    }

    /**
     * Hands the opened database to {@link #database}, which starts tracking its table.
     */
    @Override
    protected void onOpen(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        database.onOpened(db);
    }

    /**
     * Drops only system_permissions and leaves room_master_table in place.
     */
    @Override
    public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `system_permissions`");
    }

    /**
     * Checks the live table against the expected schema: one non-null TEXT column, permission, at
     * primary key position 1, with no foreign keys and no indices. Any mismatch throws
     * IllegalStateException.
     */
    @Override
    public void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase db) {
        HashMap<String, androidx.room.util.TableInfo.Column> expectedColumns = new HashMap<>(1);
        expectedColumns.put("permission", new androidx.room.util.TableInfo.Column("permission", "TEXT", true, 1));
        HashSet<androidx.room.util.TableInfo.ForeignKey> expectedForeignKeys = new HashSet<>(0);
        HashSet<androidx.room.util.TableInfo.Index> expectedIndices = new HashSet<>(0);
        androidx.room.util.TableInfo expected = new androidx.room.util.TableInfo("system_permissions", expectedColumns, expectedForeignKeys, expectedIndices);
        // TableInfo.read reads the live table's columns, foreign keys and indices; equals compares
        // them field by field, and indices that could not be read on either side count as
        // matching.
        androidx.room.util.TableInfo found = androidx.room.util.TableInfo.read(db, "system_permissions");
        if (!expected.equals(found)) {
            // Prints both table infos so the differing field can be seen.
            throw new IllegalStateException("Migration didn't properly handle system_permissions(com.meldelia.levelup.data.storage.SystemPermissionEntity).\n Expected:\n"
                    + expected + "\n Found:\n" + found);
        }
    }
}
