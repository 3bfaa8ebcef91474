package app.core.common.transform;

/**
 * Turns an input value into the value a form field submits (e.g. a payee into its id).
 */
public abstract class Transformer<I, O> implements app.common.login.compare.EqualityCheck<I> {

    public abstract O transform(I input);

    /** Two values match when they transform to equal results (e.g. two payees with the same id). */
    @Override
    public boolean isEqual(I a, I b) {
        return java.util.Objects.equals(transform(a), transform(b));
    }
}
