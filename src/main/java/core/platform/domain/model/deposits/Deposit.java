package core.platform.domain.model.deposits;

import java.io.Serializable;

/**
 * Deposit for CreateDepositActivity, ReviewDepositActivity.
 */
public class Deposit implements Serializable {

	public app.core.model.account.Account account;

	public String amount;

	public String frontImage;

	public String backImage;

	public String frontImageBW;

	public String backImageBW;

	public String accountName;

	public String date;

	public String status;

	public String id;
}
