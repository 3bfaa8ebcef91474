package com.dortevik.app.accountdetails.activity;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.mobile.data.model.account.Account2;
import shared.app.ui.detail.BaseActivity;

/**
 * The details of the account in "com.dortevik.extra.ACCOUNT", opened from the row menu of
 * AccountDetailsFragment: its name and number, type and balances. Going back returns to the
 * accounts unchanged.
 */
public class AccountDetails extends BaseActivity {

    @Override
    public String getScreenTitle() {
        return AppStrings.instance.getString(R.string.alias_accountpane_see_details_txt);
    }

    @Override
    public void populateScreen() {
        final Account2 account = (Account2) getIntent().getSerializableExtra("com.dortevik.extra.ACCOUNT");
        addTwoLineHeader(account.formattedNumber, account.name);
        addRow(AppStrings.instance.getString(R.string.alias_accountdetails_account_type_label_txt), account.type);
        if (account.balances != null) {
            addDetailRow(AppStrings.instance.getString(R.string.alias_accountdetails_current_balance_label_txt),
                    account.balances.current.amount);
            addDetailRow(AppStrings.instance.getString(R.string.alias_accountdetails_available_balance_label_txt),
                    account.balances.available.amount);
        }
    }
}
