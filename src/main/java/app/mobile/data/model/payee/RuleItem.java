package app.mobile.data.model.payee;

import java.io.Serializable;

/**
 * RuleItem for MelneLixPayCreateRuleActivity.
 */
public class RuleItem implements Serializable {
}
