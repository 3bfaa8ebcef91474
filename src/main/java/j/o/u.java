package j.o;

/**
 * Stand-in for the FuncN that rx.functions.Functions.fromFunc makes of a Func3: it hands exactly
 * three values on to the wrapped function.
 */
public final class u<T1, T2, T3, R> implements r<R> {

    public final q<? super T1, ? super T2, ? super T3, ? extends R> f;

    public u(q<? super T1, ? super T2, ? super T3, ? extends R> f) {
        this.f = f;
    }

    @Override
    @SuppressWarnings("unchecked")
    public R a(Object... args) {
        if (args.length != 3) {
            throw new IllegalArgumentException("Func3 expecting 3 arguments.");
        }
        return f.a((T1) args[0], (T2) args[1], (T3) args[2]);
    }
}
