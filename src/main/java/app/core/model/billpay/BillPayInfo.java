package app.core.model.billpay;

import java.io.Serializable;
import java.util.List;

import app.core.model.account.Account;
import app.core.model.recurrence.Description;
import app.core.model.recurrence.Termination.TerminateCondition;

/**
 * Everything the bill pay screens show, as loaded in one call: options, frequencies, payees,
 * payments and the accounts payments can be made from.
 */
public class BillPayInfo implements Serializable {

	public PaymentOptions options;
	public List<?> ruleOptions;
	public List<DeliveryMethodOption> deliveryMethodOptions;
	public List<Description> frequencyOptions;
	public List<TerminateCondition> terminateConditions;
	public List<Payment> payments;
	public List<Payee> payees;
	public List<Account> accounts;

	/** @return the payee with the id, or null */
	public Payee findPayee(String payeeId) {
		if (payees != null && payeeId != null) {
			for (Payee payee : payees) {
				if (payeeId.equals(payee.id)) {
					return payee;
				}
			}
		}
		return null;
	}

	/** @return the account with the id, or null */
	public Account findAccount(String accountId) {
		if (accounts != null && accountId != null) {
			for (Account account : accounts) {
				if (accountId.equals(account.id)) {
					return account;
				}
			}
		}
		return null;
	}

	/** @return the frequency option whose id or name is the given text, or null */
	public Description lookup(String name) {
		if (frequencyOptions != null && name != null) {
			for (Description frequency : frequencyOptions) {
				if (name.equals(frequency.id) || name.equals(frequency.name)) {
					return frequency;
				}
			}
		}
		return null;
	}
}
