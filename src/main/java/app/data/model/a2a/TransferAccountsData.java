/*
 * Holds the lists an account-to-account screen works with: source, destination and external
 * accounts plus the external transfer history, all null until filled.
 */
package app.data.model.a2a;

import java.io.Serializable;

/**
 * The transfer accounts data that AccountToAccountFragment reads and fills in.
 */
public class TransferAccountsData implements Serializable {

	public java.util.List<app.data.model.a2a.AccountDisplayItem> fromAccounts;

	public java.util.List<app.data.model.a2a.AccountDisplayItem> toAccounts;

	public java.util.List<app.data.model.a2a.ExternalAccount> externalAccounts;
	/**
	 * Set on its own, not derived from externalAccounts, and hasNoExternalAccounts() reports only
	 * this flag.
	 */
	public boolean noExternalAccounts;
	public java.util.List<app.data.model.a2a.ExternalTransfer> transfers;

	public boolean hasNoExternalAccounts() {
		return noExternalAccounts;
	}

	public java.util.List<app.data.model.a2a.ExternalTransfer> getTransfers() {
		return transfers;
	}
}
