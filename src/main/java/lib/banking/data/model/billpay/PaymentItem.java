package lib.banking.data.model.billpay;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import app.mobile.data.model.recurrence.RecurrenceEnd;
import app.mobile.util.format.AmountFormatter;
import lib.banking.data.model.recurrence.RecurrenceRule;

/**
 * The payment item data that TorvaVikConfirmPaymentActivity reads and fills in.
 */
public class PaymentItem implements Serializable {

	public boolean imagePayment;

	public String amount;

	public app.core.model.account.Account fromAccount;

	public String fromAccountName;

	public Payee payee;

	public Calendar scheduledDate;

	public DeliveryMethod deliveryMethod;

	public Recurrence recurrence;

	public app.core.model.account.Account nonBusinessAccount;

	public String memo;

	public boolean businessAccount;

	public boolean isBusinessAccount() {
		return businessAccount;
	}

	/**
	 * The payee paid; sent to the server by its id.
	 */
	public static class Payee implements Serializable {

		public String id;

		public String name;

		public String nickname;

		public String maskedAccountNumber;

		@Override
		public String toString() {
			return id;
		}
	}

	/**
	 * How the payment is delivered: its name, the date it arrives by and its fee; sent to the server by its id.
	 */
	public static class DeliveryMethod implements Serializable {

		public String id;

		public String name;

		public Date date;

		public BigDecimal fee;

		/** @return the fee formatted as an amount, "$0.00" when there is none */
		public String getFee() {
			return AmountFormatter.formatAmount(fee == null ? BigDecimal.ZERO : fee);
		}

		@Override
		public String toString() {
			return id;
		}
	}

	/**
	 * How often the payment repeats and when the repetition ends; sent to the server as the frequency.
	 */
	public static class Recurrence implements Serializable {

		public RecurrenceRule frequency;

		public RecurrenceEnd end;

		@Override
		public String toString() {
			return frequency == null ? null : frequency.toString();
		}
	}
}
