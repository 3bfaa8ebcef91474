package app.mobile.data.model.payee;

import java.io.Serializable;

/**
 * The rule schedule data that MelneLixPayCreateRuleActivity reads and fills in.
 */
public class RuleSchedule implements Serializable {

	/** "Recurring" for a recurring payment, "Manual" for a reminder. */
	public String type;
}
