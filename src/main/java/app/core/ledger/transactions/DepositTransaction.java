package app.core.ledger.transactions;

import java.io.Serializable;

/**
 * The deposit transaction data that TransactionFilter, TransactionListAdapter read and fill in.
 */
public class DepositTransaction implements Serializable {

	public String transactionId;

	public String checkImageId;
	public String depositId;

	public String frontImage;

	public String backImage;

	public boolean detailsShown;

	public boolean imageAttachBlocked;

	public boolean attachedImage;

	public boolean checkImage;

	public boolean attended;

	public String id;

	public String date;

	public String description;

	public java.math.BigDecimal amount;

	public String getDepositId() {
		return depositId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getCheckImageId() {
		return checkImageId;
	}

	public String getFrontImage() {
		return frontImage;
	}

	public void setFrontImage(String arg0) {
		this.frontImage = arg0;
	}

	public void setBackImage(String arg0) {
		this.backImage = arg0;
	}

	public boolean isDetailsShown() {
		return detailsShown;
	}

	public boolean isImageAttachBlocked() {
		return imageAttachBlocked;
	}

	public boolean hasAttachedImage() {
		return attachedImage;
	}

	public boolean hasCheckImage() {
		return checkImage;
	}

	public boolean isAttended() {
		return attended;
	}

	public String getId() {
		return id;
	}

	public void setAttended(Boolean arg0) {
		this.attended = arg0;
	}

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public java.math.BigDecimal getAmount() {
		return amount;
	}

	public String getBackImage() {
		return backImage;
	}


	public void setDetailsShown(boolean arg0) {
		this.detailsShown = arg0;
	}
}
