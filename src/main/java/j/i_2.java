package j;

import rx.Single;

/**
 * Stand-in for rx.Single: a source of exactly one value, backed by a library Single.
 */
public class i_2<T> extends Single<T> {

    public i_2(final Single<T> single) {
        super((Single.OnSubscribe<T>) subscriber -> single.subscribe(subscriber));
    }
}
