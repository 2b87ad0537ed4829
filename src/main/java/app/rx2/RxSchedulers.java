package app.rx2;

public final class RxSchedulers {
  /**
   * Public and mutable. Replacing it affects every later reader in the process.
   */
  public static SchedulerProvider schedulers = new DefaultSchedulers();

  /**
   * @return the schedulers in use: {@link #schedulers}.
   */
  public static SchedulerProvider getSchedulers() {
    return schedulers;
  }
}
