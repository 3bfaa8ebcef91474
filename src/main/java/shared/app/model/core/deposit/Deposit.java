package shared.app.model.core.deposit;

import java.io.Serializable;

/**
 * The deposit data that ConfirmDepositActivity reads and fills in.
 */
public class Deposit implements Serializable {

	public app.core.model.account.Account account;

	public String amount;

	public String frontImage;

	public String backImage;
}
