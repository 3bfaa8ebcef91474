package app.core.common.transform;

/**
 * Turns an input value into the value a form field submits (e.g. a payee into its id).
 */
public abstract class Transformer<I, O> {

    public abstract O transform(I input);
}
