/*
 * Each subscription starts its own timer from the three fields set at construction, so two
 * subscribers wait separately and each gets its own single value.
 */
package j.p.a;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;

/**
 * Stand-in for rx.internal.operators.OnSubscribeTimerOnce: emits 0 once after the delay, on the
 * given scheduler.
 */
public final class l0 implements Observable.OnSubscribe<Long> {

    public final long time;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public l0(long time, TimeUnit unit, Scheduler scheduler) {
        this.time = time;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void call(Subscriber<? super Long> subscriber) {
        // unsafeSubscribe hands the timer's events straight to the given subscriber without
        // wrapping it in a SafeSubscriber.
        Observable.timer(time, unit, scheduler).unsafeSubscribe(subscriber);
    }
}
