package app.common.ioform.style;

/**
 * The field state values used by SpinnerComponent.
 */
public enum FieldState {
	ERROR, NORMAL;
}
