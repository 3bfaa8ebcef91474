package app.mobile.data.model.payee;

import java.io.Serializable;

/**
 * Payee for MelneLixPayCreateRuleActivity.
 */
public class Payee implements Serializable {

	public String rules;

	public String calendarSelection;

	public String id;

	public String deliveryOption;

	public String name;

	public String nickname;

	public boolean hasRules() {
		return rules != null && !rules.isEmpty();
	}
}
