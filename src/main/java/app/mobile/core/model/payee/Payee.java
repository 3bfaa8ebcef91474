package app.mobile.core.model.payee;

import java.io.Serializable;

/**
 * Payee for EditBatchValueDialog.
 */
public class Payee implements Serializable {

	public String amount;

	public String title;

	public String editedAmount;
}
