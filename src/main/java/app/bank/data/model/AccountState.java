package app.bank.data.model;

import java.io.Serializable;

/**
 * The account state data that MelneLixPayFragment reads and fills in.
 */
public class AccountState implements Serializable {

	public String billPay;

	public boolean stale;
}
