package app.core.data.event;

import app.core.net.ServerCall;

import java.util.HashMap;
import java.util.Map;

/**
 * The event sender data that ShutdownService reads and fills in: posts the cached events to the
 * server ("events").
 */
public class EventSender {

	public app.core.model.response.ImageResponse send(String sessionId, String lastScreen, String screens, String events) {
		final Map<String, String> params = new HashMap<>();
		params.put("sessionid", sessionId);
		params.put("lastscreen", lastScreen);
		params.put("screenusage", screens);
		params.put("events", events);
		return new app.core.model.response.ImageResponse(ServerCall.request("events", params), false);
	}
}
