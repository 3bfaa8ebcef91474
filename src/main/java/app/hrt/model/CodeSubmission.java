package app.hrt.model;

import java.io.Serializable;

/**
 * The code submission data that CodeEntryFragment reads and fills in.
 */
public class CodeSubmission implements Serializable {

	public String code;

	public CodeSubmission(String code) {
		this.code = code;
	}
}
