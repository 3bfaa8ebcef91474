package app.core.data.model.dashboard;

import java.io.Serializable;

import java.util.List;

/**
 * The dashboard section data that SmartDashboardActivity reads and fills in.
 */
public class DashboardSection implements Serializable {

	public String title;

	public java.util.List<app.core.data.model.dashboard.WidgetModel> widgets;
}
