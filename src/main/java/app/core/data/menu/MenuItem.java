package app.core.data.menu;

import java.io.Serializable;

import java.util.List;

/**
 * The menu item data that AuxiliaryMenuFragment reads and fills in.
 */
public class MenuItem implements Serializable {

	public static List<app.core.data.menu.MenuItem> createItems(app.core.ui.navigation.menu.MenuGroup pRIMARY, app.core.ui.navigation.menu.MenuGroup sECONDARY) {
		return null;
	}

	public int id;
	public String label;
}
