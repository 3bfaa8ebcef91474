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
	public String paymentTypes;
}
