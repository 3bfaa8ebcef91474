package app.data.manifest;

import java.io.Serializable;

import java.util.List;

/**
 * The account manifest data that SmartTransferFragment, TransferFragment read and fill in.
 */
public class AccountManifest implements Serializable {

	public String transferState;

	public String smartTransferState;

	public java.util.List transfers;

	public java.util.List getTransfers() {
		return transfers;
	}

	public List<app.core.model.account.Account> getAccounts(app.data.model.account.AccountFilter tRANSFER_FROM) {
		return null;
	}
}
