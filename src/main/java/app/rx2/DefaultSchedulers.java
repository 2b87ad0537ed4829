package app.rx2;

import rx.schedulers.Schedulers;
import rx.Scheduler;

public final class DefaultSchedulers implements SchedulerProvider {
  public DefaultSchedulers() {
  }

  public Scheduler computationScheduler() {
    return Schedulers.computation();
  }

  public Scheduler ioScheduler() {
    return Schedulers.io();
  }

  /** Same as {@link #ioScheduler()}. */
  public Scheduler io() {
    return ioScheduler();
  }

  /**
   * Uses rx.android.schedulers.AndroidSchedulers, unlike the other methods, which use rx.schedulers.Schedulers.
   */
  public Scheduler mainThreadScheduler() {
    return rx.android.schedulers.AndroidSchedulers.mainThread();
  }

  /** Same as {@link #mainThreadScheduler()}. */
  public Scheduler mainThread() {
    return mainThreadScheduler();
  }

  /** The scheduler of timers: the computation scheduler. */
  public Scheduler timer() {
    return computationScheduler();
  }

  /**
   * Returns the trampoline scheduler, which runs work in order on the current thread.
   */
  public Scheduler trampolineScheduler() {
    return Schedulers.trampoline();
  }
}
