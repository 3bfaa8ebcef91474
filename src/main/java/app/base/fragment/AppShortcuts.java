/*
 * Declares the fixed set of home-screen shortcut entries as one static array of nine ShortcutItem
 * values. Each entry pairs string-resource ids for an image, an enabled flag, a label and a
 * precedence with the canonical class name of the screen it opens, plus two boolean flags whose
 * meaning belongs to ShortcutItem. Because the destination is stored as a name string, entries can
 * point at activities and fragments alike.
 */
package app.base.fragment;

import com.dortevik.DH21377.R;
import com.dortevik.app.deposits.activity.CreateDepositActivity;
import com.dortevik.app.location.activity.LocationsActivity;
import com.dortevik.app.transfer.standard.activity.TransferCreateActivity;

import app.accountdetails.transactions.AccountDetailsFragment;
import billpay.ipay.BillPayIpayFragment;
import app.billpay.main.BillPayFragment;
import app.contactus.ContactUsFragment;
import app.data.ShortcutItem;
import app.melnelix.ui.MelneLixPayFragment;

/**
 * Only a holder for the static table below; it has no other members.
 */
public class AppShortcuts {
    /**
     * Entries sit in array order. The full bill pay and iPay entries share the same image and
     * label resources and differ only in enabled flag, destination and precedence. The first flag
     * is true only for the contact entry. The last flag is false for the three activity
     * destinations and for the contact entry. Adding an entry means supplying all five resources
     * and a destination class name.
     */
    public static final ShortcutItem[] shortcuts = new ShortcutItem[]   {
            new ShortcutItem(false, R.string.alias_app_shortcuts_accountsbutton_img, R.string.alias_is_accounts_enabled, R.string.alias_app_shortcuts_accountsbutton_txt,
                    AccountDetailsFragment.class.getCanonicalName(), R.string.alias_app_shortcuts_precedence_accounts, true),

            new ShortcutItem(false,  R.string.alias_app_shortcuts_movemoneybutton_img, R.string.alias_is_transfers_enabled, R.string.alias_app_shortcuts_movemoneybutton_txt,
                    TransferCreateActivity.class.getCanonicalName(), R.string.alias_app_shortcuts_precedence_movemoney, false),

            new ShortcutItem(false, R.string.alias_app_shortcuts_depositbutton_img, R.string.alias_is_remotedepositcapture_enabled, R.string.alias_app_shortcuts_depositbutton_txt,
                    CreateDepositActivity.class.getCanonicalName(), R.string.alias_app_shortcuts_precedence_deposit, false),

            new ShortcutItem(false, R.string.alias_app_shortcuts_billpaybutton_img, R.string.alias_is_billpayment_enabled, R.string.alias_app_shortcuts_billpaybutton_txt,
                    BillPayFragment.class.getCanonicalName(), R.string.alias_app_shortcuts_precedence_billpay, true),

            new ShortcutItem(false, R.string.alias_app_shortcuts_fullbillpaybutton_img, R.string.alias_is_fullbillpayment_enabled, R.string.alias_app_shortcuts_fullbillpaybutton_txt,
                    app.raltevia.BillPayFragment.class.getCanonicalName(), R.string.alias_app_shortcuts_precedence_raltevia, true),

            new ShortcutItem(false, R.string.alias_app_shortcuts_fullbillpaybutton_img, R.string.alias_is_billpayment_ipay_enabled, R.string.alias_app_shortcuts_fullbillpaybutton_txt,
                    BillPayIpayFragment.class.getCanonicalName(), R.string.alias_app_shortcuts_precedence_billpay_ipay, true),

            new ShortcutItem(false, R.string.alias_app_shortcuts_payeebillpaybutton_img, R.string.alias_is_payee_billpay_enabled, R.string.alias_app_shortcuts_payeebillpaybutton_txt,
                    MelneLixPayFragment.class.getCanonicalName(), R.string.alias_app_shortcuts_precedence_payee_billpay, true),

            new ShortcutItem(false, R.string.alias_app_shortcuts_locatebutton_img, R.string.alias_is_stores_enabled, R.string.alias_app_shortcuts_locatebutton_txt,
                    LocationsActivity.class.getCanonicalName(), R.string.alias_app_shortcuts_precedence_locate, false),

            new ShortcutItem(true, R.string.alias_app_shortcuts_contactbutton_img, R.string.alias_is_contactus_enabled, R.string.alias_app_shortcuts_contactbutton_txt,
                    ContactUsFragment.class.getCanonicalName(), R.string.alias_app_shortcuts_precedence_contact, false)};
}
