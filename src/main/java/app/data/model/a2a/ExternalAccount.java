package app.data.model.a2a;

import java.io.Serializable;

/**
 * The external account data that AccountToAccountFragment reads and fills in.
 */
public class ExternalAccount implements Serializable {

	public String accountId;
}
