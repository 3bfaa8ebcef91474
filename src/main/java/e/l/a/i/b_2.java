package e.l.a.i;

/**
 * Stand-in for com.trello.rxlifecycle.android.FragmentEvent under its shrunk name: the lifecycle
 * events a fragment emits, in order.
 */
public enum b_2 {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}
