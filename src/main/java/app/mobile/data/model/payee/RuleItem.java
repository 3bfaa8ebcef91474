package app.mobile.data.model.payee;

import java.io.Serializable;

/**
 * The rule item data that MelneLixPayCreateRuleActivity reads and fills in.
 */
public class RuleItem implements Serializable {
}
