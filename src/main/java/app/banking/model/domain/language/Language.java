package app.banking.model.domain.language;

import java.io.Serializable;

/**
 * The language data that PersonalizeFragment reads and fills in.
 */
public class Language implements Serializable {

	public String displayName;

	public String code;

	public String getDisplayName() {
		return displayName;
	}

	public String getCode() {
		return code;
	}
}
