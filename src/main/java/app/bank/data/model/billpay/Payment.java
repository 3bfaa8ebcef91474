package app.bank.data.model.billpay;

import java.io.Serializable;

/**
 * Payment for MelneLixPayFragment.
 */
public class Payment implements Serializable {

	public boolean cancelable;

	public boolean recurring;

	public String id;

	public String seriesId;
}
