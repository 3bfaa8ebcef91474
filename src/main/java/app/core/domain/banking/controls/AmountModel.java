package app.core.domain.banking.controls;

import java.io.Serializable;

/**
 * The amount model data that AmountControl reads and fills in.
 */
public class AmountModel implements Serializable {

	public String title;

	public String subtitle;

	public java.math.BigDecimal amount;

	public java.math.BigDecimal limit;
}
