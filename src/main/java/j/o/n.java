package j.o;

import rx.functions.Func0;

/**
 * Stand-in for rx.functions.Func0: a supplier, called as {@code call()} (it is also a Callable).
 */
public interface n<R> extends Func0<R> {
}
