/*
 * Holds animator resource identifiers as public static final ints. Most are literal constants,
 * while the four horizontal flip fields are blank finals assigned once in the static initializer
 * from the app's generated R.animator class.
 */
package app.login;

public final class AnimRes {
  /**
   * A literal-initialized static final int is a constant expression, so any class that reads it
   * gets the value inlined.
   */
  public static final int design_appbar_state_list_animator=2130837504;

  public static final int design_fab_hide_motion_spec=2130837505;

  public static final int design_fab_show_motion_spec=2130837506;

  /**
   * Because this is assigned in the static block, it is not a constant expression: it cannot be
   * used as a switch case label, and readers get the value set during class initialization.
   */
  public static final int horizontal_flip_left_in;

  public static final int horizontal_flip_left_out;

  public static final int horizontal_flip_right_in;

  public static final int horizontal_flip_right_out;

  public static final int mtrl_btn_state_list_anim=2130837515;

  public static final int mtrl_btn_unelevated_state_list_anim=2130837516;

  public static final int mtrl_card_state_list_anim=2130837517;

  public static final int mtrl_chip_state_list_anim=2130837518;

  public static final int mtrl_extended_fab_change_size_motion_spec=2130837519;

  public static final int mtrl_extended_fab_hide_motion_spec=2130837520;

  public static final int mtrl_extended_fab_show_motion_spec=2130837521;

  public static final int mtrl_extended_fab_state_list_animator=2130837522;

  public static final int mtrl_fab_hide_motion_spec=2130837523;

  public static final int mtrl_fab_show_motion_spec=2130837524;

  public static final int mtrl_fab_transformation_sheet_collapse_spec=2130837525;

  public static final int mtrl_fab_transformation_sheet_expand_spec=2130837526;

  static {
    // The app's own flip animators (the numbers of the original build name other resources here).
    horizontal_flip_left_in=com.dortevik.DH21377.R.animator.horizontal_flip_left_in;
    horizontal_flip_left_out=com.dortevik.DH21377.R.animator.horizontal_flip_left_out;
    horizontal_flip_right_in=com.dortevik.DH21377.R.animator.horizontal_flip_right_in;
    horizontal_flip_right_out=com.dortevik.DH21377.R.animator.horizontal_flip_right_out;
  }
}
