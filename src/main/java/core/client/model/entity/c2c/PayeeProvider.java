package core.client.model.entity.c2c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.core.TypeHolder;

/**
 * The customer-to-customer state kept by the config: the saved payees and the account types a
 * typed-in payee may have.
 */
public class PayeeProvider extends TypeHolder {

	public final PayeeSettings payeeSettings = new PayeeSettings();

	public List<AccountType> accountTypes = new ArrayList<>();

	public List<AccountType> getAccountTypes() {
		return accountTypes;
	}

	/** The saved payees and whether they must be loaded (again). */
	public static class PayeeSettings implements Serializable {

		public List<C2cPayee> payees = new ArrayList<>();

		/** Set while the payees are not loaded or are out of date. */
		public boolean loadPayees = true;
	}
}
