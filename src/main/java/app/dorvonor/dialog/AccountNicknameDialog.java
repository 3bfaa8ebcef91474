/*
 * Builds an edit form for one Account read from the arguments: an EditText prefilled with its
 * nickname and a CheckBox set to its hidden flag, each gated by an AppStrings boolean. The
 * listener passed to builder.c finds PersonalizeFragment by its tag and sends an
 * AccountNicknameRequest with the id, the typed nickname and the checkbox state as a string. The
 * cancel-text listener is null.
 */
package app.dorvonor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dortevik.DH21377.R;

import app.core.model.account.Account;
import app.core.service.strings.AppStrings;
import app.service.request.AccountNicknameRequest;
import settings.personalize.PersonalizeFragment;

import d.l.d.c_2;

/**
 * Edits the nickname of the account in "com.dortevik.extra.ACCOUNT" and, when hiding accounts is
 * enabled, whether it is hidden. Saving sends AccountNicknameRequest through the settings screen,
 * which shows the result.
 */
public class AccountNicknameDialog extends c_2 {

    public static final String TAG = AccountNicknameDialog.class.getCanonicalName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Account account = (Account) getArguments().getSerializable("com.dortevik.extra.ACCOUNT");
        AppStrings strings = AppStrings.instance;
        LinearLayout fields = new LinearLayout(getActivity());
        fields.setOrientation(LinearLayout.VERTICAL);
        final EditText nickname = new EditText(getActivity());
        nickname.setText(account.nickname);
        // When nickname editing is off, the field stays on screen but disabled, so the current
        // nickname is sent back unchanged.
        nickname.setEnabled(strings.getBoolean(R.string.alias_is_accountnickname_enabled));
        fields.addView(nickname);
        final CheckBox hidden = new CheckBox(getActivity());
        hidden.setText(strings.getString(R.string.alias_accountpane_hide_detail_txt));
        // The checkbox is always created and preset, even when it is not added to the layout, so
        // the request then carries the account's existing hidden value, e.g. "true" or "false".
        hidden.setChecked(account.hidden);
        if (strings.getBoolean(R.string.alias_is_hideaccount_enabled)) {
            fields.addView(hidden);
        }
        d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(getActivity());
        builder.a.f = account.name;
        builder.a(fields);
        builder.c(strings.getString(R.string.alias_global_usermsgbuttonconfirm_txt), (dialog, which) -> {
            PersonalizeFragment settings = (PersonalizeFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag(PersonalizeFragment.TAG);
            // When no fragment is found under PersonalizeFragment.TAG, confirming sends nothing.
            if (settings != null) {
                settings.getCallManager().send(new AccountNicknameRequest(account.id,
                        nickname.getText().toString(), String.valueOf(hidden.isChecked())));
            }
        });
        builder.a(strings.getString(R.string.alias_global_usermsgbuttoncancel_txt), null);
        return builder.a();
    }
}
