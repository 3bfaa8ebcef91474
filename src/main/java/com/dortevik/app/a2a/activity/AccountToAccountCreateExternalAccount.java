/*
 * Adds four rows to the form: name, routing number, account number and an account type spinner.
 * The done button sends a CreateExternalAccountRequest only when scrollToFirstInvalid returns
 * true. The answer to request code 2 ends the activity with the server's own result code and its
 * text.
 */
package com.dortevik.app.a2a.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.RowType;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.service.request.CreateExternalAccountRequest;
import lib.mobile.model.data.moxpay.AccountType;
import ui.form.widget.FormField;
import ui.spinner.NamedSpinnerItem;

import java.util.Arrays;

/**
 * Adds an external account: its name, routing number, account number and type. The server's
 * answer closes the screen with its code (200 added, 201 refused) and text for the caller.
 */
public class AccountToAccountCreateExternalAccount extends BaseFormActivity {

    public FormField nameField;
    public FormField routingField;
    public FormField accountNumberField;
    public SpinnerComponent<AccountType> accountTypeSpinner;

    @Override
    public void initLayout() {
        Analytics.setScreenTitle(this, AppStrings.INSTANCE.getString(R.string.alias_a2a_addaccount_txt), false);
        // Each row is added with a label, a key ("name", "routing", "number", "type") and a row
        // type that sets how it is entered.
        nameField = addSelectorField(AppStrings.INSTANCE.getString(R.string.alias_a2a_label_account_name_txt), "name", RowType.PAYEE);
        routingField = addSelectorField(AppStrings.INSTANCE.getString(R.string.alias_ralrovel_createpayment_routing_number_label_txt), "routing", RowType.ROUTING);
        accountNumberField = addSelectorField(AppStrings.INSTANCE.getString(R.string.alias_ralrovel_createpayment_account_number_label_txt), "number", RowType.NUMBER_GENERIC);
        accountTypeSpinner = addSpinnerRow(AppStrings.INSTANCE.getString(R.string.alias_accountdetails_account_type_label_txt),
                "type", new NamedSpinnerItem(), RowType.SPINNER_GENERIC);
        // The spinner offers every AccountType constant, in declaration order.
        accountTypeSpinner.setData(Arrays.asList(AccountType.values()));
    }

    @Override
    public void onInitialLoad(boolean initialLoad) {
    }

    @Override
    public void styleDoneButton(MaterialButton doneButton) {
        doneButton.setOnClickListener(v -> {
            // Nothing is sent when scrollToFirstInvalid returns false.
            if (scrollToFirstInvalid()) {
                // The account type goes as its enum constant name, or as null when nothing is
                // picked in the spinner.
                getCallManager().execute(new CreateExternalAccountRequest(nameField.getValue(), routingField.getValue(),
                        accountNumberField.getValue(), accountTypeSpinner.getValue() == null ? null : accountTypeSpinner.getValue().name()));
            }
        });
    }

    /** Hands the answer's code and text to the caller (AccountToAccountFragment's request 1000). */
    @Override
    public void onServiceResult(int requestCode, int resultCode, Bundle result) {
        // Answers to any other request code are ignored and the screen stays open.
        if (requestCode != 2) {
            return;
        }
        final Intent data = new Intent();
        data.putExtra(Intent.EXTRA_TEXT, result.getString(Intent.EXTRA_TEXT));
        // The server's code (200 or 201) is used as the activity result as it is, so the caller
        // checks those values and not RESULT_OK.
        setResult(resultCode, data);
        finish();
    }
}
