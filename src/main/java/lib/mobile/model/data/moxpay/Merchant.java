package lib.mobile.model.data.moxpay;

import java.util.List;

import java.io.Serializable;

/**
 * The merchant data that RalroVelCreateAch, RalroVelMerchantFragment read and fill in.
 */
public class Merchant implements Serializable {

	public String name;

	public String description;

	public String imageUrl;

	public boolean favorite;

	public String id;
	public String alias;
	public String logoUrl;
	public boolean isFavorite;
	/** How this merchant can be paid. */
	public List<app.core.data.model.payment.PaymentType> paymentTypes = new java.util.ArrayList<>();
	/** What can be paid to this merchant (e.g. its invoices); Pay again needs at least one. */
	public List<Object> items = new java.util.ArrayList<>();
	/** The merchant's details page; null when it has none. */
	public Details details;

	/** Text shown on the merchant's details page. */
	public static class Details implements Serializable {
		public String content;
	}
}
