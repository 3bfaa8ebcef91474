package app.mobile.core.model.payee;

import java.io.Serializable;

/**
 * The payee data that EditBatchValueDialog reads and fills in.
 */
public class Payee implements Serializable {

	public java.math.BigDecimal amount;

	public String title;

	public java.math.BigDecimal editedAmount;
}
