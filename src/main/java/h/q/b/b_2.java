package h.q.b;

/**
 * Stand-in for kotlin.jvm.functions.Function1 under its shrunk name: a function of one argument,
 * called as a(p).
 */
@FunctionalInterface
public interface b_2<P, R> {

    R a(P p);
}
