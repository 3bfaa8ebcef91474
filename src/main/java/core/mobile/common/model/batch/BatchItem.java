package core.mobile.common.model.batch;

import java.io.Serializable;

/**
 * One payee line of a batch payment: its amount, direction and hold flag. The batch edit dialog
 * edits its amount.
 */
public class BatchItem extends app.mobile.core.model.payee.Payee implements Serializable {

	public boolean hold;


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
