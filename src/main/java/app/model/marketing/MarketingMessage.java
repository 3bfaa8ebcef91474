package app.model.marketing;

import app.bank.data.model.navigation.Navigation;

/**
 * A marketing message of the session, shown once for the section it targets
 * ({@link Navigation.NavigationTarget}).
 */
public class MarketingMessage implements Navigation {

	/** Set once the message was shown; reset when the session goes dormant. */
	public boolean displayed;

	/** The message's text. */
	public String text;

	@Override
	public String toString() {
		return text;
	}
}
