package app.core.ui.navigation.menu;

import com.dortevik.DH21377.R;

/**
 * The menu group values used by AuxiliaryMenuFragment: each group's entries are pairs of a
 * button id (dispatched by AuxiliaryBaseActivity and ButtonClickHandler) and its label alias.
 */
public enum MenuGroup {
	PRIMARY(R.id.btn_personalize, R.string.alias_dashboard_screentitlepersonalize_txt,
			R.id.btn_alerts, R.string.alias_alerts_pushalerts_title_txt,
			R.id.btn_contact, R.string.alias_contact_screentitle_txt,
			R.id.btn_locations, R.string.alias_dashboard_screentitlelocations_txt,
			R.id.btn_profile, R.string.alias_auxiliarymenu_profilebutton_txt),
	SECONDARY(R.id.btn_externalurl4, R.string.alias_auxiliarymenu_externalurl4button_txt,
			R.id.btn_externalurl5, R.string.alias_auxiliarymenu_externalurl5button_txt,
			R.id.btn_externalurl6, R.string.alias_auxiliarymenu_externalurl6button_txt);

	/** Button id, label alias, button id, label alias, ... */
	public final int[] entries;

	MenuGroup(int... entries) {
		this.entries = entries;
	}
}
