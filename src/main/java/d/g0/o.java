/*
 * Carries a worker class and a repeat interval with its unit, alongside the tags and spec from the
 * base request. These become a library periodic request only when d.g0.t enqueues it.
 */
package d.g0;

import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;

import java.util.concurrent.TimeUnit;

/**
 * androidx.work.PeriodicWorkRequest under its shrunk name; a_2 is its Builder.
 */
public final class o extends u {

    final Class<? extends ListenableWorker> workerClass;
    final long interval;
    final TimeUnit unit;

    o(final a_2 builder) {
        super(builder);
        this.workerClass = builder.workerClass;
        this.interval = builder.interval;
        this.unit = builder.unit;
    }

    /** The library request this one stands for. */
    PeriodicWorkRequest toRequest() {
        final PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(workerClass, interval, unit);
        // Tags come from a LinkedHashSet, so duplicates are already gone and insertion order is
        // kept.
        for (final String tag : tags) {
            builder.addTag(tag);
        }
        // Constraints and input data are both optional, and each unset one is left at the library
        // default.
        if (spec.j != null) {
            builder.setConstraints(spec.j.constraints);
        }
        if (spec.e_4 != null) {
            builder.setInputData(spec.e_4.data);
        }
        return builder.build();
    }

    /** PeriodicWorkRequest.Builder. */
    public static final class a_2 extends u.a_2<a_2, o> {

        final Class<? extends ListenableWorker> workerClass;
        final long interval;
        final TimeUnit unit;

        public a_2(final Class<? extends ListenableWorker> workerClass, final long interval, final TimeUnit unit) {
            this.workerClass = workerClass;
            this.interval = interval;
            this.unit = unit;
        }

        @Override
        public a_2 c() {
            // Returns the concrete builder, so addTag in the base builder can chain calls with the
            // subclass type.
            return this;
        }

        @Override
        public o a() {
            // The base constructor copies the tag set but keeps the builder's spec object, so
            // later spec changes on the builder still reach this request.
            return new o(this);
        }
    }
}
