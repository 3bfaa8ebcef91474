/*
 * Holds one menu entry's id and label, and builds the list of entries to show from two menu
 * groups.
 */
package app.core.data.menu;

import java.io.Serializable;

import java.util.List;

/**
 * The menu item data that AuxiliaryMenuFragment reads and fills in.
 */
public class MenuItem implements Serializable {

	public static List<app.core.data.menu.MenuItem> createItems(app.core.ui.navigation.menu.MenuGroup pRIMARY, app.core.ui.navigation.menu.MenuGroup sECONDARY) {
		List<app.core.data.menu.MenuItem> items = new java.util.ArrayList<>();
		// Primary items come before secondary ones, each group kept in its entry order.
		for (app.core.ui.navigation.menu.MenuGroup group : new app.core.ui.navigation.menu.MenuGroup[] {pRIMARY, sECONDARY}) {
			// Entries come in pairs, an id and then its label alias, so four entries give at most
			// two items, fewer when MenuGroup.shown rejects an id.
			for (int i = 0; i < group.entries.length; i += 2) {
				if (!app.core.ui.navigation.menu.MenuGroup.shown(group.entries[i])) {
					continue;
				}
				app.core.data.menu.MenuItem item = new app.core.data.menu.MenuItem();
				item.id = group.entries[i];
				item.label = app.core.service.strings.AppStrings.instance.getString(group.entries[i + 1]);
				items.add(item);
			}
		}
		return items;
	}

	public int id;
	public String label;
}
