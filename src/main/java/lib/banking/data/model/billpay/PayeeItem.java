package lib.banking.data.model.billpay;

import java.io.Serializable;

/**
 * The payee item data that TorvaVikConfirmPayeeActivity, TorvaVikCreatePayeeActivity read and fill in.
 */
public class PayeeItem implements Serializable {

	public String nickname;

	public String name;

	public String accountNumber;

	public app.core.model.account.Account payFromAccount;

	public app.core.model.address.Address2 address;

	public String id;

	public String payFromId;

	public String getPayFromId() {
		return payFromAccount != null ? payFromAccount.number : payFromId;
	}
}
