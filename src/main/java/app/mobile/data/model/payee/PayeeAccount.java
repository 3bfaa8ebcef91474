package app.mobile.data.model.payee;

import java.io.Serializable;

/**
 * The payee account data that MelneLixPayCreateRuleActivity reads and fills in.
 */
public class PayeeAccount extends app.core.model.account.Account implements Serializable {

}
