package app.mobile.data.model.payee;

import java.io.Serializable;

/**
 * The rule item data that MelneLixPayCreateRuleActivity reads and fills in.
 */
public class RuleItem implements Serializable {

	/** The account the rule pays from (recurrences only). */
	public PayeeAccount account;

	public String accountId;

	public java.math.BigDecimal amount;

	/** The first date of the rule. */
	public java.util.Date date;

	public app.core.model.recurrence.Recurrence recurrence;

	public RuleSchedule details;
}
