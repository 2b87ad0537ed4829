package app.client.sdk.ui.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.client.core.common.data.provider.AppDatabase;
import app.provider.LevelUpContentProvider;

/**
 * Ends the user's session on this device.
 */
public final class SessionHelper {

    private SessionHelper() {
    }

    /**
     * Wipes the session and the cached data: the stored access token, the user and every cached
     * table and stored preference go, in one transaction; then the observers of the app's data
     * are told, so the screens that watch the login state see it logged out.
     *
     * @param context the application context.
     */
    @WorkerThread
    public static void clearSession(@NonNull final Context context) {
        final AppDatabase database = AppDatabase.getInstance(context);
        final SQLiteDatabase writable = database.getWritableDatabase();
        writable.beginTransaction();
        try {
            database.clearAllTables(writable);
            writable.setTransactionSuccessful();
        } finally {
            writable.endTransaction();
        }
        context.getContentResolver().notifyChange(LevelUpContentProvider.getBaseUri(context), null);
    }
}
