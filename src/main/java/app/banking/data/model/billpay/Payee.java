package app.banking.data.model.billpay;

import java.io.Serializable;

/**
 * The payee data that BillPayIpayFragment reads and fills in.
 */
public class Payee implements Serializable {

	public String id;

	public String name;

	public String nickname;

	public String accountNumber;

	public String address;

	public String phone;

	@Override
	public String toString() {
		return name + " " + accountNumber;
	}
}
