package app.core.ledger.transactions;

import java.io.Serializable;

/**
 * The deposit transaction data that TransactionFilter, TransactionListAdapter read and fill in.
 */
public class DepositTransaction implements app.ledger.filter.Transactional {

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

	public java.util.Calendar date;

	/** The transaction's status and type, as the filter dialog offers them. */
	public String status;
	public String type;

	/** The account balance after the transaction, when the bank sends it. */
	public java.math.BigDecimal balance;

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

	/** @return true when an image is attached to the transaction (the deposit lists show a paperclip) */
	public boolean hasAttachment() {
		return hasAttachedImage();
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

	@Override
	public Object getStatus() {
		return status;
	}

	@Override
	public Object getType() {
		return type;
	}

	@Override
	public java.math.BigDecimal getBalance() {
		return balance;
	}

	@Override
	public java.util.Calendar getDate() {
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
