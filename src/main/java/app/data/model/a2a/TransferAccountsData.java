package app.data.model.a2a;

import java.io.Serializable;

/**
 * TransferAccountsData for AccountToAccountFragment.
 */
public class TransferAccountsData implements Serializable {

	public java.util.List<app.data.model.a2a.AccountDisplayItem> fromAccounts;

	public java.util.List<app.data.model.a2a.AccountDisplayItem> toAccounts;
}
