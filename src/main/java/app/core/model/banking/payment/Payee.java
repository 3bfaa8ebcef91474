package app.core.model.banking.payment;

import android.os.Parcelable;

import app.client.feature.ledger.form.FormSubType;
import app.client.feature.ledger.id.FrequencyId;

/**
 * A payee that the payment screens list and pay: p2p payees, and NorvoZoCreatePayment's
 * "create payee" row.
 */
public interface Payee extends Parcelable, FormSubType {

	String getDisplayName();

	FrequencyId getId();

	PayeeDetails getBankInfo();

	String getName();

	String getFirstName();

	String getLastName();

	String getPhoneNumber();

	String getAccountNumber();

	boolean isSaved();
}
