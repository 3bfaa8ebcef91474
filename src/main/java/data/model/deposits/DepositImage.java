package data.model.deposits;

import java.io.Serializable;

/**
 * The deposit image data that DepositImageViewHolder, DepositImageViewerFragment, NorviNoAdapter read and fill in.
 */
public class DepositImage implements Serializable {

	public String type;

	public String id;

	public app.core.ledger.transactions.DepositTransaction transaction;

	public boolean expanded;

	public String checkNumber;

	public String routingNumber;

	public String amount;

	public String accountNumber;

	public String date;

	/** @return the key of the front or back image of this item */
	public String getImageKey(boolean front) {
		return id + ":" + (front ? "F" : "B");
	}

	public String getDate() {
		return date;
	}
	public String accountId;

	public DepositImage() {
	}

	public DepositImage(app.core.ledger.transactions.DepositTransaction transaction, String accountId) {
		this.transaction = transaction;
		this.accountId = accountId;
		// The deposit as a whole: its images come by the transaction's check image id.
		this.type = "type_batch_deposit";
		this.id = transaction.getCheckImageId();
		this.amount = transaction.getAmount() == null ? null : transaction.getAmount().toPlainString();
		this.date = transaction.getDate() == null ? null : app.mobile.util.format.DateFormatter.formatDate(transaction.getDate());
		this.accountNumber = accountId;
	}
}
