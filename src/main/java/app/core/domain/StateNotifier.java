package app.core.domain;

/**
 * The state notifier data that AuxiliaryBaseActivity reads and fills in.
 */
public class StateNotifier {

	public static String listeners;

	public static class StateListener {
	}
}
