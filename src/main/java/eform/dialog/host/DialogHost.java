package eform.dialog.host;

import eform.dialog.EFormDialogFragment;

/**
 * Activity that hosts eform dialogs and is told when one of them closes or is cancelled.
 */
public interface DialogHost {

    void onEformClosed(EFormDialogFragment fragment);

    /**
     * The pending action that a dialog was to replay after login was dropped.
     */
    void onPendingCleared();

    /**
     * @return the results (login dialog result codes) that the host's dialogs report
     */
    j.e_2<Integer> getResultObservable();

    /**
     * A cancelled eform dialog is closed like any other.
     */
    default void onDialogCancelled(EFormDialogFragment fragment) {
        onEformClosed(fragment);
    }
}
