package app.core.domain.banking.controls;

import java.io.Serializable;

/**
 * AmountModel for AmountControl.
 */
public class AmountModel implements Serializable {

	public String title;

	public String subtitle;

	public java.math.BigDecimal amount;

	public java.math.BigDecimal limit;
}
