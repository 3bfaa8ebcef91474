package j;

import rx.Subscription;

/**
 * Stand-in for rx.Subscription: {@code o()} tells whether it has ended, {@code v()} ends it.
 */
public interface l extends Subscription {

    default boolean o() {
        return isUnsubscribed();
    }

    default void v() {
        unsubscribe();
    }

    /**
     * Presents a subscription of the library under this type.
     */
    static l a(final Subscription subscription) {
        if (subscription instanceof l) {
            return (l) subscription;
        }
        return new l() {
            @Override
            public void unsubscribe() {
                subscription.unsubscribe();
            }

            @Override
            public boolean isUnsubscribed() {
                return subscription.isUnsubscribed();
            }
        };
    }
}
