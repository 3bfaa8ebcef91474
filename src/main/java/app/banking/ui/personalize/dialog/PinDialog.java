/*
 * Builds an AlertDialog whose view stacks two digit-only masked fields. The continue button reads
 * both fields only when tapped, so it checks what is typed at that moment. Cancel passes a null
 * listener, so tapping it only dismisses the dialog.
 */
package app.banking.ui.personalize.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.service.request.PinCreateRequest;
import settings.personalize.PersonalizeFragment;

/**
 * Asks for a new login PIN twice. Matching entries turn PIN login on through PinCreateRequest;
 * entries that differ show the settings screen's PIN mismatch dialog (604).
 */
public class PinDialog extends AlertDialog {

    public PinDialog(final PersonalizeFragment fragment, Context context) {
        super(context);
        AppStrings strings = AppStrings.instance;
        setTitle(strings.getString(R.string.alias_personalize_titlepinenable_txt));
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        final EditText pin = pinField(context);
        final EditText confirm = pinField(context);
        fields.addView(pin);
        fields.addView(confirm);
        setView(fields);
        setButton(DialogInterface.BUTTON_POSITIVE, strings.getString(R.string.alias_global_usermsgbuttoncontinue_txt),
                (dialog, which) -> {
                    String first = pin.getText().toString();
                    // An empty first entry also fails this test, so two blank fields show dialog
                    // 604 rather than sending an empty PIN.
                    if (!first.isEmpty() && first.equals(confirm.getText().toString())) {
                        fragment.getCallManager().send(new PinCreateRequest(first));
                    } else {
                        fragment.showDialogById(604);
                    }
                });
        setButton(DialogInterface.BUTTON_NEGATIVE, strings.getString(R.string.alias_global_usermsgbuttoncancel_txt),
                (DialogInterface.OnClickListener) null);
    }

    private static EditText pinField(Context context) {
        EditText field = new EditText(context);
        // Number class with the password variation gives a digit keypad and masks what is typed.
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return field;
    }
}
