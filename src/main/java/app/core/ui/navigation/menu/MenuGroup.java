package app.core.ui.navigation.menu;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;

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
			R.id.btn_externalurl6, R.string.alias_auxiliarymenu_externalurl6button_txt,
			R.id.btn_web1, R.string.alias_auxiliarymenu_web1button_txt,
			R.id.btn_web2, R.string.alias_auxiliarymenu_web2button_txt,
			R.id.btn_web3, R.string.alias_auxiliarymenu_web3button_txt,
			R.id.btn_rates, R.string.alias_login_menu_rates_txt,
			R.id.btn_privacypolicy, R.string.alias_auxiliarymenu_privacypolicybutton_txt,
			R.id.btn_termsofuse, R.string.alias_auxiliarymenu_termsofusebutton_txt,
			R.id.btn_help, R.string.alias_login_menu_help_txt,
			R.id.btn_blog, R.string.alias_auxiliarymenu_blogbutton_txt,
			R.id.btn_social1, R.string.alias_auxiliarymenu_social1button_txt,
			R.id.btn_social2, R.string.alias_auxiliarymenu_social2button_txt,
			R.id.btn_social3, R.string.alias_auxiliarymenu_social3button_txt,
			R.id.btn_social4, R.string.alias_auxiliarymenu_social4button_txt,
			R.id.btn_social5, R.string.alias_auxiliarymenu_social5button_txt,
			R.id.btn_share, R.string.alias_auxiliarymenu_sharebutton_txt);

	/** The links' entries and the alias each opens (button id, alias, ...): shown only while the alias holds a value. */
	public static final int[] LINKS = {R.id.btn_web1, R.string.alias_webbutton1_url_txt,
			R.id.btn_web2, R.string.alias_webbutton2_url_txt, R.id.btn_web3, R.string.alias_webbutton3_url_txt,
			R.id.btn_rates, R.string.alias_ratesbuttonurl, R.id.btn_privacypolicy, R.string.alias_privacyurl,
			R.id.btn_termsofuse, R.string.alias_termsofuseurl, R.id.btn_help, R.string.alias_usermaintenanceurl,
			R.id.btn_blog, R.string.alias_blogurl, R.id.btn_social1, R.string.alias_social1url,
			R.id.btn_social2, R.string.alias_social2url, R.id.btn_social3, R.string.alias_social3url,
			R.id.btn_social4, R.string.alias_social4url, R.id.btn_social5, R.string.alias_social5url,
			R.id.btn_share, R.string.alias_defaultshare_msg1_txt};

	/** Button id, label alias, button id, label alias, ... */
	public final int[] entries;

	MenuGroup(int... entries) {
		this.entries = entries;
	}

	/** @return whether the entry is shown: a link's only while its alias holds a value */
	public static boolean shown(int id) {
		for (int i = 0; i < LINKS.length; i += 2) {
			if (LINKS[i] == id) {
				return !AppStrings.instance.getString(LINKS[i + 1]).isEmpty();
			}
		}
		return true;
	}
}
