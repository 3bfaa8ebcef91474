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

	/** Collects the values of a field state. */
	public static class Builder {

		public int settingsType;

		public int maxLength = -1;

		public boolean locked;

		public boolean visible;

		public FieldState build() {
			FieldState state = new FieldState();
			state.settingsType = settingsType;
			state.maxLength = maxLength;
			state.locked = locked;
			state.visible = visible;
			return state;
		}
	}
}
