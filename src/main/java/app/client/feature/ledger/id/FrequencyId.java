package app.client.feature.ledger.id;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A server id (of a frequency, payee, payment, schedule ...) kept as its text. Two ids are equal
 * when their texts are. Ids travel in intents and fragment arguments, so they are Parcelable.
 */
public class FrequencyId implements Serializable, Parcelable {

	public static final Creator<FrequencyId> CREATOR = new Creator<FrequencyId>() {
		@Override
		public FrequencyId createFromParcel(Parcel in) {
			return new FrequencyId(in.readString());
		}

		@Override
		public FrequencyId[] newArray(int size) {
			return new FrequencyId[size];
		}
	};

	public final String value;

	public FrequencyId(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof FrequencyId)) {
			return false;
		}
		return value == null ? ((FrequencyId) o).value == null : value.equals(((FrequencyId) o).value);
	}

	@Override
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(value);
	}

	/** @return the id text, as it is sent to the server */
	@Override
	public String toString() {
		return value;
	}
}
