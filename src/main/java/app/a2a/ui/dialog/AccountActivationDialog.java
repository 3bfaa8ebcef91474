/*
 * Builds a dialog with a title, a last-name field and a numeric masked field, plus confirm and
 * cancel buttons. On confirm it passes the account id from its arguments and the text of both
 * fields, exactly as typed, to the listener read from the same arguments. Cancel calls no handler.
 */
package app.a2a.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dortevik.DH21377.R;

import java.io.Serializable;

import app.core.service.strings.AppStrings;

import d.l.d.c_2;

/**
 * Activates an external account: asks for the account holder's last name and the last four digits
 * of the SSN and hands them, with the id in "com.dortevik.extra.ACCOUNT_ID", to the listener in
 * "com.dortevik.extra.LISTENER".
 */
public class AccountActivationDialog extends c_2 {

    /**
     * Serializable so that it can be stored in the dialog's argument bundle; the dialog itself is
     * passed back along with the values.
     */
    public interface ActivationListener extends Serializable {
        void onActivate(AccountActivationDialog dialog, String accountId, String lastName, String ssnLast4);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String accountId = getArguments().getString("com.dortevik.extra.ACCOUNT_ID");
        final ActivationListener listener =
                (ActivationListener) getArguments().getSerializable("com.dortevik.extra.LISTENER");
        AppStrings strings = AppStrings.instance;
        LinearLayout fields = new LinearLayout(getActivity());
        fields.setOrientation(LinearLayout.VERTICAL);
        final EditText lastName = new EditText(getActivity());
        lastName.setHint(strings.getString(R.string.alias_a2a_activate_lastname_hint_txt));
        final EditText ssnLast4 = new EditText(getActivity());
        ssnLast4.setHint(strings.getString(R.string.alias_a2a_activate_ssn_hint_txt));
        // The number class with the password variation accepts digits and masks them while they
        // are typed.
        ssnLast4.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        fields.addView(lastName);
        fields.addView(ssnLast4);
        d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(getActivity());
        builder.a.f = strings.getString(R.string.alias_a2a_activate_title_txt);
        builder.a(fields);
        // The fields are read only when confirm is pressed, so the listener gets their text at
        // that moment; with no listener, the press calls nothing here.
        builder.c(strings.getString(R.string.alias_global_usermsgbuttonconfirm_txt), (dialog, which) -> {
            if (listener != null) {
                listener.onActivate(this, accountId, lastName.getText().toString(), ssnLast4.getText().toString());
            }
        });
        builder.a(strings.getString(R.string.alias_global_usermsgbuttoncancel_txt), null);
        return builder.a();
    }
}
