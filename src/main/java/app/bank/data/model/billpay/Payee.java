package app.bank.data.model.billpay;

import java.io.Serializable;

/**
 * The payee data that MelneLixPayFragment reads and fills in.
 */
public class Payee implements Serializable {

	public String id;

	public String rules;
}
