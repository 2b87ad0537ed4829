package app.sdk.lib.ui.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Schedulers of the app's RxJava 1 streams.
 */
public final class Schedulers {

    /**
     * Runs work on the main thread.
     */
    public static final rx.Scheduler MAIN_THREAD = rx.schedulers.Schedulers.from(
            new Handler(Looper.getMainLooper())::post);

    private Schedulers() {
    }
}
