package app.data.model;

import java.io.Serializable;

/**
 * HardTokenInfo for HrtFlowFragment.
 */
public class HardTokenInfo implements Serializable {

	public int tokenCount;

	public boolean promptAllowed;

	public int attemptCount;
}
