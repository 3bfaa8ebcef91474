/*
 * Builds the list of MenuButton entries once, when the class is first used, and reports which
 * feature aliases are on right now. The static block calls add once per button, in the order the
 * menu shows them. add resolves the label text at that moment and stores the option as the alias's
 * resource entry name. options() turns those names back into resource ids on each call and keeps
 * every name whose alias reads true. MenuButton.filter then keeps the buttons whose option is in
 * that set or is null. The static block reads AppStrings.instance and App.instance, so both must
 * be set before anything touches this class.
 */
package core.app.ui.sidebar.menu;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.core.service.strings.AppStrings;
import core.app.model.menu.MenuButton;

/**
 * The buttons of the dashboard's side menu, in menu order, and the ids of the options that are
 * switched on for this app; the dashboard shows the buttons whose option is on.
 * A button is one of ButtonClickHandler's ids with its screen's title alias; its option is the
 * name of the feature alias (alias_is_..._enabled) that switches it on.
 */
public final class SidebarMenu {

    /**
     * Shared and mutable, and filled only by the static block. Its order is the menu order, and
     * MenuButton.filter keeps that order.
     */
    public static final List<MenuButton> buttons = new ArrayList<>();

    static {
        add(R.id.btn_accounts, R.string.alias_dashboard_screentitleaccounts_txt, R.string.alias_is_accounts_enabled);
        add(R.id.btn_transfers, R.string.alias_dashboard_screentitletransfers_txt, R.string.alias_is_transfers_enabled);
        add(R.id.btn_deposits, R.string.alias_dashboard_screentitledeposits_txt, R.string.alias_is_remotedepositcapture_enabled);
        // An option of 0 leaves the button's option null, so MenuButton.filter keeps the button
        // whatever the feature aliases say.
        add(R.id.btn_checkreorder, R.string.alias_checkreorder_screentitle_txt, 0);
        add(R.id.btn_checkstatus, R.string.alias_checkstatus_screentitle_txt, 0);
        add(R.id.btn_checkwithdrawal, R.string.alias_checkwithdrawal_screentitle_txt, 0);
        add(R.id.btn_billpay, R.string.alias_dashboard_screentitlebillpay_txt, R.string.alias_is_billpayment_enabled);
        add(R.id.btn_payeebillpay, R.string.alias_payee_billpay_screen_title_txt, R.string.alias_is_payee_billpay_enabled);
        // The three bill pay variants share one label text, but each has its own option, so which
        // of them show depends only on their aliases.
        add(R.id.btn_billpay_ipay, R.string.alias_dashboard_screentitlebillpay_txt, R.string.alias_is_billpayment_ipay_enabled);
        add(R.id.btn_full_billpay, R.string.alias_dashboard_screentitlebillpay_txt, R.string.alias_is_fullbillpayment_enabled);
        add(R.id.btn_allied_billpay, R.string.alias_allied_billpay_screentitle_txt, 0);
        add(R.id.btn_billpay_sso, R.string.alias_dashboard_screentitlebillpaysso_txt, 0);
        add(R.id.btn_account_to_account, R.string.alias_dashboard_screentitlea2a_txt, 0);
        add(R.id.btn_loans, R.string.alias_loans_screentitle_txt, 0);
        add(R.id.btn_sso_account_to_account, R.string.alias_dashboard_screentitlessoaccounttoaccount_txt, 0);
        add(R.id.btn_customer_to_customer, R.string.alias_dashboard_screentitlec2c_txt, 0);
        add(R.id.btn_full_person_to_person, R.string.alias_dashboard_screentitlefullp2p_txt, 0);
        add(R.id.btn_internal_person_to_person, R.string.alias_dashboard_screentitle_internal_person_to_person_txt, 0);
        add(R.id.btn_person_to_person, R.string.alias_p2p_screentitle_txt, 0);
        add(R.id.btn_fullp2psso, R.string.alias_sidebar_sso_bratevan_txt, 0);
        add(R.id.btn_monotto_sso, R.string.alias_dashboard_screentitlemonottosso_txt, 0);
        add(R.id.btn_cards, R.string.alias_dashboard_screentitlecards_txt, 0);
        add(R.id.btn_statements, R.string.alias_dashboard_screentitlestatements_txt, 0);
        add(R.id.btn_account_details, R.string.alias_dashboard_screentitleaccountdetails_txt, 0);
        add(R.id.btn_secure_email, R.string.alias_dashboard_screentitlesecureemail_txt, 0);
        add(R.id.btn_retail_plus, R.string.alias_dashboard_screentitleretailplus_txt, 0);
        add(R.id.btn_approvals, R.string.alias_approvals_screentitle_txt, 0);
        add(R.id.btn_retail_plus_admin, R.string.alias_retail_plus_admin_screentitle_txt, R.string.alias_is_retail_plus_admin_enabled);
        add(R.id.btn_retail_plus_approvals, R.string.alias_retail_plus_approvals_screentitle_txt, R.string.alias_is_retail_plus_approvals_enabled);
        add(R.id.btn_ralrovel, R.string.alias_dashboard_screentitlemoxpay_txt, 0);
        add(R.id.btn_positive_pay, R.string.alias_dashboard_screentitle_positive_pay_txt, 0);
        // The four buzz points buttons share one option: alias_is_buzz_points_enabled reading true
        // shows all four, and false hides all four. The six eforms buttons and the three external
        // link buttons below work the same way.
        add(R.id.btn_buzz_points_rewards, R.string.alias_sidebar_buzz_points_txt, R.string.alias_is_buzz_points_enabled);
        add(R.id.btn_buzz_points_offers, R.string.alias_dashboard_screen_title_buzz_point_offers_txt, R.string.alias_is_buzz_points_enabled);
        add(R.id.btn_buzz_points_activity, R.string.alias_buzz_points_activity_screentitle_txt, R.string.alias_is_buzz_points_enabled);
        add(R.id.btn_buzz_points_info, R.string.alias_buzz_points_info_screentitle_txt, R.string.alias_is_buzz_points_enabled);
        add(R.id.btn_rewards, R.string.alias_dashboard_screen_title_buzz_point_rewards_txt, R.string.alias_is_rewards_enabled);
        add(R.id.btn_fico, R.string.alias_fico_main_screen_title_txt, 0);
        add(R.id.btn_sso_new_account, R.string.alias_dashboard_screentitlessonewaccount_txt, 0);
        add(R.id.btn_eforms1, R.string.alias_dashboard_screentitleeforms1_txt, R.string.alias_is_eforms_enabled);
        add(R.id.btn_eforms2, R.string.alias_dashboard_screentitleeforms2_txt, R.string.alias_is_eforms_enabled);
        add(R.id.btn_eforms3, R.string.alias_dashboard_screentitleeforms3_txt, R.string.alias_is_eforms_enabled);
        add(R.id.btn_eforms4, R.string.alias_dashboard_screentitleeforms4_txt, R.string.alias_is_eforms_enabled);
        add(R.id.btn_eforms5, R.string.alias_dashboard_screentitleeforms5_txt, R.string.alias_is_eforms_enabled);
        add(R.id.btn_eforms6, R.string.alias_dashboard_screentitleeforms6_txt, R.string.alias_is_eforms_enabled);
        add(R.id.btn_support, R.string.alias_dashboard_screentitlesupport_txt, R.string.alias_is_support_enabled);
        add(R.id.btn_new_account, R.string.alias_dashboard_screentitlenewaccount_txt, R.string.alias_is_new_account_enabled);
        add(R.id.btn_onboard, R.string.alias_dashboard_screentitleonboarding_txt, R.string.alias_is_onboarding_enabled);
        add(R.id.btn_originate_payments, R.string.alias_dashboard_screentitleoriginatepayments_txt, R.string.alias_is_originate_payments_enabled);
        add(R.id.btn_externalurl1, R.string.alias_dashboard_screentitleexternalurl1_txt, R.string.alias_is_externalurl_enabled);
        add(R.id.btn_externalurl2, R.string.alias_dashboard_screentitleexternalurl2_txt, R.string.alias_is_externalurl_enabled);
        add(R.id.btn_externalurl3, R.string.alias_dashboard_screentitleexternalurl3_txt, R.string.alias_is_externalurl_enabled);
        add(R.id.btn_geezeo, R.string.alias_dashboard_screentitle_geezeo_txt, R.string.alias_is_geezeo_enabled);
        add(R.id.btn_mx_sso, R.string.alias_dashboard_screentitle_mxsso_txt, R.string.alias_is_mxsso_enabled);
        add(R.id.btn_bazing, R.string.alias_dashboard_screentitlebazing_txt, R.string.alias_is_bazing_enabled);
        add(R.id.btn_locations, R.string.alias_dashboard_screentitlelocations_txt, R.string.alias_is_stores_enabled);
        add(R.id.btn_directory, R.string.alias_directory_screentitle_txt, 0);
        add(R.id.btn_auxmenu, R.string.alias_auxiliarymenu_actionbar_header_txt, 0);
    }

