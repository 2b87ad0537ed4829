package app.rx2;

import androidx.annotation.NonNull;

/**
 * Where the code that is given no schedulers takes them: the app's {@link RxSchedulers}.
 */
public final class SchedulerFactory {

    private SchedulerFactory() {
    }

    /**
     * @return the schedulers in use.
     */
    @NonNull
    public static SchedulerProvider getSchedulers() {
        return RxSchedulers.getSchedulers();
    }
}
