package a.a.s;

/**
 * Stand-in for Fotoapparat's SelectorsKt (firstAvailable) under its shrunk name.
 */
public final class b_2 {

    private b_2() {
    }

    /** A selector that returns the first non-null choice of the given selectors, in order. */
    @SafeVarargs
    public static <T> h.q.b.b_2<Iterable<T>, T> a(final h.q.b.b_2<Iterable<T>, T>... selectors) {
        return available -> {
            for (h.q.b.b_2<Iterable<T>, T> selector : selectors) {
                T choice = selector.a(available);
                if (choice != null) {
                    return choice;
                }
            }
            return null;
        };
    }
}
