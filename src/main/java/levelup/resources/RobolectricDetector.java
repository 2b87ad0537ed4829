package levelup.resources;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

/**
 * Detects whether the code is running under Robolectric.
 */
public final class RobolectricDetector {
    public static final boolean isRobolectric() {
        // Exact, case-sensitive match; a null FINGERPRINT gives false instead of throwing.
        return Intrinsics.areEqual(Build.FINGERPRINT, "robolectric");
    }
}
