package client.core.data.model.payee;

import java.io.Serializable;

/**
 * The payment data that TransferItemBinder reads and fills in.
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
