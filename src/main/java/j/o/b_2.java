package j.o;

import rx.functions.Action1;

/**
 * Stand-in for rx.functions.Action1: an action taking one value, called as {@code a(value)}.
 */
public interface b_2<T> extends Action1<T> {

    void a(T t);

    @Override
    default void call(T t) {
        a(t);
    }
}
