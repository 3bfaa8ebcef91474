package j.p.e;

import j.e_2;
import rx.Observable;

/**
 * Stand-in for rx.internal.util.ScalarSynchronousObservable: a source of the one given value.
 */
public final class j_2<T> extends e_2<T> {

    public j_2(T value) {
        super(subscriber -> Observable.just(value).unsafeSubscribe(subscriber));
    }
}
