package app.tracking;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import d.h.a.c.S;
import d.h.a.c.q;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.concurrent.ConcurrentHashMap;

public final class CrashReportingKt {

  /**
   * @return Returns true if the Fabric SDK has been initialized.
   */
  public static final boolean isInitialized() {
    // logException depends on this to do nothing before setup has run.
    if (Fabric.a != null && Fabric.a.k.get()) {
      return true;
    }

    return false;
  }

  /**
   * Logs an exception to Crashlytics, if available.
   */
  public static final void logException(final Throwable throwable) {
    // Exceptions raised before setup are dropped, not queued.
    if (isInitialized()) {
      Crashlytics.t();
      CrashlyticsCore kc = Crashlytics.u().g;
      if (!kc.q && CrashlyticsCore.a("prior to logging exceptions.")) {
        kc.l.a(Thread.currentThread(), throwable);
      }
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

    CrashlyticsCore crashlytics = new CrashlyticsCore(rate, null, false);
    Kit[] kits = new Kit[1];
    com.crashlytics.android.answers.Answers answers = new com.crashlytics.android.answers.Answers();
    com.crashlytics.android.beta.Beta beta = new com.crashlytics.android.beta.Beta();
    CrashlyticsCore core = crashlytics == null ? new CrashlyticsCore() : crashlytics;
    kits[0] = new Crashlytics(answers, beta, core);
    Fabric.with(application, kits);

    if (!crashlytics.q) {
      if (CrashlyticsCore.a("prior to setting keys.")) {
        String key = CrashlyticsCore.c("sdk_version_name");
        int maxKeys = 64;
        // At most 64 keys are stored; a new key past that limit is not stored, but an existing key
        // is still overwritten.
        if (crashlytics.h.size() >= maxKeys && !crashlytics.h.containsKey(key)) {
          Fabric.a().a("CrashlyticsCore", 3);
        } else {
          String value = CrashlyticsCore.c("12.4.2");
          crashlytics.h.put(key, value);
          // The whole key map, not just this entry, is passed on after every put.
          S controller = crashlytics.l;
          ConcurrentHashMap<String, String> keys = crashlytics.h;
          controller.k.a(new q(controller, keys));
        }
      }
    }
  }
}
