package core.platform.domain.model.accounts;

import java.io.Serializable;

/**
 * The limited account data that CreateDepositActivity reads and fills in.
 */
public class LimitedAccount implements Serializable {

	public java.math.BigDecimal limit;

	public java.math.BigDecimal getLimit() {
		return limit;
	}
}
