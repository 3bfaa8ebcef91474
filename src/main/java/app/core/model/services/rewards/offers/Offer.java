package app.core.model.services.rewards.offers;

import java.io.Serializable;

/**
 * Offer for OfferViewHolder, OffersAdapter, TelviLiaOffersFragment.
 */
public class Offer implements Serializable {

	private String imageUrl;

	private String vendorName;

	private String title;

	private String expirationDate;

	private boolean saved;

	private String id;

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
