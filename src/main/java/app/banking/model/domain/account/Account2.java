package app.banking.model.domain.account;

import java.io.Serializable;

/**
 * Account2 for PersonalizeFragment.
 */
public class Account2 implements Serializable {

	public String id;

	public boolean personalizable;

	public String balances;
}
