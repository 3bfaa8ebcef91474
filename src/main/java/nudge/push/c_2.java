package nudge.push;

import com.eltenix.nudge.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * The nudge SDK's push entry point (shrunk name): the app's own Firebase handler passes nudge
 * payloads and new tokens here, and they get the nudge handling (event log and notification) of
 * {@link MyFirebaseMessagingService}, which works on {@link NudgeContext#context}.
 */
public final class c_2 {

    /** The single instance. */
    public static final c_2 k = new c_2();

    private c_2() {
    }

    /** Handles one nudge push message. */
    public void a(final RemoteMessage message) {
        new MyFirebaseMessagingService().onMessageReceived(message);
    }


    /** Registers a new push token of the device with the nudge push service. */
    public void a(final String token) {
        new MyFirebaseMessagingService().onNewToken(token);
    }
}
