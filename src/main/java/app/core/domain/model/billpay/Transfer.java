package app.core.domain.model.billpay;

import java.io.Serializable;

/**
 * The transfer data that BillPayReviewActivity reads and fills in; the bill pay list holds it as
 * the transfer it is.
 */
public class Transfer extends client.core.data.model.billpay.Transfer implements Serializable {

	public CharSequence formattedAmount;

	public String sourceAccountNumber;

	public String sourceAccountName;

	public String payeeId;

	public String payeeDescription;

	public String payeeName;

	public String deliveryDate;

	public String memo;

	public CharSequence getFormattedAmount() {
		return formattedAmount;
	}

	public String getSourceAccountNumber() {
		return sourceAccountNumber;
	}

	public String getSourceAccountName() {
		return sourceAccountName;
	}

	public String getPayeeId() {
		return payeeId;
	}

	public String getPayeeDescription() {
		return payeeDescription;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public String getMemo() {
		return memo;
	}
}
