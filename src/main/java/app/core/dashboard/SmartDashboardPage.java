package app.core.dashboard;

import java.io.Serializable;

/**
 * SmartDashboardPage for BaseActivity.
 */
public class SmartDashboardPage implements Serializable {

	public String widgets;
}
