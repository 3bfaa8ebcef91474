package app.hrt.model;

import java.io.Serializable;

import java.util.List;

/**
 * The hrt submission data that HrtDialogHandler, HrtFlowFragment, MethodSelectFragment read and fill in.
 */
public class HrtSubmission implements Serializable {

	public app.data.model.HardTokenInfo hardToken;

	public java.util.List<app.hrt.model.MethodOption> methods;

	public int maxAttempts;

	public int getMaxAttempts() {
		return maxAttempts;
	}

	public String initialParams;

	public void setInitialParams(String arg0) {
		this.initialParams = arg0;
	}
	/** The challenge the server sent. */
	public app.data.parsers.AuthParser.AuthChallenge challenge;
	public int requestId;

	/** The delivery method and target the user chose. */
	public app.hrt.model.HrtSelection selection;

	/** The security code the user entered. */
	public String code;

	public HrtSubmission(app.data.parsers.AuthParser.AuthChallenge challenge, int requestId) {
		this.challenge = challenge;
		this.requestId = requestId;
		this.hardToken = challenge.hardToken;
		this.methods = challenge.methods;
		this.maxAttempts = challenge.maxAttempts;
	}
}
