/*
 * Hands a tap on the save button to the email screen's saveEmailAddresses. It passes the addresses
 * captured when the listener was built together with the two live input fields, so the screen can
 * compare old and new values. The listener keeps no state beyond these references, all fixed at
 * construction.
 */
package sdk.core.ui.alerts.delivery;

import android.view.View;
import android.widget.EditText;

import com.dortevik.app.alerts.activity.ConfigureEmailActivity;

import app.core.service.strings.AppStrings;

/**
 * The save button of the alert email screen: saves the entered addresses, compared with the ones
 * the screen opened with.
 */
public class SaveEmailClickListener implements View.OnClickListener {

    public final ConfigureEmailActivity activity;
    /**
     * The addresses as they stood when the listener was created; they stay fixed while the fields
     * change, so they act as the baseline.
     */
    public final String prevPrimary;
    public final String prevSecondary;
    public final EditText primaryField;
    public final EditText secondField;
    public final AppStrings strings;


    public SaveEmailClickListener(ConfigureEmailActivity activity, String prevPrimary, String prevSecondary,
                                  EditText primaryField, EditText secondField, AppStrings strings) {
        this.activity = activity;
        this.prevPrimary = prevPrimary;
        this.prevSecondary = prevSecondary;
        this.primaryField = primaryField;
        this.secondField = secondField;
        this.strings = strings;
    }


    @Override
    public void onClick(View view) {
        activity.saveEmailAddresses(prevPrimary, prevSecondary, primaryField, secondField, strings, view);
    }
}
