/*
 * Holds one rewards offer in public fields with getters. saved is the only field with a setter, so
 * it is the one value that can be changed through a method, and the expiration date is kept as
 * text, not as a Date.
 */
package app.core.model.services.rewards.offers;

import java.io.Serializable;

/**
 * The offer data that OfferViewHolder, OffersAdapter, TelviLiaOffersFragment read and fill in.
 */
public class Offer implements Serializable {

	public String imageUrl;

	public String vendorName;

	public String title;

	public String expirationDate;

	public boolean saved;

	public String id;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getVendorName() {
		return vendorName;
	}

	public String getTitle() {
		return title;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean arg0) {
		this.saved = arg0;
	}

	public String getId() {
		return id;
	}
}
