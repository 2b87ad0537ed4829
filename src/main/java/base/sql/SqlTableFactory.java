package base.sql;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import app.provider.CreateTableBuilder;

/**
 * Starts the definitions of the app's tables and creates them.
 */
public final class SqlTableFactory {

    private SqlTableFactory() {
    }

    /**
     * @param tableName the table.
     * @param idColumn the name of its row id column (usually {@code _id}).
     * @return a definition holding the row id column.
     */
    @NonNull
    public static CreateTableBuilder createTable(@NonNull final String tableName,
            @NonNull final String idColumn) {
        return new CreateTableBuilder(tableName).addColumnDefinition(idColumn);
    }

    /**
     * Same as {@link #createTable}.
     *
     * @param tableName the table.
     * @param idColumn the name of its row id column.
     * @return a definition holding the row id column.
     */
    @NonNull
    public static CreateTableBuilder create(@NonNull final String tableName,
            @NonNull final String idColumn) {
        return createTable(tableName, idColumn);
    }

    /**
     * Adds a last column to a definition and creates the table in the database.
     *
     * @param table the definition.
     * @param name the last column's name.
     * @param type its type.
     * @param flags its flags (see {@link CreateTableBuilder#addColumn}).
     * @param database the database to create the table in.
     */
    public static void addColumnAndCreate(@NonNull final CreateTableBuilder table,
            @NonNull final String name, @NonNull final CreateTableBuilder.ColumnType type,
            final int flags, @NonNull final SQLiteDatabase database) {
        database.execSQL(table.addColumn(name, type, flags).toSql());
    }
}
