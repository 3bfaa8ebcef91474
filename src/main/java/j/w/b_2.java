package j.w;

import j.l;
import rx.subscriptions.CompositeSubscription;

/**
 * Stand-in for rx.subscriptions.CompositeSubscription: {@code a(subscription)} adds, {@code a()}
 * ends and drops all added so far.
 */
public final class b_2 implements l {

    public final CompositeSubscription subscriptions = new CompositeSubscription();

    /** add */
    public void a(l subscription) {
        subscriptions.add(subscription);
    }

    /** clear */
    public void a() {
        subscriptions.clear();
    }

    @Override
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }
}
