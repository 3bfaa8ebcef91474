package app.login;

import android.util.Pair;

/**
 * Combines two values into a {@link Pair}.
 */
public final class PairCreator<A, B> implements j.o.p {
    @Override
    public Object a(Object first, Object second) {
        // Both arguments go into the pair unchanged and in order. Null values are accepted.
        return Pair.create(first, second);
    }
}
