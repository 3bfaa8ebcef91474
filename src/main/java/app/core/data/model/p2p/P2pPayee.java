package app.core.data.model.p2p;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.model.banking.payment.PayeeDetails;

/**
 * A person-to-person payee: whom a p2p payment goes to. Passed between the p2p screens as a
 * Parcelable extra, carried serialized so subclasses come back as themselves.
 */
public class P2pPayee extends app.core.data.model.payee.Payee implements app.core.model.banking.payment.Payee {

	public static final Parcelable.Creator<P2pPayee> CREATOR = new Parcelable.Creator<P2pPayee>() {
		@Override
		public P2pPayee createFromParcel(Parcel in) {
			return (P2pPayee) in.readSerializable();
		}

		@Override
		public P2pPayee[] newArray(int size) {
			return new P2pPayee[size];
		}
	};

	/** The name shown for the payee; empty when none was set. */
	public String name;

	public String fullName;

	public String phoneNumber;

	public PayeeDetails bankInfo;

	/** Whether the payee is kept in the user's payee list. */
	public boolean saved = true;

	public String getFullName() {
		if (fullName != null) {
			return fullName;
		}
		return (firstName == null ? "" : firstName) + (lastName == null ? "" : " " + lastName);
	}

	/** The name if given, else the nickname, else first and last name. */
	@Override
	public String getDisplayName() {
		if (name != null && !name.isEmpty()) {
			return name;
		}
		if (nickname != null && !nickname.isEmpty()) {
			return nickname;
		}
		return getFullName().trim();
	}

	@Override
	public String getName() {
		return getDisplayName();
	}

	@Override
	public PayeeDetails getBankInfo() {
		return bankInfo;
	}

	@Override
	public String getPhoneNumber() {
		return phoneNumber;
	}

	@Override
	public boolean isSaved() {
		return saved;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
