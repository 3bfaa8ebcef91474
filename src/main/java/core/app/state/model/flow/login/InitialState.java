package core.app.state.model.flow.login;

import java.io.Serializable;

/**
 * InitialState for SmartTextControllerServiceWorkManager.
 */
public class InitialState implements Serializable {
}
