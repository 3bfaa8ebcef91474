package core.platform.domain.model.deposits;

import java.io.Serializable;

/**
 * The deposit data that CreateDepositActivity, ReviewDepositActivity read and fill in.
 */
public class Deposit implements Serializable {

	public app.core.model.account.Account account;

	public java.math.BigDecimal amount;

	public String frontImage;

	public String backImage;

	public String frontImageBW;

	public String backImageBW;

	public String accountName;

	public String date;

	public String status;

	public String id;
}
