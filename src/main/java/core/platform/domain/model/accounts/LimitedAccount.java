package core.platform.domain.model.accounts;

import java.io.Serializable;

/**
 * LimitedAccount for CreateDepositActivity.
 */
public class LimitedAccount implements Serializable {

	private java.math.BigDecimal limit;

	public java.math.BigDecimal getLimit() {
		return limit;
	}
}
