package app.core.model.cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.login.ControlCallback;

/**
 * One of the user's debit or credit cards with its controls: limits that can be switched on or
 * off and the merchant, transaction-type and amount filters.
 */
public class BankCard implements Serializable {

	public String id;
	public String name;
	public String number;
	public String cardNumber;
	public String accountId;
	/** Whether the card can be used; a disabled card is shown with its disabled image. */
	public boolean enabled;
	public boolean disabled;
	public boolean toggleable;
	public boolean locked;
	/** Spending limit currently set, and the highest limit allowed, as decimal text. */
	public String amount;
	public String maxAmount;
	public String amountFilter;
	/** The types a merchant or transaction-type control offers, each marked when allowed. */
	public ArrayList<CardTypeOption> merchantTypes;
	public ArrayList<CardTypeOption> transactionTypes;
	/** The card's controls, by key (e.g. "dailyAtmLimitToggle", "filterMerchantTypes"). */
	public final Map<String, BankCardOption> options = new LinkedHashMap<>();
	/** Whether the controls may not be changed from the app. */
	public boolean lockedControls;
	public String enabledImage;
	public String disabledImage;

	/** One control of a card and whether it is on. */
	public static class BankCardOption implements Serializable {
		public String key;
		public String label;
		public boolean enabled;

		/** What tapping a control does. */
		public interface ControlAction extends Serializable {
		}

		/** Asks to confirm, then switches the control on or off. */
		public static class SimpleToggleSpec implements ControlAction {
			public final int messageRes;
			public final String tag;
			public final int offMessageRes;

			public SimpleToggleSpec(int messageRes, String tag, int offMessageRes) {
				this.messageRes = messageRes;
				this.tag = tag;
				this.offMessageRes = offMessageRes;
			}
		}

		/** Asks to confirm, then opens the screen that edits a filter control. */
		public static class DialogFeatureSpec implements ControlAction {
			public final int messageRes;
			public final String tag;
			public final String key;
			public final Class<?> activity;
			public final ControlCallback<BankCard, ?> values;
			public final int requestCode;

			public DialogFeatureSpec(int messageRes, String tag, String key, Class<?> activity,
					ControlCallback<BankCard, ?> values, int requestCode) {
				this.messageRes = messageRes;
				this.tag = tag;
				this.key = key;
				this.activity = activity;
				this.values = values;
				this.requestCode = requestCode;
			}
		}
	}

	/** @return the controls in the order the server sent them */
	public List<BankCardOption> getOptions() {
		return new ArrayList<>(options.values());
	}

	public ArrayList<CardTypeOption> getMerchantControls() {
		return merchantTypes;
	}

	public ArrayList<CardTypeOption> getTransactionControls() {
		return transactionTypes;
	}

	public boolean hasLockedControls() {
		return lockedControls;
	}

	public String getEnabledImage() {
		return enabledImage;
	}

	public String getDisabledImage() {
		return disabledImage;
	}

	/** Records that the server switched the control over (on to off, off to on). */
	public void applyPendingChange(String key) {
		BankCardOption option = options.get(key);
		if (option != null) {
			option.enabled = !option.enabled;
		}
	}

	/** Drops the control and its filter values from the card. */
	public void removeControl(String key) {
		options.remove(key);
		clearFilter(key);
	}

	private void clearFilter(String key) {
		switch (key) {
			case "filterTransactionAmount":
				amountFilter = null;
				break;
			case "filterMerchantTypes":
				merchantTypes = null;
				break;
			case "filterTransactionTypes":
				transactionTypes = null;
				break;
			default:
				break;
		}
	}
}
