package app.scheduler;

/**
 * Gives the RxJava 2 schedulers that a view model's work is observed on; see
 * {@link MainThreadSchedulers}.
 */
public interface SchedulerProvider {
}
