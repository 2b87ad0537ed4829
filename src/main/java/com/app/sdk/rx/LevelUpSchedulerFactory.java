package com.app.sdk.rx;

import androidx.annotation.NonNull;

import app.rx2.RxSchedulers;
import app.rx2.SchedulerProvider;

/**
 * The schedulers of the app's RxJava 2 streams.
 */
public final class LevelUpSchedulerFactory {

    /**
     * The app's schedulers (those of {@link RxSchedulers} when this class is first used).
     */
    @NonNull
    public static final SchedulerProvider SCHEDULERS = RxSchedulers.schedulers;

    private LevelUpSchedulerFactory() {
    }

    /**
     * @return the app's current schedulers.
     */
    @NonNull
    public static SchedulerProvider getSchedulers() {
        return RxSchedulers.schedulers;
    }
}
