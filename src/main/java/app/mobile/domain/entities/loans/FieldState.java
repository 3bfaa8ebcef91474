package app.mobile.domain.entities.loans;

import java.io.Serializable;

/**
 * The field state data that LoanCreateViewModel reads and fills in.
 */
public class FieldState implements Serializable {

	public int settingsType;

	public int maxLength;

	public boolean locked;

	public boolean visible;

	public static class Builder {
	}
}
