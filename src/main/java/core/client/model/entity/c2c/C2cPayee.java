package core.client.model.entity.c2c;

import android.os.Parcelable;

import app.client.feature.ledger.form.FormSubType;
import app.client.feature.ledger.id.FrequencyId;

/**
 * A customer-to-customer payee: the other customer's account and its type.
 */
public interface C2cPayee extends Parcelable, FormSubType {

	/** The name shown for the payee. */
	String getName();

	String getNickname();

	FrequencyId getId();

	void setIdentifier(FrequencyId identifier);

	AccountType getAccountType();

	String getAccountNumber();

	String getConfirmAccountNumber();
}
