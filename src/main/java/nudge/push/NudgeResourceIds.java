/*
 * Holds int string resource ids for the push code, among them tokendealer_secret, which
 * TokendealerClient reads as its client secret. Most ids are literal values in their declarations.
 * The rest are static finals assigned in the static block, mostly copied from the app's R.string,
 * so they take whatever values that class holds. The class has only static members.
 */
package nudge.push;

public final class NudgeResourceIds {
    /**
     * These fields have no initializer. Java requires each to be assigned exactly once in the
     * static block below.
     */
    public static final int NudgeCore;
    public static final int NudgePush;
    public static final int NudgeTokendealer;
    /**
     * Literal ids are compile-time constants, which Java copies into the code that reads them, so
     * they must equal the ids in the app's resource table; changing that table does not change
     * them.
     */
    public static final int abc_action_bar_home_description = 2131755052;
    public static final int abc_action_bar_up_description = 2131755053;
    public static final int abc_action_menu_overflow_description = 2131755054;
    public static final int abc_action_mode_done = 2131755055;
    public static final int abc_activity_chooser_view_see_all = 2131755056;
    public static final int abc_activitychooserview_choose_application = 2131755057;
    public static final int abc_capital_off = 2131755058;
    public static final int abc_capital_on = 2131755059;
    public static final int abc_search_hint = 2131755070;
    public static final int abc_searchview_description_clear = 2131755071;
    public static final int abc_searchview_description_query = 2131755072;
    public static final int abc_searchview_description_search = 2131755073;
    public static final int abc_searchview_description_submit = 2131755074;
    public static final int abc_searchview_description_voice = 2131755075;
    public static final int abc_shareactionprovider_share_with = 2131755076;
    public static final int abc_shareactionprovider_share_with_application = 2131755077;
    public static final int abc_toolbar_collapse_description = 2131755078;
    /**
     * analytics_write_key gets a literal in the static block rather than here, so unlike the
     * literals around it, it is not a compile-time constant.
     */
    public static final int analytics_write_key;
    public static final int app_name = 2131758672;
    /**
     * Like the other fields without an initializer, application_id takes its value from R.string
     * when the class is initialized.
     */
    public static final int application_id;
    public static final int channel_description;
    public static final int channel_id;
    public static final int channel_name;
    public static final int common_google_play_services_enable_button = 2131759008;
    public static final int common_google_play_services_enable_text = 2131759009;
    public static final int common_google_play_services_enable_title = 2131759010;
    public static final int common_google_play_services_install_button = 2131759011;
    public static final int common_google_play_services_install_text = 2131759012;
    public static final int common_google_play_services_install_title = 2131759013;
    public static final int common_google_play_services_notification_channel_name = 2131759014;
    public static final int common_google_play_services_notification_ticker = 2131759015;
    public static final int common_google_play_services_unknown_issue = 2131759016;
    public static final int common_google_play_services_unsupported_text = 2131759017;
    public static final int common_google_play_services_update_button = 2131759018;
    public static final int common_google_play_services_update_text = 2131759019;
    public static final int common_google_play_services_update_title = 2131759020;
    public static final int common_google_play_services_updating_text = 2131759021;
    public static final int common_google_play_services_wear_update_text = 2131759022;
    public static final int common_open_on_phone = 2131759023;
    public static final int common_signin_button_text = 2131759024;
    public static final int common_signin_button_text_long = 2131759025;
    public static final int default_web_client_id = 2131759167;
    public static final int fcm_fallback_notification_channel_label = 2131759280;
    public static final int firebase_api_key;
    public static final int firebase_database_url = 2131759336;
    public static final int gcm_defaultSenderId = 2131759440;
    public static final int google_api_key = 2131759576;
    public static final int google_app_id = 2131759577;
    public static final int google_crash_reporting_api_key = 2131759578;
    public static final int google_storage_bucket = 2131759579;
    /**
     * The three loc_channel fields come from R.string, as the channel fields above do.
     */
    public static final int loc_channel_description;
    public static final int loc_channel_id;
    public static final int loc_channel_name;
    public static final int project_id = 2131760390;
    public static final int search_menu_title = 2131760600;
    public static final int status_bar_notification_info_overflow = 2131760804;
    /**
     * TokendealerClient reads the string with this id and sends it as client_secret in token
     * requests.
     */
    public static final int tokendealer_secret;

    static {
        // These assignments run once, when the class is initialized. Code that reads these fields
        // gets the values at run time instead of copies made at compile time.
        NudgeCore = com.dortevik.DH21377.R.string.NudgeCore;
        NudgePush = com.dortevik.DH21377.R.string.NudgePush;
        NudgeTokendealer = com.dortevik.DH21377.R.string.NudgeTokendealer;
        // This is the only field in the block set from a literal rather than from R.string.
        analytics_write_key = 2131758669;
        application_id = com.dortevik.DH21377.R.string.application_id;
        channel_description = com.dortevik.DH21377.R.string.channel_description;
        channel_id = com.dortevik.DH21377.R.string.channel_id;
        channel_name = com.dortevik.DH21377.R.string.channel_name;
        // firebase_api_key is taken from R.string here, while the other keys above are literal
        // ids.
        firebase_api_key = com.dortevik.DH21377.R.string.firebase_api_key;
        loc_channel_description = com.dortevik.DH21377.R.string.loc_channel_description;
        loc_channel_id = com.dortevik.DH21377.R.string.loc_channel_id;
        loc_channel_name = com.dortevik.DH21377.R.string.loc_channel_name;
        tokendealer_secret = com.dortevik.DH21377.R.string.tokendealer_secret;
    }
}
