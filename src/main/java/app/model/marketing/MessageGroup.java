package app.model.marketing;

import java.util.ArrayList;
import java.util.List;

/**
 * The marketing messages of a session for one section of the app.
 */
public class MessageGroup {

	public final List<MarketingMessage> messages = new ArrayList<>();

	public MarketingMessage.NavigationTarget target;
}
