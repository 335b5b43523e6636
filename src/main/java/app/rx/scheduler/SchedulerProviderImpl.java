/*
 * Supplies RxJava's shared io scheduler for background work and Android's main-thread scheduler
 * for delivering results.
 */
package app.rx.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class SchedulerProviderImpl implements SchedulerProvider {
  @Override public Scheduler io() {
    return Schedulers.io();
  }

  @Override public Scheduler mainThread() {
    return AndroidSchedulers.mainThread();
  }
}
