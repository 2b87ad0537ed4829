package ext.debug.leak.detector;

import android.os.StrictMode;

/**
 * Leak detection for debug builds: the VM reports (in the log) leaked activities, closables,
 * SQLite objects and receiver or service registrations.
 */
public final class LeakDetector {

    private LeakDetector() {
    }

    /**
     * Turns leak detection on for the whole process.
     */
    public static void install() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(StrictMode.getVmPolicy())
                .detectActivityLeaks()
                .detectLeakedClosableObjects()
                .detectLeakedSqlLiteObjects()
                .detectLeakedRegistrationObjects()
                .penaltyLog()
                .build());
    }
}
