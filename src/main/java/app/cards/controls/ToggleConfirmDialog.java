/*
 * Pairs a result dialog, fetched or created under the tag "confirmToggleStatusDialog", with a
 * ToggleStatusAction that fills in and shows that dialog for a card.
 */
package app.cards.controls;

import androidx.fragment.app.FragmentManager;

import app.core.domain.banking.support.view.utils.Analytics;
import app.dialog.ResultDialog;

import j.o.b_2;

public final class ToggleConfirmDialog {
    public final ResultDialog dialog;
    public final b_2<CardItem> confirmAction;

    public ToggleConfirmDialog(final FragmentManager fragmentManager) {
        dialog =
                ResultDialog.getOrCreate(fragmentManager, "confirmToggleStatusDialog", Analytics.getDialogFactory());

        confirmAction = new ToggleStatusAction(this, dialog, fragmentManager);
    }
}
