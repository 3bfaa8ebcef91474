package j.q;

import j.e_2;
import j.l;
import rx.observables.ConnectableObservable;

/**
 * Stand-in for rx.observables.ConnectableObservable: subscribers share one run of the source,
 * started by {@code p()} (connect).
 */
public class b_2<T> extends e_2<T> {

    public final ConnectableObservable<T> connectable;

    public b_2(final ConnectableObservable<T> connectable) {
        super(subscriber -> connectable.unsafeSubscribe(subscriber));
        this.connectable = connectable;
    }

    /** connect */
    public final l p() {
        return l.a(connectable.connect());
    }

    /** refCount */
    public final e_2<T> n() {
        return e_2.wrap(connectable.refCount());
    }
}
