package app.mobile.domain.entities.loans;

import java.io.Serializable;

/**
 * The transfer account data that AccountPairRule, LoanCreateViewModel read and fill in.
 */
public class TransferAccount implements Serializable {

	public boolean external;

	public String accountId;

	public String id;
}
