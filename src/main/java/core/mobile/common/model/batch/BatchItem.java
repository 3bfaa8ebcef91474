package core.mobile.common.model.batch;

import java.io.Serializable;

/**
 * The batch item data that FenbeRiaConfirmBatch reads and fills in.
 */
public class BatchItem implements Serializable {

	public boolean hold;

	public java.math.BigDecimal amount;

	public boolean credit;

	public String id;

	public java.math.BigDecimal originalAmount;

	public String name;

	public String routingNumber;

	public String bankName;

	public String email;

	public String reference;

	public String accountNumber;

	public String accountType;
}
