/*
 * Serves app data over content URIs from one SQLite database, with the table, id-row flag, MIME
 * type and base Uri for each request taken from the UriRouter match. Each write reports changes
 * through the calling thread's TransactionState. Outside a transaction it notifies observers at
 * once. Inside applyBatch, bulkInsert or runInTransaction it queues the URIs and sends them only
 * after the outer transaction commits, dropping them on rollback. A nested call on a thread
 * already in a transaction joins it instead of opening another. The static helpers reach the
 * running instance through a ContentProviderClient, and onCreate must have set mSchema and
 * mDatabaseHelper before any query or write.
 */
package app.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

import com.base.di.util.StringFormatter;
import app.client.core.common.data.provider.AppDatabase;
import levelup.resources.library.LibraryStringResources;

/**
 * The base Uri, its lock and the projection map are static and shared by every instance, while the
 * router, database helper and per-thread transaction states belong to each instance.
 */
@SuppressLint("Registered")
public class LevelUpContentProvider extends ContentProvider {
    /**
     * base {@link Uri} for this provider.
     */
    public static volatile Uri sBaseUri;

    /**
     * map of projections used in queries.
     */
    public static final Map<String, String> sProjectionMap;

    static {
        // Lets query answer a request whose projection is just "_count" by rewriting that column
        // to COUNT(*) AS _count, so the cursor has one row holding the number of matching rows.
        final Map<String, String> countMap = new HashMap<>();
        countMap.put(CountsColumns.D_COUNT,
                String.format(Locale.US, "COUNT(*) AS %s", CountsColumns.D_COUNT));
        // Wrapped as unmodifiable because the one static map is handed to every query on any
        // thread.
        sProjectionMap = Collections.unmodifiableMap(countMap);
    }

    /**
     * Lock for singletons.
     */
    public static final Object[] LOCK = new Object[0];

    /**
     * The {@link app.provider.UriRouter} instance with routing information.
     */
    public volatile UriRouter mSchema;

    /**
     * {@link AppDatabase} instance.
     */
    public volatile AppDatabase mDatabaseHelper;

    /**
     * Gets the base {@link android.net.Uri} for this {@link android.content.ContentProvider}.
     *
     * @param context The {@link android.content.Context} to use.
     * @return the base {@link android.net.Uri} for this {@link android.content.ContentProvider}.
     */
    @NonNull
    public static Uri getBaseUri(@NonNull final Context context) {
        {
            // Fast path: after the first build, the volatile field is read once and returned
            // without taking the lock.
            final Uri uri = sBaseUri;
            if (null != uri) {
                return uri;
            }
        }

        // Re-checks under the lock so that racing threads assign sBaseUri only once.
        synchronized (LOCK) {
            final Uri uri = sBaseUri;
            if (null != uri) {
                return uri;
            }
            final Uri.Builder builder = new Uri.Builder();
            builder.scheme(ContentResolver.SCHEME_CONTENT);
            builder.authority(context.getString(LibraryStringResources.levelup_content_provider_authority));
            sBaseUri = builder.build();
        }

        // Non-null here, since it was either seen set above or assigned inside the lock.
        return sBaseUri;
    }

