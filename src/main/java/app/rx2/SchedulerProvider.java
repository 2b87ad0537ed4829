package app.rx2;

/**
 * Declares no methods. DefaultSchedulers' methods are reachable only through that class.
 */
public interface SchedulerProvider {}
