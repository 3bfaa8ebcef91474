package app.data;

import java.io.Serializable;

/**
 * The session data that MarketingMessageNavigator reads and fills in.
 */
public class Session implements Serializable {
}
