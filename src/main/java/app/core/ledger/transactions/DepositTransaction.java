package app.core.ledger.transactions;

import java.io.Serializable;

/**
 * DepositTransaction for TransactionFilter, TransactionListAdapter.
 */
public class DepositTransaction implements Serializable {

	private String transactionId;

	private CharSequence checkImageId;

	private String frontImage;

	private byte[] backImage;

	private boolean detailsShown;

	private boolean imageAttachBlocked;

	private boolean attachedImage;

	private boolean checkImage;

	private boolean attended;

	private String id;

	private String date;

	private String description;

	private java.math.BigDecimal amount;

	public void getDepositId() {
	}

	public String getTransactionId() {
		return transactionId;
	}

	public CharSequence getCheckImageId() {
		return checkImageId;
	}

	public String getFrontImage() {
		return frontImage;
	}

	public void setFrontImage(String arg0) {
		this.frontImage = arg0;
	}

	public void setBackImage(byte[] arg0) {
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

	public byte[] getBackImage() {
		return backImage;
	}


	public void setDetailsShown(boolean arg0) {
		this.detailsShown = arg0;
	}
}
