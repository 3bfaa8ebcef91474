/*
 * Collects a pay-from account, an amount and a send date for the payee passed in, then returns
 * them as result extras. initLayout adds the three rows. onInitialLoad fills the account spinner
 * from the app config. The done button only finishes once the row manager reports no invalid
 * field.
 */
package com.dortevik.app.payeebillpay.activity;

import android.content.Intent;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;
import com.google.android.material.button.MaterialButton;

import java.util.List;

import app.calronex.rows.BaseFormActivity;
import app.core.model.account.Account;
import app.core.service.strings.AppStrings;
import ui.form.widget.CurrencyWidget;

/**
 * Form for a payment to the payee in "extra.PAYEE": pay-from account, amount and send date. Done
 * checks the rows and returns them to the caller ("extra.PAYEE", "com.dortevik.extra.ACCOUNT",
 * "com.dortevik.extra.AMOUNT", "com.dortevik.extra.DATE").
 */
public class MelneLixPayCreatePaymentActivity extends BaseFormActivity {

    /**
     * Kept as fields so the done handler can read the values the rows hold at the time of the
     * click.
     */
    public SpinnerComponent<Account> fromAccountField;
    public CurrencyWidget amountField;
    public DateComponent dateField;

    @Override
    public void initLayout() {
        AppStrings strings = AppStrings.instance;
        setTitle(strings.getString(R.string.alias_payee_billpay_create_payment_title_txt));
        fromAccountField = addSpinnerRow(strings.getString(R.string.alias_payee_billpay_pay_from_label_txt), "from_account", null);
        amountField = addCurrencyField(strings.getString(R.string.alias_payee_billpay_amount_label_txt), "amount");
        dateField = addDateField(strings.getString(R.string.alias_payee_billpay_send_date_label_txt), "date");
        dateField.addClickListener(view -> dateField.showDatePicker(null, (date, source) -> { }));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onInitialLoad(boolean isInitial) {
        // The accounts come from the app-wide config, not from the intent.
        fromAccountField.setData((List<Account>) App.instance.getConfig().getAccountData().accounts);
    }

    @Override
    public void styleDoneButton(MaterialButton doneButton) {
        doneButton.setOnClickListener(view -> {
            // With any invalid row nothing happens, and the screen stays open without a result.
            if (rowManager.getInvalidFields().isEmpty()) {
                // The payee is copied unchanged from the incoming intent, so the caller gets it
                // back together with the new values.
                Intent result = new Intent()
                        .putExtra("extra.PAYEE", getIntent().getSerializableExtra("extra.PAYEE"))
                        .putExtra("com.dortevik.extra.ACCOUNT", fromAccountField.getValue())
                        .putExtra("com.dortevik.extra.AMOUNT", amountField.getAmount())
                        .putExtra("com.dortevik.extra.DATE", dateField.getValue());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
