package app.core.model.domain.transfer;

import java.io.Serializable;

/**
 * TransferAccountsData for AccountToAccountCreateTransfer.
 */
public class TransferAccountsData implements Serializable {

	public static java.util.List<app.mobile.data.model.recurrence.RecurrenceEnd.EndType> endTypes;
}
