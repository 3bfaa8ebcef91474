package j;

import rx.Observer;

/**
 * Stand-in for rx.Observer: {@code b(value)} is onNext, {@code a(error)} onError and {@code a()}
 * onCompleted.
 */
public interface f_2<T> extends Observer<T> {

    void b(T t);

    void a(Throwable e);

    void a();

    @Override
    default void onNext(T t) {
        b(t);
    }

    @Override
    default void onError(Throwable e) {
        a(e);
    }

    @Override
    default void onCompleted() {
        a();
    }
}
