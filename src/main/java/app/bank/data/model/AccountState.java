package app.bank.data.model;

import java.io.Serializable;

/**
 * The account state data that MelneLixPayFragment reads and fills in.
 */
public class AccountState implements Serializable {

	/** The bill pay data of the accounts. */
	public final BillPay billPay = new BillPay();

	/** The accounts bills can be paid from, the payees and the scheduled payments. */
	public static class BillPay implements Serializable {
		public java.util.List<app.core.model.account.Account> accounts = new java.util.ArrayList<>();
		public java.util.List<client.core.data.model.payee.Payee> payees = new java.util.ArrayList<>();
		public java.util.List<client.core.data.model.payee.Payment> payments = new java.util.ArrayList<>();
	}

	public boolean stale;
}
