package j.v;

import j.e_2;
import rx.subjects.Subject;

/**
 * Stand-in for rx.subjects.Subject: a source that is also an observer; what it observes
 * ({@code b(value)}, {@code a(error)}, {@code a()}) goes to its subscribers.
 */
public abstract class f_2<T, R> extends e_2<R> implements j.f_2<T> {

    public final Subject<T, R> subject;

    protected f_2(final Subject<T, R> subject) {
        super(subscriber -> subject.unsafeSubscribe(subscriber));
        this.subject = subject;
    }

    @Override
    public void b(T value) {
        subject.onNext(value);
    }

    @Override
    public void a(Throwable error) {
        subject.onError(error);
    }

    @Override
    public void a() {
        subject.onCompleted();
    }
}
