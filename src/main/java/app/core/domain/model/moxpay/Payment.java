package app.core.domain.model.moxpay;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import app.core.data.model.payment.PaymentType;
import app.core.model.recurrence.Recurrence;
import lib.mobile.model.data.moxpay.Merchant;
import lib.mobile.model.data.moxpay.payment.PaymentDetails;

/**
 * A payment to a merchant: who pays, how (ACH, card, deposited check), how much, when and how
 * often. The create screens fill in a {@link Builder} step by step and submit what it builds.
 */
public class Payment implements Serializable {

	public Merchant merchant;
	public UserInfo userInfo;
	public String invoiceNumber;
	public PaymentType type;
	public String typeName;
	public BigDecimal amount;
	public Date date;
	public Recurrence recurrence;
	public String note;
	public boolean editable;

	/** ACH payments: the bank account paid from. */
	public String payeeName;
	public String accountNumber;
	public String routingNumber;
	public String accountType;

	/** Card payments: the card paid with. */
	public String cardHolderName;
	public String cardNumber;
	public String cardExpiration;
	public String cardSecurityCode;

	/** Check deposits: the captured images of the check and of the bill. */
	public String checkFilePath;
	public String billFilePath;

	public boolean isEditable() {
		return editable;
	}

	/** @return a builder holding this payment's values, to change some of them */
	public Builder toBuilder() {
		final Builder builder = new Builder();
		copyTo(builder);
		return builder;
	}

	public static Builder builder() {
		return new Builder();
	}

	/** Copies every value of this payment onto the other one. */
	protected void copyTo(Payment other) {
		other.merchant = merchant;
		other.userInfo = userInfo;
		other.invoiceNumber = invoiceNumber;
		other.type = type;
		other.typeName = typeName;
		other.amount = amount;
		other.date = date;
		other.recurrence = recurrence;
		other.note = note;
		other.editable = editable;
		other.payeeName = payeeName;
		other.accountNumber = accountNumber;
		other.routingNumber = routingNumber;
		other.accountType = accountType;
		other.cardHolderName = cardHolderName;
		other.cardNumber = cardNumber;
		other.cardExpiration = cardExpiration;
		other.cardSecurityCode = cardSecurityCode;
		other.checkFilePath = checkFilePath;
		other.billFilePath = billFilePath;
	}

	/** A payment still being filled in by the create screens. */
	public static class Builder extends PaymentDetails {

		public String getCheckFilePath() {
			return checkFilePath;
		}

		public String getBillFilePath() {
			return billFilePath;
		}
	}
}
