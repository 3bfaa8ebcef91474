package j.o;

import rx.functions.Func3;

/**
 * Stand-in for rx.functions.Func3: a function of three values, called as {@code a(first, second, third)}.
 */
public interface q<T1, T2, T3, R> extends Func3<T1, T2, T3, R> {

    R a(T1 t1, T2 t2, T3 t3);

    @Override
    default R call(T1 t1, T2 t2, T3 t3) {
        return a(t1, t2, t3);
    }
}
