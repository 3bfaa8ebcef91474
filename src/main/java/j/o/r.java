package j.o;

import rx.functions.FuncN;

/**
 * Stand-in for rx.functions.FuncN: a function of any number of values, called as {@code a(values...)}.
 */
public interface r<R> extends FuncN<R> {

    R a(Object... args);

    @Override
    default R call(Object... args) {
        return a(args);
    }
}
