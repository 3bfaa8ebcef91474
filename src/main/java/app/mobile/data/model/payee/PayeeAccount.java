package app.mobile.data.model.payee;

import java.io.Serializable;

/**
 * PayeeAccount for MelneLixPayCreateRuleActivity.
 */
public class PayeeAccount implements Serializable {

	public String id;
}
