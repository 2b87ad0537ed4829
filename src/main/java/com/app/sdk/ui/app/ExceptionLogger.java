package com.app.sdk.ui.app;

import androidx.annotation.NonNull;

/**
 * An application that reports unexpected exceptions (to crash reporting).
 */
public interface ExceptionLogger {

    /**
     * Reports the exception.
     */
    void logException(@NonNull Throwable throwable);
}
