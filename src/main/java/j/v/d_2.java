package j.v;

import rx.subjects.ReplaySubject;

/**
 * Stand-in for rx.subjects.ReplaySubject: a new subscriber first gets the last values observed, up
 * to the size given. {@code b} is its observer side.
 */
public final class d_2<T> extends f_2<T, T> {

    /**
     * The observer side: {@code b.b(value)} emits.
     */
    public final j.f_2<T> b = this;

    private d_2(ReplaySubject<T> subject) {
        super(subject);
    }

    /** createWithSize */
    public static <T> d_2<T> d(int size) {
        return new d_2<>(ReplaySubject.createWithSize(size));
    }
}
