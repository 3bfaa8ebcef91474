package app.core.data.model.dashboard;

import java.io.Serializable;

/**
 * WidgetModel for SmartDashboardActivity.
 */
public class WidgetModel implements Serializable {
}
