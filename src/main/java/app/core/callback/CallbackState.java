package app.core.callback;

/**
 * State of the user's session callbacks: whether the dormant timer runs (active), whether user
 * input resets it (interactive), and whether a session is pending.
 */
public class CallbackState {
    public boolean active;
    public boolean interactive = true;
    public boolean pending;
}
