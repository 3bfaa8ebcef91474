package app.core.data.model.payment;

import java.io.Serializable;

import java.util.List;

/**
 * Merchant for RalroVelCreatePayment.
 */
public class Merchant implements Serializable {

	public String name;

	public String description;

	public String imageUrl;

	public boolean isFavorite;

	public String paymentTypes;
}
