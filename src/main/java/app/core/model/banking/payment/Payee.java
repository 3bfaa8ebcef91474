package app.core.model.banking.payment;

/**
 * Payee for NorvoZoCreatePayment.
 */
public interface Payee {




	String getId();

	boolean isSaved();

	String getDisplayName();
}
