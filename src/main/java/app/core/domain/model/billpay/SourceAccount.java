package app.core.domain.model.billpay;

import java.io.Serializable;

/**
 * SourceAccount for BillPayCreateActivity, BillPayReviewActivity.
 */
public class SourceAccount implements Serializable {

	public Object getAccountNumber() {
		return null;
	}
}
