package app.sdk.lib.rx;

import androidx.annotation.NonNull;

import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The threads a screen's work runs on: its work on the I/O pool, its results on the main thread.
 */
public class SchedulerProvider {

    /**
     * @return a transformer that subscribes on the I/O pool and delivers on the main thread.
     */
    @NonNull
    public <T> SingleTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
