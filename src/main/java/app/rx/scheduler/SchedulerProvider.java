package app.rx.scheduler;

import io.reactivex.Scheduler;

/**
 * The schedulers a view model subscribes on (io) and observes on (mainThread).
 */
public interface SchedulerProvider {
  Scheduler io();

  Scheduler mainThread();
}
