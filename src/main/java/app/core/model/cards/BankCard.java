package app.core.model.cards;

import java.io.Serializable;

/**
 * BankCard for CardControlsActivity, CardListAdapter, CardOptionsAdapter.
 */
public class BankCard implements Serializable {

	public String number;

	public String id;

	public boolean disabled;

	public String amountFilter;

	public java.util.ArrayList<String> merchantTypes;

	public java.util.ArrayList<String> transactionTypes;

	public String options;

	public String name;

	public boolean enabled;

	public boolean toggleable;

	public boolean locked;

	public String accountId;

	public String maxAmount;

	public String amount;

	public String cardNumber;

	private String merchantControls;

	private String transactionControls;

	private boolean lockedControls;

	private String enabledImage;

	private String disabledImage;

	public String getMerchantControls() {
		return merchantControls;
	}

	public String getTransactionControls() {
		return transactionControls;
	}

	public void applyPendingChange(String arg0) {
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

	public String getOptions() {
		return options;
	}

	public void removeControl(String arg0) {
	}

	public static class BankCardOption {
	}
}
