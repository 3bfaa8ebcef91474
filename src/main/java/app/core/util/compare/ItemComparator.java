package app.core.util.compare;

/**
 * Decides whether two spinner items stand for the same choice.
 */
public abstract class ItemComparator<T> {

    public abstract boolean isSame(T item1, T item2);
}
