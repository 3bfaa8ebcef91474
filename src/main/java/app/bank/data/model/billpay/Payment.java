package app.bank.data.model.billpay;

import java.io.Serializable;

/**
 * The payment data that MelneLixPayFragment reads and fills in.
 */
public class Payment implements Serializable {

	public boolean cancelable;

	public boolean recurring;

	public String id;

	public String seriesId;
}
