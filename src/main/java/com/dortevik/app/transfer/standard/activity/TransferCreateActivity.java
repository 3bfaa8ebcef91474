package com.dortevik.app.transfer.standard.activity;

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
import app.ledger.scheduled.query.ScheduledTransaction;
import ui.form.widget.CurrencyWidget;

/**
 * Form for a new transfer between the user's accounts: from and to account, amount and date.
 * Done checks the rows and returns the transfer to the caller under "com.dortevik.extra.TRANSFER".
 */
public class TransferCreateActivity extends BaseFormActivity {

    public SpinnerComponent<Account> fromAccountField;
    public SpinnerComponent<Account> toAccountField;
    public CurrencyWidget amountField;
    public DateComponent dateField;

    public static SpinnerComponent<Account> getFromAccount(TransferCreateActivity activity) {
        return activity.fromAccountField;
    }

    @Override
    public void initLayout() {
        AppStrings strings = AppStrings.instance;
        setTitle(strings.getString(R.string.alias_transfer_create_screentitle_txt));
        fromAccountField = addSpinnerRow(strings.getString(R.string.alias_scheduletransfer_fromaccountdisplay_txt),
                "from_account", null);
        toAccountField = addToAccountRow(strings.getString(R.string.alias_scheduletransfer_toaccountdisplay_txt),
                "to_account", null);
        amountField = addCurrencyField(strings.getString(R.string.alias_scheduletransfer_amountdisplay_txt), "amount");
        dateField = addDateField(strings.getString(R.string.alias_transfer_date_label_txt), "date");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onInitialLoad(boolean isInitial) {
        List<Account> accounts = (List<Account>) App.instance.getConfig().getAccountData().accounts;
        fromAccountField.setData(accounts);
        toAccountField.setData(accounts);
    }

    @Override
    public void styleDoneButton(MaterialButton doneButton) {
        doneButton.setOnClickListener(view -> {
            if (rowManager.getInvalidFields().isEmpty()) {
                ScheduledTransaction transfer = new ScheduledTransaction();
                transfer.setFromAccount(fromAccountField.getValue());
                transfer.setToAccount(toAccountField.getValue());
                transfer.setAmount(amountField.getAmount());
                transfer.setStartDate(dateField.getValue());
                setResult(RESULT_OK, new Intent().putExtra("com.dortevik.extra.TRANSFER", transfer));
                finish();
            }
        });
    }
}
