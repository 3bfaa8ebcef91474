/*
 * Holds one external transfer between two displayed accounts, with its amount, start date,
 * frequency and occurrence count, as plain fields set directly.
 */
package app.core.model.domain.transfer;

import java.io.Serializable;

import java.util.Date;

/**
 * The external transfer data that AccountToAccountCreateTransfer reads and fills in.
 */
public class ExternalTransfer implements Serializable {

	public String id;

	public java.util.Date startDate;

	public app.core.model.domain.transfer.ServiceType serviceType;

	public String memo;

	public app.data.model.a2a.AccountDisplayItem fromAccount;

	public app.data.model.a2a.AccountDisplayItem toAccount;

	public java.math.BigDecimal amount;

	public app.client.feature.ledger.id.FrequencyId frequencyId;

	public String remainingOccurrences;

	public String fromNumber;

	public String fromId;

	/**
	 * Defaults to 0 when unset, while the text form beside it stays null.
	 */
	public int occurrenceCount;

	public String occurrenceCountText;

	/**
	 * Sets the same public id field that callers may also assign directly.
	 */
	public void setId(String scheduledTransferId) {
		this.id = scheduledTransferId;
	}
}
