package app.core.data.model.dashboard;

import java.io.Serializable;

import java.util.List;

/**
 * DashboardSection for SmartDashboardActivity.
 */
public class DashboardSection implements Serializable {

	public String title;

	public java.util.List<app.core.data.model.dashboard.WidgetModel> widgets;
}
