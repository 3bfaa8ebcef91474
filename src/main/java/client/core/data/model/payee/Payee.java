package client.core.data.model.payee;

import java.io.Serializable;

/**
 * The payee data that PayeeItemBinder, SpinnerItemRenderer read and fill in.
 */
public class Payee implements Serializable {

	public String name;

	public String accountSuffix;

	public String payments;

	public String nickname;

	public String lastPaidDate;

	public java.math.BigDecimal lastPaidAmount;

	public String getLastPaidDate() {
		return lastPaidDate;
	}

	public java.math.BigDecimal getLastPaidAmount() {
		return lastPaidAmount;
	}

	public boolean hasPayments() {
		return payments != null && !payments.isEmpty();
	}
}
