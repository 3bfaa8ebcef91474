package app.core.model.entities.delivery;

import java.util.Date;

import java.io.Serializable;

/**
 * The delivery option data that RalteViaCreatePayment reads and fills in.
 */
public class DeliveryOption implements Serializable {

	public java.util.Date date;

	public String label;

	public String type;

	/** The fee as the server formats it, e.g. "($0.00)". */
	public String amountText;

	public String getAmountText() {
		// An option the server sent no fee for costs nothing.
		return amountText != null ? amountText : "(" + app.mobile.util.format.AmountFormatter.formatAmount(java.math.BigDecimal.ZERO) + ")";
	}

	public String id;
	public String description;
	public String estimatedDate;
	public String name;
	public java.util.Date deliveryDate;
	public String detail;

	public String getDescription() {
		return description;
	}

	public String getDetail() {
		return detail;
	}
}
