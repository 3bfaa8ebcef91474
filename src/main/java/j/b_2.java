package j;

import rx.Completable;

/**
 * Stand-in for rx.Completable (what e_2.k() gives): only completion or an error is reported.
 */
public class b_2 {

    public final Completable completable;

    public b_2(Completable completable) {
        this.completable = completable;
    }

    /**
     * Runs the action once the source completes.
     */
    public l a(j.o.a_2 onComplete) {
        return l.a(completable.subscribe(onComplete));
    }
}
