package app.hrt.model;

import java.io.Serializable;

/**
 * CodeSubmission for CodeEntryFragment.
 */
public class CodeSubmission implements Serializable {

	public String code;
}
