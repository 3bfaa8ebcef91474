package data.model.deposits;

import java.io.Serializable;

/**
 * DepositImage for DepositImageViewHolder, DepositImageViewerFragment, NorviNoAdapter.
 */
public class DepositImage implements Serializable {

	public String type;

	public String id;

	public String transaction;

	public boolean expanded;

	public String checkNumber;

	public String routingNumber;

	public String amount;

	public String accountNumber;

	private String date;

	public String getImageKey(boolean arg0) {
		return null;
	}

	public String getDate() {
		return date;
	}
}
