package app.platform.data.core.persontoperson;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A person to person payment of the history lists. It travels in intents and dialog payloads as
 * a Parcelable.
 */
public class Payment implements Parcelable {

	/** A payment with the details the history menu needs: whether and how it may be edited. */
	public static class Details extends Payment {
		public boolean editable;
		public Frequency frequency = new Frequency();
		/** The account the payment is drawn on: an ExternalAccount for an external one. */
		public Serializable account;
	}

	/** Whether the payment is sent once (single) or repeats. */
	public static class Frequency implements Serializable {
		public boolean single = true;
	}

	public String id;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		final boolean details = this instanceof Details;
		dest.writeInt(details ? 1 : 0);
		dest.writeString(id);
		if (details) {
			final Details d = (Details) this;
			dest.writeInt(d.editable ? 1 : 0);
			dest.writeInt(d.frequency.single ? 1 : 0);
			dest.writeSerializable(d.account);
		}
	}

	public static final Creator<Payment> CREATOR = new Creator<Payment>() {
		@Override
		public Payment createFromParcel(Parcel source) {
			final boolean details = source.readInt() == 1;
			final Payment payment = details ? new Details() : new Payment();
			payment.id = source.readString();
			if (details) {
				final Details d = (Details) payment;
				d.editable = source.readInt() == 1;
				d.frequency.single = source.readInt() == 1;
				d.account = source.readSerializable();
			}
			return payment;
		}

		@Override
		public Payment[] newArray(int size) {
			return new Payment[size];
		}
	};
}
