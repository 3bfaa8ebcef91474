/*
 * Lists the session's accounts from App.instance's config in a single-choice AlertDialog and
 * preselects the one whose id matches the stored preference. A tap stores that id, passes it to
 * PersonalizeFragment.sendAccountUpdate and dismisses the dialog. Cancel leaves the preference
 * unchanged.
 */
package app.dorvonor.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import java.util.ArrayList;
import java.util.List;

import app.core.model.account.Account;
import app.core.service.strings.AppStrings;

import d.l.d.c_2;

import settings.personalize.PersonalizeFragment;

/**
 * Lets the user pick the primary account among the accounts of the session. The choice is kept in
 * the default preferences under "com.dortevik.PRIMARY_ACCOUNT" as the account id.
 */
public class PrimaryAccountDialog extends c_2 {

    public static final String TAG = PrimaryAccountDialog.class.getCanonicalName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Account> accounts = new ArrayList<>();
        // The accounts list is untyped here. Entries that are not Account are skipped, so the
        // indexes of names and of the click's which refer to the filtered list.
        for (Object account : (List<?>) App.instance.getConfig().getAccountData().accounts) {
            if (account instanceof Account) {
                accounts.add((Account) account);
            }
        }
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String current = preferences.getString("com.dortevik.PRIMARY_ACCOUNT", null);
        CharSequence[] names = new CharSequence[accounts.size()];
        // -1 leaves no item checked, as when nothing is stored yet or the stored id matches none
        // of the listed accounts.
        int checked = -1;
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);
            // A nickname takes precedence over the name. Only a null nickname falls back, so an
            // empty nickname is shown as an empty row.
            names[i] = account.nickname != null ? account.nickname : account.name;
            if (account.id != null && account.id.equals(current)) {
                checked = i;
            }
        }
        return new android.app.AlertDialog.Builder(getActivity())
                .setTitle(AppStrings.instance.getString(R.string.alias_personalize_titleprimaryaccount_txt))
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    preferences.edit().putString("com.dortevik.PRIMARY_ACCOUNT", accounts.get(which).id).apply();
                    ((PersonalizeFragment) getActivity().getSupportFragmentManager()
                            .findFragmentByTag(PersonalizeFragment.TAG)).sendAccountUpdate(accounts.get(which).id);
                    dialog.dismiss();
                })
                .setNegativeButton(AppStrings.instance.getString(R.string.alias_global_usermsgbuttoncancel_txt), null)
                .create();
    }
}
