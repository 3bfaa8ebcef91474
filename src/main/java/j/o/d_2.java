package j.o;

import rx.functions.Action3;

/**
 * Stand-in for rx.functions.Action3: an action taking three values, called as {@code a(first, second, third)}.
 */
public interface d_2<T1, T2, T3> extends Action3<T1, T2, T3> {

    void a(T1 t1, T2 t2, T3 t3);

    @Override
    default void call(T1 t1, T2 t2, T3 t3) {
        a(t1, t2, t3);
    }
}
