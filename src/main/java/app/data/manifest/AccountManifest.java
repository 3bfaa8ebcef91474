package app.data.manifest;

import java.io.Serializable;

import java.util.List;

/**
 * AccountManifest for SmartTransferFragment, TransferFragment.
 */
public class AccountManifest implements Serializable {

	public String transferState;

	public String smartTransferState;

	private String transfers;

	public String getTransfers() {
		return transfers;
	}

	public List<app.core.model.account.Account> getAccounts(app.data.model.account.AccountFilter tRANSFER_FROM) {
		return null;
	}
}
