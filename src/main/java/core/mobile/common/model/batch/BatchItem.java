package core.mobile.common.model.batch;

import java.io.Serializable;

/**
 * BatchItem for FenbeRiaConfirmBatch.
 */
public class BatchItem implements Serializable {

	public String hold;

	public java.math.BigDecimal amount;

	public boolean credit;

	public String id;

	public String originalAmount;

	public String name;

	public String routingNumber;

	public String bankName;

	public String email;

	public String reference;

	public String accountNumber;

	public String accountType;
}
