package core.banking.app.features.retailplus;

import java.util.List;

/**
 * AccountRepository for FenbeRiaCreatePayment.
 */
public class AccountRepository {

	public java.util.List<? extends PaymentMethod> filterPaymentMethods(List<core.banking.app.features.retailplus.PaymentMethod> eligiblePaymentMethodList) {
		return null;
	}
}
