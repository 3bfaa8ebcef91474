package app.ui.theme;

import com.dortevik.DH21377.R;

/**
 * Each constant holds two layout flags plus string resource ids of config aliases, not the images
 * or numbers themselves.
 */
public enum HomeScreenStyle
{
	/**
	 * The login screen is neither springboard nor tabbed.
	 */
	LOGIN(
	// Springboard
	false,
	// Tabbed
	false,
	// Background
	R.string.alias_login_background_img,
	// Background Landscape
	R.string.alias_login_background_landscape_img,
	// Primary Logo
	R.string.alias_login_primarylogo_img,
	// Logo portrait aspect ratio
	R.string.alias_login_primary_logo_aspect_ratio_portrait_dec,
	// Logo width landscape
	R.string.alias_login_primary_logo_percent_width_landscape_dec,
	// Show Small Primary Logo
	R.string.alias_login_showprimarylogosmall,
	// Primary logo background image
	R.string.alias_login_primarylogobackground_img),


	SPRINGBOARD(
	// Springboard
	true,
	// Tabbed
	true,
	// Background
	R.string.alias_mainoptions_background_img,
	// Background Landscape
	R.string.alias_mainoptions_background_landscape_img,
	// Primary Logo
	R.string.alias_mainoptions_primarylogo_img,
	// Logo portrait aspect ratio
	R.string.alias_mainoptions_primary_logo_aspect_ratio_portrait_dec,
	// Logo width landscape
	R.string.alias_mainoptions_primary_logo_percent_width_landscape_dec,
	// Show Small Primary Logo
	R.string.alias_mainoptions_showprimarylogosmall,
	// Primary logo background image
	R.string.alias_mainoptions_primarylogobackground_img);

	public final boolean springboard, tabbed;
	public final int backgroundImage, backgroundLandscapeImage, primaryLogoImage, logoAspectRatioPortrait,
		logoWidthLandscape, showPrimaryLogoSmall, primaryLogoBackgroundImage;

	/**
	 * The second argument, drawnAccounts, is stored as tabbed. Arguments must follow the order
	 * labelled inside each constant.
	 */
	private HomeScreenStyle(final boolean springboard, final boolean drawnAccounts, final int backgroundImage,
		final int backgroundLandscapeImage, final int primaryLogoImage, final int logoAspectRatioPortrait,
		final int logoWidthLandscape, final int showPrimaryLogoSmall, final int primaryLogoBackgroundImage)
	{
		this.springboard = springboard;
		tabbed = drawnAccounts;
		this.backgroundImage = backgroundImage;
		this.backgroundLandscapeImage = backgroundLandscapeImage;
		this.primaryLogoImage = primaryLogoImage;
		this.logoAspectRatioPortrait = logoAspectRatioPortrait;
		this.logoWidthLandscape = logoWidthLandscape;
		this.showPrimaryLogoSmall = showPrimaryLogoSmall;
		this.primaryLogoBackgroundImage = primaryLogoBackgroundImage;
	}

}
