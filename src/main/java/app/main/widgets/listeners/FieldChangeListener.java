package app.main.widgets.listeners;

import android.text.Editable;
import android.widget.CheckBox;

import app.calronex.text.TextChangeWatcher;
import app.dorvonor.dialog.DorvoNorDialog;

/**
 * Watches a text banking phone number field: its check box can be turned on only while the field
 * holds a number.
 */
public class FieldChangeListener extends TextChangeWatcher {

    public final DorvoNorDialog dialog;

    /** The check box that enables the number. */
    public final CheckBox checkBox;

    /** Which number the field holds: 1 primary, 2 secondary. */
    public final int number;


    public FieldChangeListener(DorvoNorDialog dialog, CheckBox checkBox, int number) {
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.number = number;
    }


    @Override
    public void afterTextChanged(Editable text) {
        checkBox.setEnabled(text.length() != 0);
    }
}
