package app.loader;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Load a SQL query in a background task.
 */
@SuppressWarnings({"rawtypes", "synthetic-access"})
public class QueryTask implements Runnable {
    /** The results list to add the cursor to (if there are results) */
    public final ArrayList results;

    /** The CursorLoader that wants this task to run */
    public final CursorLoader loader;

    /**
     * Create this task.
     *
     * @param cl the CursorLoader that wants this task to run
     * @param results list to add the cursor to (if there are results)
     */
    public QueryTask(final CursorLoader cl, final ArrayList results) {
        this.loader = cl;
        this.results = results;
    }

    @Override
    public void run() {
        // Declared outside the try so finally can close it even when parseCursor throws.
        Cursor cursor = null;

        try {
            cursor = loader.query(loader.getContext().getContentResolver(),
                    loader.uri, loader.projection, loader.selection, loader.selectionArgs,
                    loader.sortOrder);
            // parseCursor is only called when there is at least one row. At most one element is
            // ever added per run.
            if (cursor.getCount() > 0) {
                results.add(loader.parseCursor(cursor));
            } else {
                final Object empty = loader.emptyResult();
                // A null emptyResult adds nothing, which leaves results empty.
                if (empty != null) {
                    results.add(empty);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
