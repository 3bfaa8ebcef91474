package core.platform.domain.model.accounts;

import app.core.model.account.Account;

/**
 * An account with a deposit limit; CreateDepositActivity shows the limit under the account picker.
 */
public class LimitedAccount extends Account {

	public java.math.BigDecimal limit;

	public java.math.BigDecimal getLimit() {
		return limit;
	}
}
