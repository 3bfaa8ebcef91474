/*
 * Holds a payee's id, names, delivery option, calendar selection and rule items; hasRules is true
 * only when the rule list is non-null and has at least one item.
 */
package app.mobile.data.model.payee;

import java.io.Serializable;

/**
 * The payee data that MelneLixPayCreateRuleActivity reads and fills in.
 */
public class Payee implements Serializable {

	public java.util.List<RuleItem> rules = new java.util.ArrayList<>();

	public app.mobile.data.model.calendar.CalendarSelection calendarSelection;

	public String id;

	public app.core.model.entities.delivery.DeliveryOption deliveryOption;

	public String name;

	public String nickname;

	public boolean hasRules() {
		return rules != null && !rules.isEmpty();
	}
}
