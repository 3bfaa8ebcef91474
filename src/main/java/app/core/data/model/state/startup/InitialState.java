package app.core.data.model.state.startup;

import java.io.Serializable;

/**
 * InitialState for ShutdownService.
 */
public class InitialState implements Serializable {
}
