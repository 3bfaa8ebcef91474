package app.data.manifest;

import java.io.Serializable;

import java.util.List;

/**
 * The account manifest data that SmartTransferFragment, TransferFragment read and fill in.
 */
public class AccountManifest implements Serializable {

	public final TransferState transferState = new TransferState();

	public final SmartTransferState smartTransferState = new SmartTransferState();

	/** The transfer list's state: stale when it must be loaded again, and what may be cancelled. */
	public static class TransferState implements Serializable {
		public boolean stale = true;
		public final TransferRules data = new TransferRules();
	}

	/** Which parts of a recurring transfer the bank lets the user cancel. */
	public static class TransferRules implements Serializable {
		public boolean cancelNextInstance;
		public boolean cancelSeries;
		/** The kinds of transfer the form offers and the note's length limit (maxIndex), from the transfers answer. */
		public final java.util.List<app.transfer.standard.model.TransferTypeItem> types = new java.util.ArrayList<>();
		public app.ledger.scheduled.query.ScheduleSummary noteLimits = new app.ledger.scheduled.query.ScheduleSummary.ScheduleSummaryBuilder().build();

		public boolean canCancelNextInstance() {
			return cancelNextInstance;
		}

		public boolean canCancelSeries() {
			return cancelSeries;
		}
	}

	/** The smart transfer list's state: stale when it must be loaded again, and the loaded entries. */
	public static class SmartTransferState implements Serializable {
		public boolean stale = true;
		public final SmartTransfers data = new SmartTransfers();
	}

	public static class SmartTransfers implements Serializable {
		public java.util.List<app.ledger.scheduled.model.ScheduleEntry> items = new java.util.ArrayList<>();
	}

	public java.util.List transfers;

	public java.util.List getTransfers() {
		return transfers;
	}

	/**
	 * @return the accounts a feature may use; the manifest holds none itself (the session config
	 * overrides this with the user's accounts)
	 */
	public <T extends app.core.model.account.Account> List<T> getAccounts(app.data.model.account.AccountFilter filter) {
		return new java.util.ArrayList<>();
	}
}
