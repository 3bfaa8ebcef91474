package core.client.model.convert;

import java.util.List;

/**
 * Recurring param converter helpers used by BillPayIpaySubmitPayment.
 */
public class RecurringParamConverter {

	public static String convert(List<core.client.model.entity.billpay.RecurringParam> recurringParams) {
		return null;
	}
}
