/*
 * Names the background scheduler and the main-thread scheduler that network calls use, behind an
 * interface that callers depend on.
 */
package ltd.scmyway.yzpt.net.schedulers;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {
    Scheduler io();

    Scheduler ui();

    /** 在 io 线程请求，在主线程回调 */
    <T> ObservableTransformer<T, T> applySchedulers();
}
