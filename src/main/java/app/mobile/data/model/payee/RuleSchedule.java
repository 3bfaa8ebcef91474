package app.mobile.data.model.payee;

import java.io.Serializable;

/**
 * RuleSchedule for MelneLixPayCreateRuleActivity.
 */
public class RuleSchedule implements Serializable {
}
