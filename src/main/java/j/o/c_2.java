package j.o;

import rx.functions.Action2;

/**
 * Stand-in for rx.functions.Action2: an action taking two values, called as {@code a(first, second)}.
 */
public interface c_2<T1, T2> extends Action2<T1, T2> {

    void a(T1 t1, T2 t2);

    @Override
    default void call(T1 t1, T2 t2) {
        a(t1, t2);
    }
}
