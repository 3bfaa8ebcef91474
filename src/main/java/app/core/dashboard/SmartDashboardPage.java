package app.core.dashboard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The smart dashboard page data that BaseActivity reads and fills in: the names of the widgets the
 * page shows.
 */
public class SmartDashboardPage implements Serializable {

	public List<String> widgets = new ArrayList<>();
}
