package app.data;

import java.io.Serializable;

/**
 * Session for MarketingMessageNavigator.
 */
public class Session implements Serializable {
}
