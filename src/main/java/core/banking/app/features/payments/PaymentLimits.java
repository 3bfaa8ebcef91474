package core.banking.app.features.payments;

import java.io.Serializable;

/**
 * The payment limits data that FenbeRiaCreatePayment reads and fills in.
 */
public class PaymentLimits implements Serializable {

	public String achCreditTransactionLimit;

	public String achCreditDailyLimit;

	public String achCreditWeeklyLimit;

	public String achDebitTransactionLimit;

	public String achDebitDailyLimit;

	public String achDebitWeeklyLimit;

	public String wireTransactionLimit;

	public String wireDailyLimit;

	public String wireWeeklyLimit;
}
