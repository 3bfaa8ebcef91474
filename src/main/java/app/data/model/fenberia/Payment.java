package app.data.model.fenberia;

import java.io.Serializable;

import android.content.Intent;

/**
 * The payment data that PaymentsTabFragment reads and fills in.
 */
public class Payment extends core.banking.app.features.retailplus.Payment implements Serializable {

	public boolean isTax;

	public platform.core.domain.model.tax.TaxPayment taxPayment;

	public boolean isPending;

	/** The server's id of the payment. */
	public String id;

	/** The payment's state as the server shows it (e.g. "Scheduled"). */
	public String status;

	/** @return whether the payment pays a batch (a batch payment is of the batch form's Payment class) */
	public boolean isBatch() {
		return false;
	}

	public void setTax(boolean arg0) {
		this.isTax = arg0;
	}

	public void setTaxPayment(platform.core.domain.model.tax.TaxPayment pendingTransaction) {
		this.taxPayment = pendingTransaction;
	}
}
