package app.data.model;

import java.io.Serializable;

/**
 * The hard token info data that HrtFlowFragment reads and fills in.
 */
public class HardTokenInfo implements Serializable {

	public int tokenCount;

	public boolean promptAllowed;

	public int attemptCount;
}
