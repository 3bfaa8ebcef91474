package app.core.model.data.session.state;

import java.io.Serializable;

/**
 * LoggedOutState for LocationsActivity.
 */
public class LoggedOutState implements Serializable {
}
