package com.dortevik.app.transfer.standard.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;
import com.google.android.material.button.MaterialButton;

import app.calronex.rows.BaseFormActivity;
import app.core.model.account.Account;
import app.core.service.strings.AppStrings;
import app.data.model.account.AccountFilter;
import app.ledger.scheduled.query.ScheduledTransaction;
import app.service.request.CreateTransferCall;
import app.transfer.standard.validation.AccountMatchValidator;
import app.transfer.standard.validation.AmountValidator;
import ui.form.widget.CurrencyWidget;

/**
 * Form for a new transfer between the user's accounts: from and to account, amount and date.
 * Done checks the rows and sends the transfer; once the server took it, the transfer and the
 * server's message go back to the caller under "com.dortevik.extra.TRANSFER" and EXTRA_TEXT.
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
        toAccountField.addValidator(new AccountMatchValidator(this, strings));
        amountField.addValidator(new AmountValidator(this, amountField));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onInitialLoad(boolean isInitial) {
        fromAccountField.setData(App.instance.getConfig().<Account>getAccounts(AccountFilter.TRANSFER_FROM));
        toAccountField.setData(App.instance.getConfig().<Account>getAccounts(AccountFilter.TRANSFER_TO));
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
                submit(transfer);
            }
        });
    }

    /** Sends the transfer; the result comes back as request 2. */
    public void submit(ScheduledTransaction transfer) {
        getCallManager().execute(new CreateTransferCall(transfer));
    }

    @Override
    public void onServiceResult(int requestCode, int resultCode, Bundle result) {
        if (requestCode == 2 && resultCode == 200) {
            App.instance.getConfig().accountState.stale = true;
            setResult(RESULT_OK, new Intent().putExtras(result));
            finish();
        }
    }
}
