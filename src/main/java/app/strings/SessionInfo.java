package app.strings;

import java.util.ArrayList;
import java.util.List;

import app.data.Session;
import app.model.marketing.MarketingMessage;
import app.model.marketing.MessageGroup;

/**
 * The current server session: its ids, its data version (raised when the session's data
 * changes) and the marketing messages it carries.
 */
public class SessionInfo extends Session {

    /** The marketing message groups of a session. */
    public static class MarketingMessages {
        public final List<MessageGroup> groups = new ArrayList<>();

        /** @return the messages of the groups for the target, the displayed ones only when asked */
        public List<MarketingMessage> getMessages(MarketingMessage.NavigationTarget target, boolean includeDisplayed) {
            List<MarketingMessage> result = new ArrayList<>();
            for (MessageGroup group : groups) {
                if (group.target != target) {
                    continue;
                }
                for (MarketingMessage message : group.messages) {
                    if (includeDisplayed || !message.displayed) {
                        result.add(message);
                    }
                }
            }
            return result;
        }
    }

    /** Local id, different for every session the app opens. */
    public long id;

    /** The server's session id. */
    public String sessionId;

    /** The user's name to show, null when unknown. */
    public String displayName;

    /** Version of the session's data. */
    public int version;

    public final MarketingMessages marketingMessages = new MarketingMessages();
}
