package app.core.model.domain.transfer;

import java.io.Serializable;

/**
 * The transfer accounts data that AccountToAccountCreateTransfer reads and fills in.
 */
public class TransferAccountsData implements Serializable {

	public static java.util.List<app.mobile.data.model.recurrence.RecurrenceEnd.EndType> endTypes;
}
