package j.o;

import rx.functions.Func1;

/**
 * Stand-in for rx.functions.Func1: a function of one value, called as {@code a(value)}.
 */
public interface o<T, R> extends Func1<T, R> {

    R a(T t);

    @Override
    default R call(T t) {
        return a(t);
    }
}
