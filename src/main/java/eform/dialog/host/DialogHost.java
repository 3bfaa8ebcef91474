package eform.dialog.host;

import eform.dialog.EFormDialogFragment;

/**
 * Activity that hosts eform dialogs and is told when one of them closes or is cancelled.
 */
public interface DialogHost {

    void onEformClosed(EFormDialogFragment fragment);

    /**
     * A cancelled eform dialog is closed like any other.
     */
    default void onDialogCancelled(EFormDialogFragment fragment) {
        onEformClosed(fragment);
    }
}
