package app.data.model.a2a;

import java.io.Serializable;

/**
 * ExternalAccount for AccountToAccountFragment.
 */
public class ExternalAccount implements Serializable {

	public String accountId;
}
