package app.core.data.event;

/**
 * EventSender for ShutdownService.
 */
public class EventSender {

	public String send(String sessionId, String lastScreen, String screens, String events) {
		return null;
	}
}
