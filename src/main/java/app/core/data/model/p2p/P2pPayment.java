package app.core.data.model.p2p;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

import app.core.model.account.Account;
import app.core.model.recurrence.Description;
import app.core.model.recurrence.Recurrence;

/**
 * A person-to-person payment, passed between the p2p screens as a Parcelable extra. The parcel
 * starts with the payment's class name, so every subclass (Details, the payment builders) comes
 * back as the same class, and then holds its fields.
 */
public class P2pPayment extends app.platform.data.core.persontoperson.Payment.Details implements Parcelable {

	public static final Creator<P2pPayment> CREATOR = new Creator<P2pPayment>() {
		@Override
		public P2pPayment createFromParcel(Parcel in) {
			final P2pPayment payment;
			try {
				payment = (P2pPayment) Class.forName(in.readString()).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			payment.readFields(in);
			return payment;
		}

		@Override
		public P2pPayment[] newArray(int size) {
			return new P2pPayment[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getClass().getName());
		writeFields(dest);
	}

	/** Writes this payment's fields; subclasses add theirs after their parent's. */
	protected void writeFields(Parcel dest) {
	}

	/** Reads the fields back in the order writeFields wrote them. */
	protected void readFields(Parcel in) {
	}

	/** The full payment: who is paid, from which account, how much, when and how often. */
	public static class Details extends P2pPayment {
		public P2pPayee payee;
		public Account fromAccount;
		public BigDecimal amount;
		public Date date;
		public Recurrence recurrence;
		/** The payment's frequency as the server reports it. */
		public Description frequency;
		public String memo;
		public String referenceNumber;
		public String status;
		public boolean isCancellable;

		@Override
		protected void writeFields(Parcel dest) {
			dest.writeParcelable(payee, 0);
			dest.writeSerializable(fromAccount);
			dest.writeSerializable(amount);
			dest.writeSerializable(date);
			dest.writeSerializable(recurrence);
			dest.writeSerializable(frequency);
			dest.writeString(memo);
			dest.writeString(referenceNumber);
			dest.writeString(status);
			dest.writeInt(isCancellable ? 1 : 0);
		}

		@Override
		protected void readFields(Parcel in) {
			payee = in.readParcelable(P2pPayee.class.getClassLoader());
			fromAccount = (Account) in.readSerializable();
			amount = (BigDecimal) in.readSerializable();
			date = (Date) in.readSerializable();
			recurrence = (Recurrence) in.readSerializable();
			frequency = (Description) in.readSerializable();
			memo = in.readString();
			referenceNumber = in.readString();
			status = in.readString();
			isCancellable = in.readInt() == 1;
		}
	}
}
