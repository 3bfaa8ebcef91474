package core.reactive.lifecycle.events;

import com.trello.rxlifecycle.android.ActivityEvent;

/**
 * The activity lifecycle events a screen binds its streams to.
 */
public final class LifecycleEvent {

    /** The activity is destroyed: bound streams end. */
    public static final ActivityEvent DESTROY = ActivityEvent.DESTROY;


    private LifecycleEvent() {
    }
}
