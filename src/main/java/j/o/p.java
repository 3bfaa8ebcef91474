package j.o;

import rx.functions.Func2;

/**
 * Stand-in for rx.functions.Func2: a function of two values, called as {@code a(first, second)}.
 */
public interface p<T1, T2, R> extends Func2<T1, T2, R> {

    R a(T1 t1, T2 t2);

    @Override
    default R call(T1 t1, T2 t2) {
        return a(t1, t2);
    }
}
