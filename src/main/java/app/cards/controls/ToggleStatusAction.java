/*
 * Prepares and shows the toggle confirmation dialog for a card, taking its title from the card's
 * current state and attaching the card as the dialog payload.
 */
package app.cards.controls;

import com.dortevik.DH21377.R;

import androidx.fragment.app.FragmentManager;

import app.dialog.ResultDialog;
import app.core.service.strings.AppStrings;

import j.o.b_2;

public class ToggleStatusAction implements b_2 {
    public final ResultDialog dialog;
    public final FragmentManager fragmentManager;

    @Override
    public void a(Object argument) {
        final CardItem card = (CardItem) argument;

        final AppStrings strings = AppStrings.instance;
        final String disableMessage = strings.getString(R.string.alias_cards_toggle_status_disable_txt);
        final String enableMessage = strings.getString(R.string.alias_cards_toggle_status_enable_txt);
        // A selected card gets the disable text and an unselected one the enable text, matching
        // the negated flag that ControlStatusTransformer sends.
        final String title = card.selected ? disableMessage : enableMessage;

        dialog.getOptions().title = title;
        // The card is attached before showOnce, so the payload is in place when the dialog
        // appears.
        dialog.setSerializablePayload(card);

        dialog.showOnce(fragmentManager);
    }

    public ToggleStatusAction(final ToggleConfirmDialog disableConfirmDialog,
                              final ResultDialog dialog,
                              final FragmentManager fragmentManager) {
        this.dialog = dialog;
        this.fragmentManager = fragmentManager;
    }
}
