package core.client.model.entity.c2c;

import android.os.Parcel;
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

	/** A payee typed in by the user; it travels to the submit screen as a Parcelable. */
	class Builder implements C2cPayee, Parcelable {

		public String name;
		public AccountType accountType;
		public String accountNumber;
		private String confirmAccountNumber;
		public FrequencyId id;

		public static final Creator<Builder> CREATOR = new Creator<Builder>() {
			@Override
			public Builder createFromParcel(Parcel in) {
				Builder builder = new Builder();
				builder.name = in.readString();
				builder.accountType = (AccountType) in.readSerializable();
				builder.accountNumber = in.readString();
				builder.confirmAccountNumber = in.readString();
				return builder;
			}

			@Override
			public Builder[] newArray(int size) {
				return new Builder[size];
			}
		};

		@Override
		public String getName() {
			return name;
		}

		/** A typed-in payee has no nickname. */
		@Override
		public String getNickname() {
			return null;
		}

		@Override
		public FrequencyId getId() {
			return id;
		}

		@Override
		public void setIdentifier(FrequencyId identifier) {
			this.id = identifier;
		}

		public void setConfirmAccountNumber(String confirmAccountNumber) {
			this.confirmAccountNumber = confirmAccountNumber;
		}

		@Override
		public AccountType getAccountType() {
			return accountType;
		}

		@Override
		public String getAccountNumber() {
			return accountNumber;
		}

		@Override
		public String getConfirmAccountNumber() {
			return confirmAccountNumber;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeSerializable(accountType);
			dest.writeString(accountNumber);
			dest.writeString(confirmAccountNumber);
		}
	}
}
