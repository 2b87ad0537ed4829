package app.loader;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Observe the associated URI for data changes.
 */
public final class ChangeObserver extends ContentObserver {

    /**
     * The loader that we must notify if there are changes anywhere under the URI we are observing
     * with this object.
     */
    public final androidx.loader.content.Loader<?> loader;

    /**
     * Construct this content observer.
     *
     * @param loader The loader that we must notify if there are changes anywhere under the URI we
     *            are observing with this object.
     */
    public ChangeObserver(final androidx.loader.content.Loader<?> loader) {
        // Uses a handler on the main looper, so onChange always runs on the main thread, whichever
        // thread registered the observer.
        super(new Handler(Looper.getMainLooper()));
        this.loader = loader;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Changes made through this process's own resolver also trigger onChange.
        return true;
    }

    @Override
    public void onChange(final boolean selfChange) {
        loader.onContentChanged();
    }
}
