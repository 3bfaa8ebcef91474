package core.nudge.push;

import nudge.push.NudgeManager;

/**
 * Follows the connection of the app to the nudge service and reports its outcome as the nudge
 * status.
 */
public class NudgeConnectionCallback {

    /** The manager whose service connects. */
    public final NudgeManager manager;

    /** Told the status the connection leads to. */
    public final NudgeManager reporter;


    public NudgeConnectionCallback(NudgeManager manager, NudgeManager reporter) {
        this.manager = manager;
        this.reporter = reporter;
    }


    /** The service is connected: nudge is active. */
    public void onConnected() {
        reporter.reportStatus(Boolean.TRUE, "Connected");
    }


    /**
     * The connection failed: nudge is inactive.
     *
     * @param reason why it failed
     */
    public void onConnectionFailed(String reason) {
        reporter.reportStatus(Boolean.FALSE, reason);
    }
}
