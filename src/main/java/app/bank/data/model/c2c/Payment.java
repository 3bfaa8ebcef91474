package app.bank.data.model.c2c;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The payment data that C2cDashboardFragment reads and fills in: a payment made to a customer to
 * customer payee.
 */
public class Payment implements Serializable {

	public String id;
	public String payeeName;
	public String accountNumber;
	public String fromAccount;
	public BigDecimal amount;
	public String memo;
	/** The day it was paid (yyyy-MM-dd). */
	public String date;

	/** @return the payee and the amount, as the history list shows them */
	@Override
	public String toString() {
		return payeeName + " " + amount;
	}
}
