package app.core.ui.navigation.menu;

/**
 * The menu group values used by AuxiliaryMenuFragment.
 */
public enum MenuGroup {
	PRIMARY, SECONDARY;
}
