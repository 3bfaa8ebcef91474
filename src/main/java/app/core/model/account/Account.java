package app.core.model.account;

import java.io.Serializable;
import java.math.BigDecimal;

import platform.mobile.data.ledger.account.AccountLike;

/**
 * One of the user's bank accounts, as the server lists it for the payment, transfer and deposit
 * screens. Which screens may use it is given by its eligibility flags.
 */
public class Account implements AccountLike, app.client.feature.ledger.account.Account, app.core.domain.model.selection.SpinnerItem, Serializable {

	/** The server's id of the account. */
	public String id;
	/** The account id used by the ledger (transfers and schedules). */
	public String accountId;
	/** The customer who owns the account; transfers need both sides to match. */
	public String customerId;
	public String name;
	public CharSequence nickname;
	public String number;
	public String accountNumber;
	public String accountNumberForDisplay;
	public String payeeId;
	/** Tax id of the owner; transfers between owners with different tax ids are external. */
	public String taxId;
	public boolean primary;
	public boolean eligible;
	public boolean fenbeRiaEligible;
	/** Whether the customer has hidden the account. */
	public boolean hidden;
	/** Current balance; null when the server sent none. */
	public BigDecimal balance;
	/** Available balance (balance less holds); null when the server sent none. */
	public BigDecimal availableBalance;
	/** Whether transfers out of this account must not exceed its balance. */
	public boolean checkBalance = true;

	/** A balance amount. */
	public static class Balance implements Serializable {
		public final BigDecimal amount;

		public Balance(BigDecimal amount) {
			this.amount = amount;
		}
	}

	@Override
	public String getAccountNumber() {
		return accountNumber != null ? accountNumber : number;
	}

	public String getName() {
		return name;
	}

	/** @return the number as the server formats it for display, else the masked number */
	public String getFormattedAccount() {
		return accountNumberForDisplay != null ? accountNumberForDisplay : getMaskedNumber();
	}

	/** @return the current balance, or null when the server sent none */
	public BigDecimal getCurrentBalance() {
		return balance;
	}

	public String getNickname() {
		return nickname == null ? null : nickname.toString();
	}

	/** @return the nickname when one is set, else the account name */
	public String getDisplayName() {
		return toString();
	}

	/** @return the account number with all but its last four digits hidden, e.g. "****1234" */
	public String getMaskedNumber() {
		final String full = getAccountNumber();
		if (full == null) {
			return "";
		}
		return full.length() <= 4 ? full : "****" + full.substring(full.length() - 4);
	}

	public String getPayeeId() {
		return payeeId;
	}

	/** @return the available balance, or null when the server sent none */
	public BigDecimal getAvailableBalance() {
		return availableBalance;
	}

	/** @return the balance, or null when none is known */
	public Balance getBalance() {
		return balance == null ? null : new Balance(balance);
	}

	/**
	 * @param checkBalance whether the app checks balances at all
	 * @return whether an amount sent from this account is to be held against its balance
	 */
	public boolean shouldCheckBalance(boolean checkBalance) {
		return checkBalance && this.checkBalance;
	}

	@Override
	public String toString() {
		return nickname != null && nickname.length() > 0 ? nickname.toString() : name;
	}
}
