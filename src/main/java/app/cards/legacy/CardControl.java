/*
 * Builds the display data for one card-control button from a BankCardOption: an image resource id,
 * a label resource id and the ControlAction used when the control is chosen. The constructor
 * copies the option's key and fills the other three fields by matching that key against six fixed
 * strings. The three toggle keys get a SimpleToggleSpec made of two string resources and a dialog
 * tag. The three filter keys get a DialogFeatureSpec that also carries the key, the activity class
 * to open, a callback that reads data from the BankCard, and a number.
 */
package app.cards.legacy;

import com.dortevik.DH21377.R;
import com.dortevik.app.cards_legacy.activity.LegacyCardsMerchantControlsActivity;
import com.dortevik.app.cards_legacy.activity.LegacyCardsSpendingLimitActivity;
import com.dortevik.app.cards_legacy.activity.LegacyCardsTransactionControlsActivity;

import app.core.model.cards.BankCard;
import app.core.model.cards.BankCard.BankCardOption;
import app.login.ControlCallback;

import java.io.Serializable;

/**
 * Class to map control keys to context specific UI values
 */
@Deprecated
public class CardControl implements Serializable {

    /**
     * Copied unchanged from the option and used as the switch selector, so it matches the option's
     * key even when no case applies.
     */
    public String key;
    /**
     * Holds a string resource id (R.string), not a drawable id, and stays 0 when the key is
     * unknown.
     */
    public int imageRes;
    /**
     * Also a string resource id, and also 0 for an unknown key.
     */
    public int labelRes;
    /**
     * Stays null when the key matches none of the cases.
     */
    public BankCardOption.ControlAction dialog;

    public CardControl(BankCardOption option) {
        key = option.key;
        // Switching on a String throws NullPointerException if option.key is null, and the match
        // is exact and case-sensitive.
        switch (key) {
            case "dailyAtmLimitToggle":
                imageRes = R.string.alias_cards_grid_button_atm_increase_img;
                labelRes = R.string.alias_cards_grid_button_atm_increase_label_txt;
                // Each toggle case passes a prompt string resource, its own dialog tag and a
                // second prompt string resource, and has no activity or callback.
                dialog = new BankCardOption.SimpleToggleSpec(R.string.alias_cards_atmincreasepopup_txt,
                        "com.dortevik.DIALOG_FRAGMENT_TOGGLE_ATM_INCREASE", R.string.alias_cards_userprompttoggleatmlimitoff_txt);
                break;
            case "dailyPosLimitToggle":
                imageRes = R.string.alias_cards_grid_button_limit_increase_img;
                labelRes = R.string.alias_cards_grid_button_limit_increase_label_txt;
                dialog = new BankCardOption.SimpleToggleSpec(R.string.alias_cards_limitincreasepopup_txt,
                        "com.dortevik.DIALOG_FRAGMENT_TOGGLE_PURCHASE_LIMIT_INCREASE",
                        R.string.alias_cards_userprompttogglepurchaselimitoff_txt);
                break;
            case "foreignTransactionsToggle":
                imageRes = R.string.alias_cards_grid_button_foreign_img;
                labelRes = R.string.alias_cards_grid_button_foreign_label_txt;
                dialog = new BankCardOption.SimpleToggleSpec(R.string.alias_cards_foreigntransactionspopup_txt,
                        "com.dortevik.DIALOG_FRAGMENT_TOGGLE_FOREIGN_INCREASE", R.string.alias_cards_userprompttoggleforeignoff_txt);
                break;
            case "filterMerchantTypes":
                imageRes = R.string.alias_cards_grid_button_merchants_img;
                labelRes = R.string.alias_cards_grid_button_merchants_label_txt;
                // All three filter cases share one dialog tag but differ in the key string, target
                // activity, callback and trailing number (11, 12 and 10).
                dialog = new BankCardOption.DialogFeatureSpec(R.string.alias_cards_user_msg_enable_merchant_txt,
                        "com.dortevik.DIALOG_FRAGMENT_ENABLE_FEATURE",
                        "filterMerchantTypes",
                        LegacyCardsMerchantControlsActivity.class,
                        new ControlCallback<BankCard, Object>() {
                            @Override
                            public Object call(BankCard card) {
                                // The callback's result is typed Object, so the receiver gets the
                                // merchant controls without their static type.
                                return card.getMerchantControls();
                            }
                        }, 11);
                break;
            case "filterTransactionTypes":
                imageRes = R.string.alias_cards_grid_button_transactions_img;
                labelRes = R.string.alias_cards_grid_button_transactions_label_txt;
                // The callback here returns the card's transaction controls instead.
                dialog = new BankCardOption.DialogFeatureSpec(R.string.alias_cards_user_msg_enable_transaction_txt,
                        "com.dortevik.DIALOG_FRAGMENT_ENABLE_FEATURE",
                        "filterTransactionTypes",
                        LegacyCardsTransactionControlsActivity.class,
                        new ControlCallback<BankCard, Object>() {
                            @Override
                            public Object call(BankCard card) {
                                return card.getTransactionControls();
                            }
                        }, 12);
                break;
            case "filterTransactionAmount":
                imageRes = R.string.alias_cards_grid_button_spending_img;
                labelRes = R.string.alias_cards_grid_button_spending_label_txt;
                dialog = new BankCardOption.DialogFeatureSpec(R.string.alias_cards_user_msg_enable_spendinglimit_txt,
                        "com.dortevik.DIALOG_FRAGMENT_ENABLE_FEATURE",
                        "filterTransactionAmount",
                        LegacyCardsSpendingLimitActivity.class,
                        new ControlCallback<BankCard, Void>() {
                            @Override
                            public Void call(BankCard object) {
                                return null;
                            }
                        }, 10);
                break;

            // An unknown key still yields an object, with both resource ids 0 and dialog null.
            default:
                break;
        }
    }
}
