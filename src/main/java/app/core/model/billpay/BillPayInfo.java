package app.core.model.billpay;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.model.account.Account;
import app.mobile.data.model.billpay.BillPayee;
import app.mobile.data.model.billpay.Transfer;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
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
	/** @return the ends of a series that bill pay offers: the end conditions that were loaded */
	public List<app.mobile.data.model.recurrence.RecurrenceEnd.EndType> getEndTypes() {
		List<app.mobile.data.model.recurrence.RecurrenceEnd.EndType> list = new ArrayList<>();
		for (TerminateCondition condition : terminateConditions) {
			list.add(condition == TerminateCondition.NUMBER ? app.mobile.data.model.recurrence.RecurrenceEnd.EndType.NUMBER
					: condition == TerminateCondition.END_DATE ? app.mobile.data.model.recurrence.RecurrenceEnd.EndType.END_DATE
					: app.mobile.data.model.recurrence.RecurrenceEnd.EndType.NONE);
		}
		return list;
	}

	/** @return the payees as the payee list shows them: one payee account each */
	public List<Account> getPayees() {
		List<Account> list = new ArrayList<>();
		if (payees != null) {
			for (Payee payee : payees) {
				BillPayee item = new BillPayee();
				item.id = payee.id;
				item.payeeId = payee.id;
				item.name = payee.name;
				item.nickname = payee.nickname;
				item.accountNumber = payee.accountNumber;
				item.accountNumberForDisplay = payee.accountNumberForDisplay;
				item.type = payee.type;
				// The full bill pay form offers the frequencies and end conditions of bill pay, from today on.
				item.frequencyOptions = frequencyOptions;
				item.tcTypeOptions = getEndTypes();
				item.defaultDate = new java.util.Date();
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * @return the payments as the history list shows them; pending payments can still be cancelled,
	 * and a pending recurring payment has further payments after it
	 */
	public List<Transfer> getPayments() {
		List<Transfer> list = new ArrayList<>();
		if (payments != null) {
			SimpleDateFormat serverFormat = new SimpleDateFormat(DateFormatter.SERVER_PATTERN, Locale.US);
			for (Payment payment : payments) {
				Transfer item = new Transfer();
				item.id = payment.id;
				item.payeeName = payment.payeeName != null || payment.payee == null ? payment.payeeName : payment.payee.name;
				item.amount = payment.amount;
				item.sentDate = payment.sendOnDate != null ? serverFormat.format(payment.sendOnDate) : null;
				item.deliveryDate = payment.deliverByDate != null ? serverFormat.format(payment.deliverByDate) : null;
				item.pending = payment.pending;
				item.status = payment.status;
				item.recurring = payment.recurring;
				item.cancelable = payment.pending;
				item.remainingPayments = payment.recurring && payment.pending;
				item.title = item.payeeName;
				item.date = item.sentDate;
				item.description = payment.status;
				item.formattedAmount = AmountFormatter.format(payment.amount);
				item.accountId = item.sourceAccountNumber = payment.fundingAccountId;
				item.fallbackName = item.sourceAccountName = payment.fundingAccount == null ? null : payment.fundingAccount.getDisplayName();
				item.payeeId = payment.payeeId;
				item.memo = payment.memo;
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * @return the payees as the payee bill pay list shows them, each with its scheduled payments
	 * (the next one first) and its last payment
	 */
	public List<client.core.data.model.payee.Payee> getPayeeBillPayPayees() {
		List<client.core.data.model.payee.Payee> list = new ArrayList<>();
		if (payees == null) {
			return list;
		}
		List<client.core.data.model.payee.Payment> scheduled = getPayeeBillPayPayments();
		for (Payee payee : payees) {
			client.core.data.model.payee.Payee item = new client.core.data.model.payee.Payee();
			item.id = payee.id;
			item.name = payee.name;
			item.nickname = payee.nickname;
			item.accountSuffix = payee.accountNumberForDisplay;
			item.accountNumber = payee.accountNumber;
			item.phone = payee.phone;
			item.type = payee.type;
			item.lastPaidAmount = payee.lastPaymentAmount;
			item.lastPaidDate = payee.lastPaymentDate == null ? null : new SimpleDateFormat(DateFormatter.SERVER_PATTERN, Locale.US).format(payee.lastPaymentDate);
			for (client.core.data.model.payee.Payment payment : scheduled) {
				if (payment.cancelable && payee.id.equals(payment.payee.id)) {
					payment.payee = item;
					item.payments.add(payment);
				}
			}
			item.payments.sort((one, other) -> one.sendDate.compareTo(other.sendDate));
			list.add(item);
		}
		return list;
	}

	/** @return the payments as the payee bill pay activity list shows them; pending ones can be cancelled */
	public List<client.core.data.model.payee.Payment> getPayeeBillPayPayments() {
		List<client.core.data.model.payee.Payment> list = new ArrayList<>();
		for (Transfer transfer : getPayments()) {
			client.core.data.model.payee.Payment item = new client.core.data.model.payee.Payment();
			item.id = transfer.id;
			item.cancelable = transfer.cancelable;
			item.payeeName = transfer.payeeName;
			item.description = transfer.status;
			item.amount = transfer.amount;
			item.recurring = transfer.recurring;
			item.deliveryDate = transfer.deliveryDate;
			item.sendDate = transfer.sentDate;
			item.payee = new client.core.data.model.payee.Payee();
			item.payee.id = transfer.payeeId;
			item.payee.name = transfer.payeeName;
			for (Payee payee : payees) {
				if (payee.id.equals(transfer.payeeId)) {
					item.payee.accountSuffix = payee.accountNumberForDisplay;
				}
			}
			list.add(item);
		}
		return list;
	}

	/** @return those of the given accounts that bill payments can be made from */
	public List<Account> getEligibleAccounts(List<?> userAccounts) {
		List<Account> list = new ArrayList<>();
		for (Object candidate : userAccounts) {
			if (candidate instanceof Account && findAccount(((Account) candidate).id) != null) {
				list.add((Account) candidate);
			}
		}
		return list;
	}
}
