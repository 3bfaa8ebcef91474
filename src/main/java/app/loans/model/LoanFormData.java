package app.loans.model;

import java.io.Serializable;

/**
 * LoanFormData for LoanCreateViewModel.
 */
public class LoanFormData implements Serializable {

	public String transferType;

	public int fromAccount;

	public int toAccount;

	public java.util.Date sendDate;

	public app.core.model.recurrence.Recurrence recurrence;

	public String amount;

	public String percentAmount;

	public String note;

	public String memo;

	public String percentage;
}
