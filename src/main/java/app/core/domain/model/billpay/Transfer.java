package app.core.domain.model.billpay;

import java.io.Serializable;

/**
 * Transfer for BillPayReviewActivity.
 */
public class Transfer implements Serializable {

	private CharSequence formattedAmount;

	private String sourceAccountNumber;

	private String sourceAccountName;

	private app.core.model.account.Account payeeId;

	private String payeeDescription;

	private String payeeName;

	private String deliveryDate;

	private String id;

	private String memo;

	private boolean cancelable;

	public CharSequence getFormattedAmount() {
		return formattedAmount;
	}

	public String getSourceAccountNumber() {
		return sourceAccountNumber;
	}

	public String getSourceAccountName() {
		return sourceAccountName;
	}

	public app.core.model.account.Account getPayeeId() {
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

	public String getId() {
		return id;
	}

	public String getMemo() {
		return memo;
	}

	public boolean isCancelable() {
		return cancelable;
	}
}
