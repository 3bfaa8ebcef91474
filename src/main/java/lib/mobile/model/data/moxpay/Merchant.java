package lib.mobile.model.data.moxpay;

import java.io.Serializable;

/**
 * Merchant for RalroVelCreateAch, RalroVelMerchantFragment.
 */
public class Merchant implements Serializable {

	public String name;

	public String description;

	public String imageUrl;

	public boolean favorite;
}
