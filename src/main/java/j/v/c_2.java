package j.v;

import rx.subjects.PublishSubject;

/**
 * Stand-in for rx.subjects.PublishSubject: subscribers get what is observed after they subscribed.
 * {@code b} is its observer side.
 */
public final class c_2<T> extends f_2<T, T> {

    /**
     * The observer side: {@code b.b(value)} emits, {@code b.a()} completes.
     */
    public final j.f_2<T> b = this;

    private c_2(PublishSubject<T> subject) {
        super(subject);
    }

    /** create */
    public static <T> j.v.c_2<T> n() {
        return new j.v.c_2<>(PublishSubject.create());
    }
}
