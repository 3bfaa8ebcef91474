package app.core.data.event;

/**
 * The event sender data that ShutdownService reads and fills in.
 */
public class EventSender {

	public app.core.model.response.ImageResponse send(String sessionId, String lastScreen, String screens, String events) {
		return null;
	}
}
