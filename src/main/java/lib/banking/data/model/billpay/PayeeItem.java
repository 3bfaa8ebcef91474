package lib.banking.data.model.billpay;

import java.io.Serializable;

/**
 * PayeeItem for TorvaVikConfirmPayeeActivity, TorvaVikCreatePayeeActivity.
 */
public class PayeeItem implements Serializable {

	public String nickname;

	public String name;

	public String accountNumber;

	public int payFromAccount;

	public app.core.model.address.Address2 address;

	public String id;

	private lib.banking.data.model.account.Account2 payFromId;

	public lib.banking.data.model.account.Account2 getPayFromId() {
		return payFromId;
	}
}
