package j.p.a;

import j.e_2;
import rx.Observable;

/**
 * Stand-in for rx.internal.operators.EmptyObservableHolder: {@code b} is the source that completes
 * at once without values.
 */
public final class c_2 {

    public static final e_2<Object> b = e_2.wrap(Observable.empty());

    private c_2() {
    }
}
