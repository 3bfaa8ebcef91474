/*
 * Holds one loan transfer as plain public fields: source and target accounts, send date, transfer
 * type, recurrence, amounts, notes and display labels, with no logic of its own.
 */
package app.mobile.domain.entities.loans;

import java.io.Serializable;

/**
 * The loan transfer data that LoanCreateViewModel, LoanHistoryAdapter read and fill in.
 */
public class LoanTransfer implements Serializable {

	/**
	 * Java serialization of a transfer needs each non-null field's value to be serializable;
	 * TransferAccount, Date and BigDecimal are.
	 */
	public app.mobile.domain.entities.loans.TransferAccount fromAccount;

	public app.mobile.domain.entities.loans.TransferAccount toAccount;

	public java.util.Date sendDate;

	public app.mobile.domain.entities.loans.TransferType transferType;

	public app.core.model.recurrence.Recurrence recurrence;

	public java.math.BigDecimal amount;

	public java.math.BigDecimal percentAmount;

	public String note;

	public String fromAccountName;

	public String toAccountName;

	public String icon;

	public boolean recurring;

	public String fromAccountLabel;

	public String toAccountLabel;

	public java.math.BigDecimal percentage;

	public String memo;

	/** The account the transfer goes to. */
	public app.mobile.domain.entities.loans.TransferAccount account;
}
