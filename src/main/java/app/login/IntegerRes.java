/*
 * Holds integer resource identifiers as public static final ints. All of them are literal
 * constants except image_quality_post, which is a blank final set in the static initializer.
 */
package app.login;

public final class IntegerRes {
  public static final int abc_config_activityDefaultDur=2131361792;

  public static final int abc_config_activityShortDur=2131361793;

  public static final int app_bar_elevation_anim_duration=2131361799;

  public static final int bottom_sheet_slide_duration=2131361801;

  public static final int cancel_button_image_alpha=2131361802;

  public static final int config_tooltipAnimTime=2131361803;

  public static final int design_snackbar_text_max_lines=2131361810;

  public static final int design_tab_indicator_anim_duration_ms=2131361811;

  public static final int hide_password_duration=2131361822;

  /**
   * Because it is assigned in the static block, this field is not a constant expression: it cannot
   * serve as a switch case label, and readers are not given an inlined value.
   */
  public static final int image_quality_post;

  public static final int mtrl_badge_max_character_count=2131361934;

  public static final int mtrl_btn_anim_delay_ms=2131361935;

  public static final int mtrl_btn_anim_duration_ms=2131361936;

  public static final int mtrl_calendar_header_orientation=2131361937;

  public static final int mtrl_calendar_selection_text_lines=2131361938;

  public static final int mtrl_calendar_year_selector_span=2131361939;

  public static final int mtrl_card_anim_delay_ms=2131361940;

  public static final int mtrl_card_anim_duration_ms=2131361941;

  public static final int mtrl_chip_anim_duration=2131361942;

  public static final int mtrl_tab_indicator_anim_duration_ms=2131361943;

  public static final int show_password_duration=2131361946;

  public static final int status_bar_notification_info_maxnum=2131361974;

  static {
    // Runs once during class initialization, and since the field is final, this is its only
    // assignment.
    image_quality_post=2131361826;
  }
}
