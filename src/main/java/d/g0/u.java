package d.g0;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * androidx.work.WorkRequest under its shrunk name: the work's tags and its spec (c.j constraints,
 * c.e_4 input data). a_2 is its Builder.
 */
public abstract class u {

    final Spec spec;
    final Set<String> tags;

    u(final a_2<?, ?> builder) {
        this.spec = builder.c;
        this.tags = new LinkedHashSet<>(builder.tags);
    }

    /** The work spec fields the callers set. */
    public static final class Spec {

        public c_2 j;
        public e_2 e_4;
    }

    /** WorkRequest.Builder. */
    public abstract static class a_2<B extends a_2<?, ?>, W extends u> {

        public final Spec c = new Spec();
        final Set<String> tags = new LinkedHashSet<>();

        /** addTag. */
        public B a(final String tag) {
            tags.add(tag);
            return c();
        }

        /** getThis. */
        public abstract B c();

        /** build. */
        public abstract W a();
    }
}
