package j.o;

import rx.functions.Action0;

/**
 * Stand-in for rx.functions.Action0: an action without arguments, called as {@code a()}.
 */
public interface a_2 extends Action0 {

    void a();

    @Override
    default void call() {
        a();
    }
}
