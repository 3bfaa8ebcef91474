package app.core.data.model.dashboard;

import java.io.Serializable;

/**
 * The widget model data that SmartDashboardActivity reads and fills in.
 */
public class WidgetModel implements Serializable {

	/** The widget's text, as the server sent it. */
	public String text;

	@Override
	public String toString() {
		return text;
	}
}
