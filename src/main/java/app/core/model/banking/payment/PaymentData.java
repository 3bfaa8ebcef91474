package app.core.model.banking.payment;

import android.os.Parcel;

import app.core.data.model.p2p.P2pPayment;

/**
 * A p2p payment as NorvoZoCreatePayment builds it from its fields and sends it on to review and
 * submit.
 */
public class PaymentData extends P2pPayment.Details {

	/** Filled in field by field by the create screen; it is itself the built payment. */
	public static class Builder extends PaymentData {
		public String paymentId;

		@Override
		protected void writeFields(Parcel dest) {
			super.writeFields(dest);
			dest.writeString(paymentId);
		}

		@Override
		protected void readFields(Parcel in) {
			super.readFields(in);
			paymentId = in.readString();
		}
	}
}
