package app.rx2;

import l.h.a_2;
import l.z;

public final class DefaultSchedulers implements SchedulerProvider {
  public DefaultSchedulers() {
  }

  public z computationScheduler() {
    return a_2.a();
  }

  public z ioScheduler() {
    return a_2.c();
  }

  /**
   * Uses l.a.b.a_2, unlike the other methods, which use l.h.a_2.
   */
  public z mainThreadScheduler() {
    return l.a.b.a_2.a();
  }

  /**
   * Returns the same call as computationScheduler.
   */
  public z trampolineScheduler() {
    return a_2.a();
  }
}
