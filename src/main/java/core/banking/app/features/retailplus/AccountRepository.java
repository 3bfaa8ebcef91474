package core.banking.app.features.retailplus;

import java.util.List;

/**
 * The account repository data that FenbeRiaCreatePayment reads and fills in.
 */
public class AccountRepository {

	public java.util.List<? extends PaymentMethod> filterPaymentMethods(List<core.banking.app.features.retailplus.PaymentMethod> eligiblePaymentMethodList) {
		return null;
	}
}
