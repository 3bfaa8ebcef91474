package app.cards.legacy.list;

import android.view.View;

import com.dortevik.DH21377.R;

import app.base.fragment.CallAwareFragment;
import app.cards.legacy.CardControl;
import app.core.model.cards.BankCard;
import app.dialog.CardOptionButton;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one option button of a legacy card (a limit or feature switch). Tapping it asks the card
 * screen's prompt dialog to confirm the change: the dialog's payload maps the card to the dialog
 * tag of the option and the option's key, which LegacyCardsFragment reads when a button is pressed.
 */
public class CardOptionViewHolder {

    public final CardOptionButton button;

    public CardOptionViewHolder(final CardOptionButton button) {
        this.button = button;
    }

    public void bind(final BankCard.BankCardOption option, final BankCard card,
            final CallAwareFragment fragment, final ResultDialog promptController) {
        button.setLabel(option.label);
        button.setToggleEnabled(card.enabled);
        button.setToogleOn(option.enabled);
        button.setOnClickListener((View v) -> {
            final List<String> settings = new ArrayList<>();
            settings.add(dialogTag(option.key));
            settings.add(option.key);
            final HashMap<BankCard, List<String>> payload = new HashMap<>();
            payload.put(card, settings);
            promptController.setSerializablePayload(payload);
            // The prompt asks about the control tapped (its texts are the CardControl's): a limit
            // that is on offers turning it off.
            final CardControl control = new CardControl(option);
            final DialogBuilder prompt = promptController.getPromptConfig();
            if (control.dialog instanceof BankCard.BankCardOption.SimpleToggleSpec) {
                final BankCard.BankCardOption.SimpleToggleSpec toggle = (BankCard.BankCardOption.SimpleToggleSpec) control.dialog;
                prompt.setMessage(option.enabled ? toggle.offMessageRes : toggle.messageRes);
            } else if (control.dialog != null) {
                prompt.setMessage(((BankCard.BankCardOption.DialogFeatureSpec) control.dialog).messageRes);
            }
            prompt.setPositiveButton(R.string.alias_global_usermsgbuttonconfirm_txt);
            prompt.setNegativeButton(R.string.alias_global_usermsgbuttoncancel_txt);
            promptController.showOnce(fragment.getFragmentManager());
        });
    }

    /** The tag LegacyCardsFragment switches on for the option's key. */
    public static String dialogTag(final String key) {
        switch (key) {
            case "dailyAtmLimitToggle":
                return "com.dortevik.DIALOG_FRAGMENT_TOGGLE_ATM_INCREASE";
            case "foreignTransactionsToggle":
                return "com.dortevik.DIALOG_FRAGMENT_TOGGLE_FOREIGN_INCREASE";
            case "dailyPosLimitToggle":
                return "com.dortevik.DIALOG_FRAGMENT_TOGGLE_PURCHASE_LIMIT_INCREASE";
            default:
                return "com.dortevik.DIALOG_FRAGMENT_ENABLE_FEATURE";
        }
    }
}
