package app.bank.data.model.billpay;

import java.io.Serializable;

/**
 * Payee for MelneLixPayFragment.
 */
public class Payee implements Serializable {

	public String id;

	public String rules;
}
