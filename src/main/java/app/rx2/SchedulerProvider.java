package app.rx2;

/**
 * Gives the schedulers that work is run and observed on.
 */
public interface SchedulerProvider {
  rx.Scheduler ioScheduler();

  rx.Scheduler mainThreadScheduler();
}
