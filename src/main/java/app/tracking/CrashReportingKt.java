package app.tracking;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public final class CrashReportingKt {

  /**
   * @return Returns true if the Fabric SDK has been initialized.
   */
  public static final boolean isInitialized() {
    // logException depends on this to do nothing before setup has run.
    return Fabric.isInitialized();
  }

  /**
   * Logs an exception to Crashlytics, if available.
   */
  public static final void logException(final Throwable throwable) {
    // Exceptions raised before setup are dropped, not queued.
    if (isInitialized()) {
      Crashlytics.logException(throwable);
    }
  }

  /**
   * Initializes Crashlytics and records the SDK version as a custom key.
   */
  public static final void setup(final Application application) {
    // Any negative rate becomes 1.0f, so the core here is built with 1.0f.
    float rate = -1;
    if (rate < 0) {
      rate = 1.0f;
    }

    CrashlyticsCore crashlytics = new CrashlyticsCore.Builder().delay(rate).build();
    Fabric.with(application, new Crashlytics.Builder().core(crashlytics).build());

    // At most 64 keys are stored; a new key past that limit is not stored, but an existing key
    // is still overwritten.
    crashlytics.setString("sdk_version_name", "12.4.2");
  }
}
