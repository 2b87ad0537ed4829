package app.scheduler;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The app's RxJava 2 schedulers: results are delivered on Android's main thread.
 */
public final class MainThreadSchedulers implements SchedulerProvider {

    /**
     * @return the scheduler of Android's main thread.
     */
    @NonNull
    public Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
