package app.core.domain.banking.controls;

/**
 * Implemented by the control model types that CardControlItem, ControlModelConverter work with.
 */
public interface ControlModel {

	public static class Payload {
	}
}
