package app.common.option;

/**
 * A value that may be absent.
 */
public interface Option<T> {

    boolean isPresent();

    /** @return the value; throws when absent */
    T get();
}
