package j.u;

import j.i_2;
import rx.singles.BlockingSingle;

/**
 * Stand-in for rx.singles.BlockingSingle: {@code a()} waits for the value of the Single.
 */
public final class a_2<T> {

    public final BlockingSingle<T> single;

    public a_2(i_2<? extends T> single) {
        this.single = BlockingSingle.from(single);
    }

    public T a() {
        return single.value();
    }
}
