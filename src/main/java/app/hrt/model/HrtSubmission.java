package app.hrt.model;

import java.io.Serializable;

import java.util.List;

/**
 * HrtSubmission for HrtDialogHandler, HrtFlowFragment, MethodSelectFragment.
 */
public class HrtSubmission implements Serializable {

	public String hardToken;

	public String methods;

	private String maxAttempts;

	public String getMaxAttempts() {
		return maxAttempts;
	}

	private String initialParams;

	public void setInitialParams(String arg0) {
		this.initialParams = arg0;
	}
}
