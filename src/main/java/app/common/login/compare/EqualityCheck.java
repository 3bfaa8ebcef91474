package app.common.login.compare;

/**
 * Decides whether two items are the same item (e.g. the spinner entry to select for a value).
 */
public interface EqualityCheck<T> {

    boolean isEqual(T a, T b);

    default boolean matches(T a, T b) {
        return isEqual(a, b);
    }
}
