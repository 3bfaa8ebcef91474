package app.core.feature.eform.action;

import app.core.data.model.eform.FormButton;
import app.core.feature.eform.listener.EFormListener;

import eform.dialog.EFormDialogFragment;

/**
 * Handles the buttons of an eform dialog.
 */
public interface EFormActionHandler extends EFormListener {

    /**
     * A button was pressed and the answers passed validation (unless the button skips it).
     *
     * @param dialog the eform dialog
     * @param button the pressed button, or null when the form was submitted without one
     */
    void onButtonClicked(EFormDialogFragment dialog, FormButton button);
}
