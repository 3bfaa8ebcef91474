package j.p.a;

import j.e_2;

/**
 * Stand-in for rx.internal.operators.OnSubscribeRedo: {@code a(source)} repeats the source without
 * end (the value type is left to the caller, as callers hand it a raw source).
 */
public final class x {

    private x() {
    }

    @SuppressWarnings("unchecked")
    public static <T> e_2<T> a(e_2<?> source) {
        return (e_2<T>) e_2.wrap(source.repeat());
    }
}
