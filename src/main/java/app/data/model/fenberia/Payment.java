package app.data.model.fenberia;

import java.io.Serializable;

import android.content.Intent;

/**
 * The payment data that PaymentsTabFragment reads and fills in.
 */
public class Payment implements Serializable {

	public boolean isTax;

	public platform.core.domain.model.tax.TaxPayment taxPayment;

	public boolean isPending;

	public String payee;

	public boolean batch;

	public boolean tax;

	public boolean isBatch() {
		return batch;
	}

	public void setTax(boolean arg0) {
		this.tax = arg0;
	}

	public void setTaxPayment(platform.core.domain.model.tax.TaxPayment pendingTransaction) {
		this.taxPayment = pendingTransaction;
	}
}
