package app.core.dashboard;

import java.io.Serializable;

/**
 * The smart dashboard page data that BaseActivity reads and fills in.
 */
public class SmartDashboardPage implements Serializable {

	public String widgets;
}
