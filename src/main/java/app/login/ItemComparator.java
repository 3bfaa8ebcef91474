package app.login;

import app.core.list.item.Item;

import java.util.Comparator;

/**
 * Compares items, correctly handling null values
 * (null values are less than non-null values).
 *
 * @param <T> the type of Object this method compares.
 */
public abstract class ItemComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T a, T b) {

        // neither is populated
        if ((a == null) && (b == null)) {
            return 0;
        }

        // 'b' is populated, 'a' is not
        if (a == null) {
            // For example, compare(null, x) returns -1, so nulls sort before populated values.
            return -1;
        }

        // 'a' is populated, 'b' is not
        if (b == null) {
            return 1;
        }

        // both are populated
        final Item left = (Item) a;
        final Item right = (Item) b;
        return left.value.compareTo(right.value);
    }
}
