package j.v;

import rx.subjects.BehaviorSubject;

/**
 * Stand-in for rx.subjects.BehaviorSubject: a new subscriber first gets the latest value observed.
 */
public final class b_2<T> extends f_2<T, T> {

    private b_2(BehaviorSubject<T> subject) {
        super(subject);
    }

    /** create */
    public static <T> b_2<T> n() {
        return new b_2<>(BehaviorSubject.create());
    }
}
