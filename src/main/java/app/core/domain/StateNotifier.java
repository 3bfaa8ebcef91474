package app.core.domain;

import java.util.List;

import app.core.AppState;

/**
 * The session state listeners that AuxiliaryBaseActivity registers while resumed: the same list that
 * {@link AppState#notifyStateChanged()} tells of every state change.
 */
public class StateNotifier {

	public static final List<AppState.StateListener> listeners = AppState.listeners;

	public interface StateListener extends AppState.StateListener {
	}
}
