package app.bank.data.model;

import java.io.Serializable;

/**
 * AccountState for MelneLixPayFragment.
 */
public class AccountState implements Serializable {

	public String billPay;

	public boolean stale;
}
