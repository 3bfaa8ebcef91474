package app.core.model.banking.payment;

/**
 * Implemented by the payee types that NorvoZoCreatePayment works with.
 */
public interface Payee {




	String getId();

	boolean isSaved();

	String getDisplayName();
}
