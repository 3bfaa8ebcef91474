package client.core.data.model.payee;

import java.io.Serializable;

/**
 * Payment for TransferItemBinder.
 */
public class Payment implements Serializable {

	public String payeeName;

	public String description;

	public java.math.BigDecimal amount;

	public boolean recurring;

	public String deliveryDate;

	public String sendDate;

	public String payee;
}