    /**
     * Rebuilds the DB tables, then notifies change observers of the base {@link Uri}.
     *
     * @param context The {@link android.content.Context} to use.
     */
    public static void notifyProviderChanged(@NonNull final Context context) {
        // Held outside the try so the finally block can release the client even when the rebuild
        // throws.
        ContentProviderClient client = null;
        try {
            final ContentResolver resolver = context.getContentResolver();
            client =
                    resolver
                            .acquireContentProviderClient(LevelUpContentProvider.getBaseUri(context)
                                    .getAuthority());

            // The cast and the direct method call require this provider to run in the caller's
            // process as a LevelUpContentProvider.
            final LevelUpContentProvider provider =
                    (LevelUpContentProvider) client.getLocalContentProvider();
            provider.rebuildTables();

            // Sent only after rebuildTables returns, so observers of the base Uri reload from the
            // rebuilt tables.
            resolver.notifyChange(LevelUpContentProvider.getBaseUri(context), null, false);
        } finally {
            if (null != client) {
                // close() is used from API 24 on, and release() before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.close();
                } else {
                    //noinspection deprecation
                    client.release();
                }
            }
        }
    }

    /**
     * Gives a batch all-or-nothing behaviour: any operation that throws rolls back every earlier
     * one in the batch.
     */
    @Override
    @NonNull
    public ContentProviderResult[] applyBatch(
            @NonNull final ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        final TransactionState transactionState = getTransactionState();

        // When the thread is already in a transaction, for example a batch run from a
        // runInTransaction runnable, the batch runs inside it, and the outer call commits and
        // sends the notifications.
        if (transactionState.inTransaction) {
            return super.applyBatch(operations);
        }

        boolean success = false;
        try {
            database.beginTransaction();
            // Set before the operations run, so each insert, update or delete they trigger queues
            // its Uri instead of notifying at once.
            transactionState.inTransaction = true;

            final ContentProviderResult[] result = super.applyBatch(operations);

            // Reached only if no operation threw; otherwise endTransaction rolls back and
            // finish(false) throws away the queued URIs.
            database.setTransactionSuccessful();
            success = true;
            return result;
        } finally {
            database.endTransaction();
            transactionState.finish(success);
        }
    }

    /**
     * Wraps the per-row inserts of the base implementation in one transaction, so each row's Uri
     * is queued and sent only after all rows commit.
     */
    @Override
    public int bulkInsert(@NonNull final Uri uri, @NonNull final ContentValues[] values) {
        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        final TransactionState transactionState = getTransactionState();

        // Joins an outer transaction on this thread instead of starting a nested one.
        if (transactionState.inTransaction) {
            return super.bulkInsert(uri, values);
        }

        boolean success = false;
        try {
            database.beginTransaction();
            transactionState.inTransaction = true;

            final int result = super.bulkInsert(uri, values);

            database.setTransactionSuccessful();
            success = true;
            return result;
        } finally {
            database.endTransaction();
            transactionState.finish(success);
        }
    }

    /**
     * Gets the {@link ContentResolver} of this provider's context.
     *
     * @return the {@link ContentResolver}.
     */
    @NonNull
    public final ContentResolver getResolver() {
        return getContext().getContentResolver();
    }

    @Override
    public int delete(@NonNull final Uri uri, @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        // Needs to be writable because the delete runs on this handle.
        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();

        final AppUriMatch queryMatchTuple = mSchema.match(uri);
        int result;

        // An id Uri restricts to that row, with the caller's clause wrapped as in update.
        if (queryMatchTuple.mIsIdUri) {
            // Binds the id ahead of the caller's arguments because its placeholder comes first;
            // for example, .../7 with "name = ?" and ["x"] gives "_id = ? AND (name = ?)" with
            // ["7", "x"].
            final String id = uri.getLastPathSegment();
            final String whereClause = TextUtils.isEmpty(selection)
                    ? StringFormatter.format("%s = ?", BaseColumns._ID)
                    : StringFormatter.format("%s = ? AND (%s)", BaseColumns._ID, selection);
            final String[] whereArgs = null == selectionArgs ? new String[] {id}
                    : DatabaseUtils.appendSelectionArgs(new String[] {id}, selectionArgs);
            result = database.delete(queryMatchTuple.mTableName, whereClause, whereArgs);
        } else if (null == selection) {
            // Passes "1" rather than a null clause so that deleting every row still returns the
            // number of rows removed, and so still triggers the notification below.
            result = database.delete(queryMatchTuple.mTableName, "1", null);
        } else {
            result = database.delete(queryMatchTuple.mTableName, selection, selectionArgs);
        }

        // Observers are told only when a row actually changed, and they are told about the request
        // Uri, not about each deleted row.
        if (result > 0) {
            getTransactionState().notifyOrDefer(uri);
        }
        return result;
    }

    @Override
    @NonNull
    public String getType(@NonNull final Uri uri) {
        // The MIME type comes straight from the router match for this Uri.
        return mSchema.match(uri).mMimeType;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull final Uri uri, @Nullable final ContentValues initialValues) {
        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();

        final AppUriMatch queryMatchTuple = mSchema.match(uri);

        // insertOrThrow throws on failure rather than returning -1, so a failed insert never
        // reaches the notification.
        final long rowId = database.insertOrThrow(queryMatchTuple.mTableName, null, initialValues);
        // For example, a base Uri ending in /locations and row id 42 give a result ending in
        // /locations/42, and that row Uri is the one notified.
        final Uri result =
                ContentUris.withAppendedId(queryMatchTuple.mBaseUri, rowId);

        getTransactionState().notifyOrDefer(result);

        return result;
    }

    @Override
    public boolean onCreate() {
        // Both fields are volatile so that binder threads see the values set here.
        mSchema = new UriRouter(getContext());
        mDatabaseHelper = AppDatabase.getInstance(getContext());
        return true;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Releases SQLite's non-essential memory when the system reports low memory.
        SQLiteDatabase.releaseMemory();
    }

    @Override
    public Cursor query(@NonNull final Uri uri, @Nullable final String[] projection,
            @Nullable final String selection, @Nullable final String[] selectionArgs,
            @Nullable final String sortOrder) {
        final SQLiteDatabase database = mDatabaseHelper.getReadableDatabase();

        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Strict mode makes the builder check the caller's selection, and with a projection map
        // set it also rejects columns not in the map.
        qb.setStrict(true);

        // The count map is installed only for a projection of exactly one "_count" column; any
        // other projection passes through unchanged.
        if ((null != projection) &&
                (1 == projection.length) &&
                CountsColumns.D_COUNT.equals(projection[0])) {
            qb.setProjectionMap(sProjectionMap);
        }

        final AppUriMatch queryMatchTuple = mSchema.match(uri);
        qb.setTables(queryMatchTuple.mTableName);

        if (queryMatchTuple.mIsIdUri) {
            // For an id Uri such as .../7, the builder ANDs "_id = 7" with the caller's selection.
            qb.appendWhere(String.format(Locale.US, "%s = %s", BaseColumns._ID,
                    uri.getLastPathSegment()));
        }

        // Read from the Uri, so ?limit=10 caps the rows at 10, and when the parameter is absent
        // the value is null and there is no limit.
        final String limit = uri.getQueryParameter("limit");
        final Cursor c = qb.query(database, projection, selection, selectionArgs, null, null,
                sortOrder, limit);
        // Ties the cursor to the request Uri, so a later notification for that Uri tells its
        // holders to reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // Closes the shared database helper after the base shutdown.
        mDatabaseHelper.close();
    }

    @Override
    public int update(@NonNull final Uri uri, @Nullable final ContentValues values,
            @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();

        final AppUriMatch queryMatchTuple = mSchema.match(uri);
        int result;

        // The id is written into the clause as a literal with no placeholder, so selectionArgs is
        // passed on unchanged; for example, .../7 with "name = ?" gives "_id = 7 AND (name = ?)".
        if (queryMatchTuple.mIsIdUri) {
            final String id = uri.getLastPathSegment();

            final String whereClause;

            if (TextUtils.isEmpty(selection)) {
                whereClause =
                        StringFormatter.format("%s = %s", BaseColumns._ID, id);
            } else {
                whereClause =
                        StringFormatter.format("%s = %s AND (%s)", BaseColumns._ID, id,
                                selection);
            }

            result = database.update(queryMatchTuple.mTableName, values, whereClause, selectionArgs);
        } else {
            result = database.update(queryMatchTuple.mTableName, values, selection, selectionArgs);
        }

        // As in delete, a no-op update sends no notification.
        if (result > 0) {
            getTransactionState().notifyOrDefer(uri);
        }
        return result;
    }

    @NonNull
    public final TransactionState getTransactionState() {
        // Created lazily and once per thread, so each thread has its own inTransaction flag and
        // its own queue, and one thread's transaction never holds back another thread's
        // notifications.
        TransactionState transactionState = mTransactionStates.get();
        if (null == transactionState) {
            transactionState = new TransactionState(getContext().getContentResolver());
            mTransactionStates.set(transactionState);
        }
        return transactionState;
    }

    /**
     * Rebuilds the DB tables within a single transaction.
     */
    public final void rebuildTables() {
        // Passes the current version as both the old and the new version, so the helper's upgrade
        // path runs without a version change, and the surrounding transaction rolls the rebuild
        // back if it throws.
        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();

        try {
            database.beginTransaction();
            mDatabaseHelper.onUpgrade(database, database.getVersion(), database.getVersion());
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs the given {@link java.lang.Runnable} in a DB transaction.
     *
     * @param runnable The {@link java.lang.Runnable} to run.
     * @param context The {@link android.content.Context} to use.
     */
    public static void runInTransaction(@NonNull final Context context,
            @NonNull final Runnable runnable) {
        // Uses the same client pattern as notifyProviderChanged, and so also needs the provider in
        // this process.
        ContentProviderClient client = null;
        try {
            final ContentResolver resolver = context.getContentResolver();

            client =
                    resolver
                            .acquireContentProviderClient(LevelUpContentProvider.getBaseUri(context)
                                    .getAuthority());

            final LevelUpContentProvider provider =
                    (LevelUpContentProvider) client.getLocalContentProvider();
            provider.runInTransaction(runnable);
        } finally {
            if (null != client) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.close();
                } else {
                    //noinspection deprecation
                    client.release();
                }
            }
        }
    }

    /**
     * Runs the given {@link java.lang.Runnable} in a DB transaction.
     *
     * @param runnable The {@link java.lang.Runnable} to run.
     */
    public void runInTransaction(@NonNull final Runnable runnable) {
        // Lets callers group several resolver calls made on this thread into one transaction whose
        // notifications are sent together.
        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        final TransactionState transactionState = getTransactionState();

        // A runnable started inside another transaction runs directly, and the outermost call
        // still owns the commit and the notifications.
        if (transactionState.inTransaction) {
            runnable.run();
            return;
        }

        transactionState.inTransaction = true;
        database.beginTransaction();

        boolean success = false;
        try {
            // Any exception from the runnable skips setTransactionSuccessful, so endTransaction
            // rolls back and then propagates the exception.
            runnable.run();

            database.setTransactionSuccessful();
            success = true;
        } finally {
            database.endTransaction();
            transactionState.finish(success);
        }
    }

    /**
     * Represents the state of a transaction.
     * <p>
     * This is used to keep track of all {@link android.net.Uri}s that need to be updated after a
     * transaction.
     */
    private static final class TransactionState {
        /**
         * {@link android.content.ContentResolver} instance.
         */
        public final ContentResolver resolver;

        /**
         * pending URIs.
         */
        public final Collection<Uri> pendingUris = new LinkedHashSet<>();

        /**
         * whether we're in a transaction.
         */
        public boolean inTransaction;

        /**
         * Constructor.
         *
         * @param contentResolver Application {@link ContentResolver}.
         */
        public TransactionState(@NonNull final ContentResolver contentResolver) {
            // Notifications go through this resolver, both at once and when deferred.
            resolver = contentResolver;
        }

        /**
         * Notifies the {@link #resolver} of {@link #pendingUris} (if successful), then clears
         * {@link #pendingUris} and reset {@link #inTransaction}.
         *
         * @param successful {@code true} if the transaction was successful and it is okay to notify
         *         the {@link android.content.ContentResolver}.
         */
        public void finish(final boolean successful) {
            // URIs are notified in the order they were first queued, and only after a commit.
            if (successful) {
                for (final Uri uri : pendingUris) {
                    resolver.notifyChange(uri, null);
                }
            }
            // Cleared and reset after both success and failure, so the thread's next transaction
            // starts with an empty queue.
            pendingUris.clear();
            inTransaction = false;
        }

        /**
         * Adds the given {@link android.net.Uri} to be notified when the current transaction is
         * finished, or notifies the underlying {@link android.content.ContentResolver} immediately
         * if not in a transaction.
         *
         * @param uri The {@link android.net.Uri} to add.
         */
        public void notifyOrDefer(@NonNull final Uri uri) {
            // The LinkedHashSet drops repeats, so three updates to the same loyalties Uri in one
            // batch produce a single notification.
            if (inTransaction) {
                pendingUris.add(uri);
            } else {
                resolver.notifyChange(uri, null);
            }
        }

    }

    /**
     * {@link java.lang.ThreadLocal} instance that stores {@link TransactionState}s for each
     * {@link java.lang.Thread}.
     */
    public final ThreadLocal<TransactionState> mTransactionStates =
            new ThreadLocal<>();
}

/* package */
interface CountsColumns {
    /**
     * Projection column.
     */
    String D_COUNT = "_count";
}
