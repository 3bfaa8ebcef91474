package app.bank.data.model.c2c;

import app.core.TypeHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The customer to customer state: its payees and its payment history, each with whether the bank
 * enables that section.
 */
public class C2cState extends TypeHolder {

	/** One section's switch and loaded items. */
	public static class Section<T> implements Serializable {
		public boolean enabled = true;
		public List<T> items = new ArrayList<>();
	}

	public final Section<Payee> payees = new Section<>();

	public final Section<Payment> history = new Section<>();
}
