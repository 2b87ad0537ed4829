package app.provider;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the {@code CREATE TABLE} statement of a table of the app's database.
 */
public final class CreateTableBuilder {

    /**
     * Column flag: the column may not hold null.
     */
    public static final int FLAG_NOT_NULL = 2;

    /**
     * Column flag: no two rows may hold the same value.
     */
    public static final int FLAG_UNIQUE = 4;

    /**
     * The SQLite types of columns.
     */
    public enum ColumnType {
        BLOB("BLOB"),
        /** Stored as 0 or 1. */
        BOOLEAN("INTEGER"),
        INTEGER("INTEGER"),
        REAL("REAL"),
        TEXT("TEXT");

        @NonNull
        private final String sqlType;

        ColumnType(@NonNull final String sqlType) {
            this.sqlType = sqlType;
        }
    }

    @NonNull
    private final String tableName;

    @NonNull
    private final List<String> columns = new ArrayList<>();

    /**
     * @param tableName the table to create.
     */
    public CreateTableBuilder(@NonNull final String tableName) {
        this.tableName = tableName;
    }

    /**
     * Adds the table's row id column: an integer primary key that SQLite assigns.
     *
     * @param idColumn the column's name, usually {@code _id}.
     * @return this builder.
     */
    @NonNull
    public CreateTableBuilder addColumnDefinition(@NonNull final String idColumn) {
        columns.add(String.format(Locale.US, "\"%s\" INTEGER PRIMARY KEY AUTOINCREMENT",
                idColumn));
        return this;
    }

    /**
     * Adds a column.
     *
     * @param name the column's name.
     * @param type its type.
     * @param flags {@link #FLAG_NOT_NULL} and/or {@link #FLAG_UNIQUE}, or 0.
     * @return this builder.
     */
    @NonNull
    public CreateTableBuilder addColumn(@NonNull final String name,
            @NonNull final ColumnType type, final int flags) {
        final StringBuilder column = new StringBuilder();
        column.append('"').append(name).append("\" ").append(type.sqlType);
        if ((flags & FLAG_NOT_NULL) != 0) {
            column.append(" NOT NULL");
        }
        if ((flags & FLAG_UNIQUE) != 0) {
            column.append(" UNIQUE");
        }
        columns.add(column.toString());
        return this;
    }

    /**
     * @return the statement, e.g. {@code CREATE TABLE "scans" ("_id" INTEGER PRIMARY KEY
     * AUTOINCREMENT, "data" TEXT)}.
     */
    @NonNull
    public String toSql() {
        final StringBuilder sql = new StringBuilder("CREATE TABLE \"").append(tableName)
                .append("\" (");
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(columns.get(i));
        }
        return sql.append(')').toString();
    }
}
