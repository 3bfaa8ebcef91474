/*
 * Serializable values of one loan transfer form: its type, its from and to accounts, send date,
 * recurrence, amounts and note.
 */
package app.loans.model;

import java.io.Serializable;

/**
 * The loan form data that LoanCreateViewModel reads and fills in.
 */
public class LoanFormData implements Serializable {

	public app.mobile.domain.entities.loans.TransferType transferType;

	public app.mobile.domain.entities.loans.TransferAccount fromAccount;

	public app.mobile.domain.entities.loans.TransferAccount toAccount;

	public java.util.Date sendDate;

	public app.core.model.recurrence.Recurrence recurrence;

	public java.math.BigDecimal amount;

	/**
	 * Kept apart from amount; both are BigDecimal, so no binary rounding.
	 */
	public java.math.BigDecimal percentAmount;

	public String note;


}
