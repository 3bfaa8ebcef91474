package app.core.domain;

/**
 * StateNotifier for AuxiliaryBaseActivity.
 */
public class StateNotifier {

	public static String listeners;

	public static class StateListener {
	}
}
