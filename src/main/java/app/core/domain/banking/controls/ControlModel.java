package app.core.domain.banking.controls;

/**
 * ControlModel for CardControlItem, ControlModelConverter.
 */
public interface ControlModel {

	public static class Payload {
	}
}
