package app.common.ioform.style;

/**
 * FieldState for SpinnerComponent.
 */
public enum FieldState {
	ERROR, NORMAL;
}
