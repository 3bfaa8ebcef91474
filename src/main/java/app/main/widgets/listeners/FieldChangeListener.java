package app.main.widgets.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;

import app.dorvonor.dialog.DorvoNorDialog;

/**
 * Watches a text banking phone number field: its check box can be turned on only while the field
 * holds a number.
 */
public class FieldChangeListener implements TextWatcher {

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
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }


    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable text) {
        checkBox.setEnabled(text.length() != 0);
    }
}
