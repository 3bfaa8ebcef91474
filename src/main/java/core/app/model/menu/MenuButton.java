package core.app.model.menu;

import java.util.List;
import java.util.Set;

import java.io.Serializable;

/**
 * The menu button data that DashboardActivity reads and fills in.
 */
public class MenuButton implements Serializable {

	public int id;
	public String label;
	/** Id of the app option that switches the button on; null for always shown. */
	public String option;


	public static List<core.app.model.menu.MenuButton> filter(List<core.app.model.menu.MenuButton> buttons, Set<String> options) {
		List<core.app.model.menu.MenuButton> result = new java.util.ArrayList<>();
		for (core.app.model.menu.MenuButton button : buttons) {
			if (button.option == null || options.contains(button.option)) {
				result.add(button);
			}
		}
		return result;
	}
}
