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
    public void a(androidx.sqlite.db.SupportSQLiteDatabase db) {
        ((androidx.sqlite.db.SupportSQLiteDatabase) db).b
                .execSQL("CREATE TABLE IF NOT EXISTS `system_permissions` (`permission` TEXT NOT NULL, PRIMARY KEY(`permission`))");
        androidx.sqlite.db.SupportSQLiteDatabase frameworkDb = (androidx.sqlite.db.SupportSQLiteDatabase) db;
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        frameworkDb.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6aff7e04879490897653f8ed97da257c\")");
    }

    /**
     * Drops only system_permissions and leaves room_master_table in place.
     */
    @Override
    public void b(androidx.sqlite.db.SupportSQLiteDatabase db) {
        ((androidx.sqlite.db.SupportSQLiteDatabase) db).b.execSQL("DROP TABLE IF EXISTS `system_permissions`");
    }

    /**
     * Checks the live table against the expected schema: one non-null TEXT column, permission, at
     * primary key position 1, with no foreign keys and no indices. Any mismatch throws
     * IllegalStateException.
     */
    @Override
    public void c(androidx.sqlite.db.SupportSQLiteDatabase db) {
        HashMap<String, androidx.room.util.TableInfo.Column> expectedColumns = new HashMap<>(1);
        expectedColumns.put("permission", new androidx.room.util.TableInfo.Column("permission", "TEXT", true, 1));
        HashSet<androidx.room.util.TableInfo.ForeignKey> expectedForeignKeys = new HashSet<>(0);
        HashSet<androidx.room.util.TableInfo.Index> expectedIndices = new HashSet<>(0);
        androidx.room.util.TableInfo expected = new androidx.room.util.TableInfo("system_permissions", expectedColumns, expectedForeignKeys, expectedIndices);
        String tableInfoQuery = "PRAGMA table_info(`" + "system_permissions" + "`)";
        androidx.sqlite.db.SupportSQLiteDatabase frameworkDb = (androidx.sqlite.db.SupportSQLiteDatabase) db;
        Cursor columnCursor = frameworkDb.a(tableInfoQuery);
        Map<String, androidx.room.util.TableInfo.Column> columns = new HashMap<>();
        try {
            // A result with no columns leaves the column map empty, which then fails the
            // comparison against the one expected column.
            if (columnCursor.getColumnCount() > 0) {
                int nameIndex = columnCursor.getColumnIndex("name");
                int typeIndex = columnCursor.getColumnIndex("type");
                int notNullIndex = columnCursor.getColumnIndex("notnull");
                int primaryKeyIndex = columnCursor.getColumnIndex("pk");
                while (columnCursor.moveToNext()) {
                    String name = columnCursor.getString(nameIndex);
                    String type = columnCursor.getString(typeIndex);
                    boolean notNull = columnCursor.getInt(notNullIndex) != 0;
                    // pk is the column's 1-based position in the primary key and 0 for non-key
                    // columns, so permission must read 1.
                    int primaryKeyPosition = columnCursor.getInt(primaryKeyIndex);
                    columns.put(name, new androidx.room.util.TableInfo.Column(name, type, notNull, primaryKeyPosition));
                }
            }
        } finally {
            columnCursor.close();
        }
        Set<androidx.room.util.TableInfo.ForeignKey> foreignKeys = new HashSet<>();
        Cursor foreignKeyCursor = frameworkDb.a(new StringBuilder().append("PRAGMA foreign_key_list(`").append("system_permissions")
                .append("`)").toString());
        try {
            int idIndex = foreignKeyCursor.getColumnIndex("id");
            int sequenceIndex = foreignKeyCursor.getColumnIndex("seq");
            int tableIndex = foreignKeyCursor.getColumnIndex("table");
            int onDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
            int onUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
            // All column mappings are read once up front and then grouped by foreign key id below.
            List<androidx.room.util.TableInfo.ForeignKeyWithSequence> mappings = androidx.room.util.TableInfo.a(foreignKeyCursor);
            int count = foreignKeyCursor.getCount();
            for (int position = 0; position < count; position++) {
                foreignKeyCursor.moveToPosition(position);
                // A key over several columns has one row per column. Only its seq 0 row creates
                // the entry, gathering every mapping that shares its id, so no key is added twice.
                if (foreignKeyCursor.getInt(sequenceIndex) == 0) {
                    int id = foreignKeyCursor.getInt(idIndex);
                    List<String> fromColumns = new ArrayList<>();
                    List<String> toColumns = new ArrayList<>();
                    for (androidx.room.util.TableInfo.ForeignKeyWithSequence mapping : mappings) {
                        if (mapping.a == id) {
                            fromColumns.add(mapping.c);
                            toColumns.add(mapping.d);
                        }
                    }
                    foreignKeys.add(new androidx.room.util.TableInfo.ForeignKey(foreignKeyCursor.getString(tableIndex), foreignKeyCursor.getString(onDeleteIndex),
                            foreignKeyCursor.getString(onUpdateIndex), fromColumns, toColumns));
                }
            }
        } finally {
            foreignKeyCursor.close();
        }
        Cursor indexCursor = frameworkDb.a(new StringBuilder().append("PRAGMA index_list(`").append("system_permissions")
                .append("`)").toString());
        // The indices stay null when the index list or one of its indices cannot be read.
        HashSet indices;
        indicesDone: {
            HashSet readIndices;
            allIndicesRead: {
                try {
                    int nameIndex = indexCursor.getColumnIndex("name");
                    int originIndex = indexCursor.getColumnIndex("origin");
                    int uniqueIndex = indexCursor.getColumnIndex("unique");
                    indices = null;
                    if (nameIndex != -1 && originIndex != -1 && uniqueIndex != -1) {
                        readIndices = new HashSet<>();
                        while (true) {
                            if (!indexCursor.moveToNext()) {
                                break allIndicesRead;
                            }
                            // Only indices with origin c, made by CREATE INDEX, are compared.
                            // Primary key and unique constraint indices are skipped.
                            if (!"c".equals(indexCursor.getString(originIndex))) {
                                continue;
                            }
                            androidx.room.util.TableInfo.Index index = androidx.room.util.TableInfo.a(frameworkDb, indexCursor.getString(nameIndex),
                                    indexCursor.getInt(uniqueIndex) == 1);
                            if (index == null) {
                                break;
                            }
                            readIndices.add(index);
                        }
                    }
                    break indicesDone;
                } finally {
                    // Runs on every exit from the try, including both labelled breaks, so the
                    // cursor is always closed.
                    indexCursor.close();
                }
            }
            indices = readIndices;
        }
        androidx.room.util.TableInfo found = new androidx.room.util.TableInfo("system_permissions", columns, foreignKeys, indices);
        // Compares the expected and the found table info field by field.
        boolean equals;
        // When either side's index set is null the indices count as matching, so they are compared
        // only when both sets were read.
        if (expected != found) {
            if (androidx.room.util.TableInfo.class == androidx.room.util.TableInfo.class) {
                String expectedName = expected.a;
                if (expectedName != null ? expectedName.equals(found.a) : found.a == null) {
                    Map<String, androidx.room.util.TableInfo.Column> expectedColumnMap = expected.b;
                    if (expectedColumnMap != null ? expectedColumnMap.equals(found.b) : found.b == null) {
                        Set<androidx.room.util.TableInfo.ForeignKey> expectedForeignKeySet = expected.c;
                        if (expectedForeignKeySet != null ? expectedForeignKeySet.equals(found.c) : found.c == null) {
                            Set<androidx.room.util.TableInfo.Index> expectedIndexSet = expected.d_4;
                            if (expectedIndexSet != null) {
                                Set<androidx.room.util.TableInfo.Index> foundIndexSet = found.d_4;
                                if (foundIndexSet != null) {
                                    equals = expectedIndexSet.equals(foundIndexSet);
                                } else {
                                    equals = true;
                                }
                            } else {
                                equals = true;
                            }
                        } else {
                            equals = false;
                        }
                    } else {
                        equals = false;
                    }
                } else {
                    equals = false;
                }
            } else {
                equals = false;
            }
        } else {
            equals = true;
        }
        if (!equals) {
            // Prints both table infos so the differing field can be seen.
            throw new IllegalStateException("Migration didn't properly handle system_permissions(com.meldelia.levelup.data.storage.SystemPermissionEntity).\n Expected:\n"
                    + expected + "\n Found:\n" + found);
        }
    }
}
