package app.banking.model.domain.language;

import java.io.Serializable;

/**
 * Language for PersonalizeFragment.
 */
public class Language implements Serializable {

	private String displayName;

	private String code;

	public String getDisplayName() {
		return displayName;
	}

	public String getCode() {
		return code;
	}
}
