package app.bank.data.model.c2c;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import app.client.feature.ledger.id.FrequencyId;
import core.client.model.entity.c2c.AccountType;
import core.client.model.entity.c2c.C2cPayee;

/**
 * A customer-to-customer payee: a saved one, or one typed in by the user (it travels to the submit
 * screen as a Parcelable).
 */
public class Payee implements C2cPayee, Serializable, Parcelable {

	public FrequencyId id;
	public String name;
	public AccountType accountType;
	public String accountNumber;
	public String nickname;
	private String confirmAccountNumber;

	public static final Creator<Payee> CREATOR = new Creator<Payee>() {
		@Override
		public Payee createFromParcel(Parcel in) {
			Payee payee = new Payee();
			payee.id = in.readParcelable(FrequencyId.class.getClassLoader());
			payee.name = in.readString();
			payee.accountType = (AccountType) in.readSerializable();
			payee.accountNumber = in.readString();
			payee.nickname = in.readString();
			payee.confirmAccountNumber = in.readString();
			return payee;
		}

		@Override
		public Payee[] newArray(int size) {
			return new Payee[size];
		}
	};

	@Override
	public String getName() {
		return name;
	}

	/** @return the nickname, else the name, as the payee list shows it */
	@Override
	public String toString() {
		return nickname != null && !nickname.isEmpty() ? nickname : name;
	}

	@Override
	public String getNickname() {
		return nickname;
	}

	@Override
	public void setIdentifier(FrequencyId identifier) {
		this.id = identifier;
	}

	@Override
	public FrequencyId getId() {
		return id;
	}

	@Override
	public AccountType getAccountType() {
		return accountType;
	}

	@Override
	public String getAccountNumber() {
		return accountNumber;
	}

	public void setConfirmAccountNumber(String confirmAccountNumber) {
		this.confirmAccountNumber = confirmAccountNumber;
	}

	/** A saved payee's number needs no confirmation, so it confirms itself. */
	@Override
	public String getConfirmAccountNumber() {
		return confirmAccountNumber != null ? confirmAccountNumber : accountNumber;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(id, flags);
		dest.writeString(name);
		dest.writeSerializable(accountType);
		dest.writeString(accountNumber);
		dest.writeString(nickname);
		dest.writeString(confirmAccountNumber);
	}
}
