package app.login;

import java.util.Comparator;

/**
 * Helper class to keep track of best objects during multiple passes over them.
 * It requires a {@link Comparator} to perform the logic to evaluate which object is best.
 *
 * @param <T> type of object to keep track
 */
public class BestTracker<T> {

    public final Comparator<T> comparator;

    /**
     * Best object so far.
     */
    public T best;

    public BestTracker(final Comparator<T> comparator) {
        this.comparator = comparator;
    }

    /**
     * Call this method to submit the candidate object {@code t} for consideration,
     * If this object is best than previous best (if exist previous one), it will update the best attribute.
     *
     * @param t candidate object.
     */
    public T getBest() {
        return best;
    }

    public void offer(final T t) {

        // The first offer is kept whatever it is, even null. A null best is replaced by the next
        // offer without consulting the comparator.
        if (this.best == null) {
            this.best = t;
        } else if (comparator.compare(t, this.best) < 0) {
            this.best = t;
        }
    }
}
