package core.client.model.entity.c2c;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

import app.core.model.account.Account;

/**
 * A customer-to-customer payment: the account paid from, the payee, the amount and an optional
 * note. It travels to the submit screen (and through saved state) as a Parcelable.
 */
public class C2cPayment implements Serializable, Parcelable {

	public Account fromAccount;

	public C2cPayee payee;

	public BigDecimal amount;

	public String memo;

	public static final Creator<Builder> CREATOR = new Creator<Builder>() {
		@Override
		public Builder createFromParcel(Parcel in) {
			Builder payment = new Builder();
			payment.fromAccount = (Account) in.readSerializable();
			payment.payee = in.readParcelable(C2cPayment.class.getClassLoader());
			payment.amount = (BigDecimal) in.readSerializable();
			payment.memo = in.readString();
			return payment;
		}

		@Override
		public Builder[] newArray(int size) {
			return new Builder[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(fromAccount);
		dest.writeParcelable(payee, flags);
		dest.writeSerializable(amount);
		dest.writeString(memo);
	}

	/** The payment being filled in by the create screen. */
	public static class Builder extends C2cPayment {
	}
}
