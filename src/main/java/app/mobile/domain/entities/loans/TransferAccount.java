package app.mobile.domain.entities.loans;

import java.io.Serializable;

/**
 * TransferAccount for AccountPairRule, LoanCreateViewModel.
 */
public class TransferAccount implements Serializable {

	public String external;

	public String accountId;

	public String id;
}
