package core.app.model.menu;

import java.io.Serializable;

/**
 * MenuButton for DashboardActivity.
 */
public class MenuButton implements Serializable {
}