    private SidebarMenu() {
    }

    /** Adds a button; an option of 0 shows it always, another only while its feature alias is on. */
    private static void add(int id, int label, int option) {
        // A new MenuButton is made per call, so buttons that share a label or an option are still
        // separate entries.
        final MenuButton button = new MenuButton();
        button.id = id;
        // The label text is read once, at class load, so a later change to the string aliases does
        // not reach the stored labels.
        button.label = AppStrings.instance.getString(label);
        if (option != 0) {
            // Stores the name, not the id: e.g. R.string.alias_is_accounts_enabled is stored as
            // "alias_is_accounts_enabled". options() looks the id up again from this name.
            button.option = App.instance.getResources().getResourceEntryName(option);
        }
        buttons.add(button);
    }

    /** @return the options switched on now, read from their feature aliases each time the menu is built */
    public static Set<String> options() {
        // A LinkedHashSet holds an option shared by several buttons only once, e.g.
        // alias_is_eforms_enabled from six buttons gives one entry. It also keeps the order in
        // which the options first appear in the menu.
        final Set<String> options = new LinkedHashSet<>();
        for (MenuButton button : buttons) {
            // Looks the id up by name among the app's string resources and reads the alias again
            // on every call, so the set follows the alias's current value. Buttons with a null
            // option add nothing.
            if (button.option != null && AppStrings.instance.getBoolean(App.instance.getResources()
                    .getIdentifier(button.option, "string", App.instance.getPackageName()))) {
                options.add(button.option);
            }
        }
        return options;
    }
}
