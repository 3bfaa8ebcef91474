package j.q;

import j.e_2;

/**
 * Stand-in for rx.observables.BlockingObservable: waits on the source, {@code a()} for its first
 * value, {@code a(default)} for its first value or the default.
 */
public final class a_2<T> {

    /**
     * The source waited on.
     */
    public final e_2<? extends T> a_5;

    public a_2(e_2<? extends T> source) {
        this.a_5 = source;
    }

    /** first */
    public T a() {
        return a_5.toBlocking().first();
    }

    /** firstOrDefault */
    public T a(T defaultValue) {
        return ((e_2<T>) a_5).toBlocking().firstOrDefault(defaultValue);
    }

    /**
     * Waits until the given source ends and gives its last value, or null when it gave none; an
     * error of the source is thrown here.
     */
    public T a(e_2<? extends T> source) {
        return ((e_2<T>) source).toBlocking().lastOrDefault(null);
    }
}
