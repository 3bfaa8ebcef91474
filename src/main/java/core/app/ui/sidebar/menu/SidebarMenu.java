package core.app.ui.sidebar.menu;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import core.app.model.menu.MenuButton;

/**
 * The buttons of the dashboard's side menu, in menu order, and the ids of the options that are
 * switched on for this app; the dashboard shows the buttons whose option is on.
 */
public final class SidebarMenu {

    public static final List<MenuButton> buttons = new ArrayList<>();

    public static final Set<String> options = new LinkedHashSet<>();

    private SidebarMenu() {
    }
}
