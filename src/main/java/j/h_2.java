package j;

import rx.Scheduler;

/**
 * Stand-in for rx.Scheduler: hands the work on to the library scheduler it wraps.
 */
public class h_2 extends Scheduler {

    public final Scheduler scheduler;

    public h_2(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }

    @Override
    public long now() {
        return scheduler.now();
    }
}
