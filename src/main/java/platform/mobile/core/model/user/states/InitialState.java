package platform.mobile.core.model.user.states;

import java.io.Serializable;

/**
 * InitialState for App.
 */
public class InitialState implements Serializable {
}
