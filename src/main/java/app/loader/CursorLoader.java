package app.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.provider.LevelUpContentProvider;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A loader which queries a content URI and parses the resulting cursor into a model.
 *
 * @param <T> the model that this loader loads
 */
@SuppressWarnings("rawtypes")
public abstract class CursorLoader<T> extends androidx.loader.content.AsyncTaskLoader<T> {

    /** Watch the {@link #uri} for changes. */
    public final ChangeObserver observer;

    /** The URI of the model collection we're associating with the cursor. */
    public final Uri uri;
    /** The list of columns to put into the cursor. If null all columns are included. */
    public final String[] projection;
    /**
     * A formatted SQL WHERE statement (excluding the WHERE itself). Valid values are NULL, which will return
     * all rows for the given URI.
     */
    public final String selection;
    /**
     * The selection arguments (excluding any selection arguments in {@link #selection} (excluding the
     * WHERE itself). If the selection contains {@code ?s}, they are replaced by the selection arguments, in
     * order that they appear in the selection. This is analogous to printf arguments.
     */
    public final String[] selectionArgs;
    /**
     * How to order the rows, formatted as an SQL ORDER BY clause (excluding ORDER BY itself). Passing null
     * will use the model collection URI's default sort order, which may be non-sorted.
     */
    public final String sortOrder;

    /** The cached result from {@link #loadInBackground()}. */
    public final AtomicReference<T> cachedResult;

    /** Whether or not we've cached a result. */
    public final AtomicBoolean hasResult;

    /**
     * Create a new loader that loads an item from the database.
     *
     * @param context context to use to load the model
     * @param uri the URI of the model collection we're associating with the cursor.
     */
    public CursorLoader(@NonNull final Context context, @NonNull final Uri uri) {
        this(context, uri, null, null, null, null);
    }

    /**
     * Create a new loader that loads an item from the database.
     *
     * @param context context to use to load the model
     * @param uri the URI of the model collection we're associating with the cursor.
     * @param selection the SQL where clause
     * @param selectionArgs the arguments to the SQL where clause
     */
    public CursorLoader(@NonNull final Context context, @NonNull final Uri uri,
            final String[] projection, final String selection, final String[] selectionArgs,
            final String sortOrder) {
        // Only the application context is kept, so a loader outliving an activity does not hold
        // that activity.
        super(context.getApplicationContext());
        observer = new ChangeObserver(this);
        cachedResult = new AtomicReference<T>();
        hasResult = new AtomicBoolean();

        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    /**
     * Parse a populated {@link Cursor} into a model.
     * @param cursor a successful cursor, which is in a position to be read. It <strong>must</strong> be
     *            closed manually when finished reading, as is recommended in the explicit Cursor contract
     *            for Android.
     * @return the parsed object
     */
    @Nullable
    public abstract T parseCursor(@NonNull final Cursor cursor);

    /**
     * Return an empty result. The default implementation returns null.
     *
     * @return the "empty" result
     */
    @Nullable
    public T emptyResult() {
        // Subclasses override this to avoid a null result for an empty query, for example with an
        // empty list.
        return null;
    }

    /**
     * Query the database backing the cursor using the fields set up in our constructor.
     *
     * @param resolver
     *            The resolver of the content provider representing the data which backs the cursor.
     * @param uri The URI to query.
     */
    public Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Overridable hook. loadInBackground() passes the loader's own uri, projection, selection, arguments and
        // sort order.
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public final T loadInBackground() {
        // QueryTask adds at most one element, so index 0 is the only possible result.
        final ArrayList<T> results = new ArrayList<T>();
        final QueryTask task = new QueryTask(this, results);
        LevelUpContentProvider.runInTransaction(getContext(), task);
        // No rows combined with a null emptyResult leaves the list empty, and null is returned.
        return !results.isEmpty() ? results.get(0) : null;
    }

    @Override
    public final void onStartLoading() {
        // Descendant notifications are enabled, so a change to any URI under uri reaches the
        // observer.
        getContext().getContentResolver().registerContentObserver(uri, true, observer);

        if (takeContentChanged()) {
            cachedResult.set(null);
            hasResult.set(false);
        }

        forceLoad();
    }

    @Override
    public final void onStopLoading() {
        // Ensure the loader is stopped
        cancelLoad();
    }

    @Override
    public final void onReset() {
        // Ensure the loader is stopped
        cancelLoad();

        // Unregister the observer
        getContext().getContentResolver().unregisterContentObserver(observer);

        // With hasResult false, the next onLoadInBackground() call queries again rather than reusing old data.
        cachedResult.set(null);
        hasResult.set(false);
    }

    @Override
    public final void deliverResult(final T data) {
        // When the loader is reset, the data is dropped: it is neither cached nor delivered.
        if (isReset()) {
            return;
        }
        cachedResult.set(data);
        hasResult.set(true);

        // Delivery needs the loader started; Loader.deliverResult hands the data to the
        // registered listener, if any. The value is cached regardless.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public void onContentChanged() {
        // Only the flag is cleared. The old value stays in cachedResult, but onLoadInBackground() ignores it and
        // queries again.
        hasResult.set(false);
        super.onContentChanged();
    }

    @Override
    public T onLoadInBackground() {
        // A cached null counts as a result, so an empty query is not repeated until the flag is
        // cleared.
        return hasResult.get() ? cachedResult.get() : loadInBackground();
    }
}
