package app.bank.data.model.navigation;

/**
 * The places of the app a screen, a banner or a marketing message can lead to. Types that carry
 * such a target implement this interface and so expose the enums under their own name.
 */
public interface Navigation {

	/** A section of the app: marketing messages and banners are grouped by it. */
	enum NavigationTarget {
		ACCOUNTS, A2A, BANNER, BILL_PAY, BUSINESS, C2C, CARDS, FULL_P2P, MAIN_OPTIONS, RDC, SIDEBAR, TRANSFERS
	}

	/** A screen reached from the bottom navigation. */
	enum Destination {
		TRANSFERS
	}
}
