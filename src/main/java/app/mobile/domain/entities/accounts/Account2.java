package app.mobile.domain.entities.accounts;

import java.io.Serializable;

/**
 * Account2 for LoanCreateViewModel.
 */
public class Account2 implements Serializable {

	public String descriptions;

	public String endTypes;
}
