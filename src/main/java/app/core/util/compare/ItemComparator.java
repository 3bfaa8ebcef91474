package app.core.util.compare;

import app.common.login.compare.EqualityCheck;

/**
 * Decides whether two spinner items stand for the same choice; a spinner takes it as its matcher.
 */
public abstract class ItemComparator<T> implements EqualityCheck<T> {
    public abstract boolean isSame(T item1, T item2);

    @Override
    public boolean isEqual(T a, T b) {
        return isSame(a, b);
    }
}
