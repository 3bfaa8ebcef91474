package app.core.ui.navigation.menu;

/**
 * MenuGroup for AuxiliaryMenuFragment.
 */
public enum MenuGroup {
	PRIMARY, SECONDARY;
}
