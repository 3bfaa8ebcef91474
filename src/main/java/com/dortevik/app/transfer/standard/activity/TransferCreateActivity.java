/*
 * Builds the transfer form and drives it through two service results. initLayout creates the rows
 * and attaches checks, onInitialLoad fills the account lists and either applies the cached
 * transfer rules or fetches them first, and the done button gathers the rows into a
 * ScheduledTransaction for submit. onServiceResult finishes the flow: a successful request 1
 * applies the rules, and a successful request 2 hands the result to the caller and closes the
 * screen.
 */
package com.dortevik.app.transfer.standard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;
import com.app.widgets.form.text.NoteFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.button.MaterialButton;

import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.RowType;
import app.core.model.account.Account;
import app.core.service.strings.AppStrings;
import app.data.model.account.AccountFilter;
import app.ledger.scheduled.query.ScheduledTransaction;
import app.service.request.CreateTransferCall;
import app.service.request.TransfersCalls;
import app.transfer.standard.validation.AccountMatchValidator;
import app.transfer.standard.validation.AmountValidator;
import app.transfer.standard.validation.NoteValidator;
import app.transfer.standard.model.TransferTypeItem;
import ui.form.widget.CurrencyWidget;

/**
 * Form for a new transfer between the user's accounts: from and to account, amount, date, the kind
 * of transfer and a note (the kinds and the note's limit come with the transfers answer).
 * Done checks the rows and sends the transfer; once the server took it, the transfer and the
 * server's message go back to the caller under "com.dortevik.extra.TRANSFER" and EXTRA_TEXT.
 */
public class TransferCreateActivity extends BaseFormActivity {

    /**
     * Rows built in initLayout; they stay null until it runs, and the done button reads all of
     * them.
     */
    public SpinnerComponent<Account> fromAccountField;
    public SpinnerComponent<Account> toAccountField;
    public CurrencyWidget amountField;
    public DateComponent dateField;
    public SpinnerComponent<TransferTypeItem> typeField;
    public NoteFragment noteField;

    /**
     * Returns the from-account row as it stands, so this is null before initLayout has run.
     */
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
        // Tapping the date row opens the picker; its callback is empty, so the chosen date is read
        // only later through dateField.getValue().
        dateField.addClickListener(view -> dateField.showDatePicker(null, (date, source) -> { }));
        typeField = addItemSpinnerRow(strings.getString(R.string.alias_scheduletransfer_typedisplay_txt), "transfer_type", null);
        noteField = addNoteField(strings.getString(R.string.alias_scheduletransfer_optionalnotedisplay_txt), "note", RowType.NOTE);
        // Checks are added once every row exists: the account check sits on the to-account row and
        // the amount check on the amount row.
        toAccountField.addValidator(new AccountMatchValidator(this, strings));
        amountField.addValidator(new AmountValidator(this, amountField));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onInitialLoad(boolean isInitial) {
        // Source and target lists come from the app config with separate filters, so the two
        // spinners can offer different accounts.
        fromAccountField.setData(App.instance.getConfig().<Account>getAccounts(AccountFilter.TRANSFER_FROM));
        toAccountField.setData(App.instance.getConfig().<Account>getAccounts(AccountFilter.TRANSFER_TO));
        // When the transfer data is stale it is fetched, and setTransferRules waits for a 200
        // answer to request 1; otherwise the cached data is applied at once. Until then the type
        // spinner has no items and the note has no check.
        if (App.instance.getConfig().transferState.stale) {
            getCallManager().execute(new TransfersCalls());
        } else {
            setTransferRules();
        }
    }

    /** Offers the kinds of transfer and checks the note against the limits of the transfers answer. */
    public void setTransferRules() {
        typeField.setData(App.instance.getConfig().transferState.data.types);
        // Each call puts a fresh note validator in place; its error view must be a
        // TextInputLayout, or the cast throws.
        noteField.setValidator(new NoteValidator(this, App.instance.getConfig().transferState.data.noteLimits) {
            @Override
            public void showError(View errorView) {
                ((TextInputLayout) errorView).setError(AppStrings.instance.getString(R.string.alias_scheduletransfer_errornote_txt));
            }
        });
    }

    @Override
    public void styleDoneButton(MaterialButton doneButton) {
        doneButton.setOnClickListener(view -> {
            // The type is checked separately from the row checks because its value is dereferenced
            // below; if either check fails, the tap does nothing.
            if (rowManager.getInvalidFields().isEmpty() && typeField.getValue() != null) {
                ScheduledTransaction transfer = new ScheduledTransaction();
                transfer.setFromAccount(fromAccountField.getValue());
                transfer.setToAccount(toAccountField.getValue());
                transfer.setAmount(amountField.getAmount());
                transfer.setStartDate(dateField.getValue());
                // Only the type's name goes into the transfer, not the whole item.
                transfer.type = typeField.getValue().type.name;
                transfer.setDescription(noteField.getValue());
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
        // Only status 200 is acted on; any other code for either request leaves the form open as
        // it is.
        if (requestCode == 1 && resultCode == 200) {
            setTransferRules();
        } else if (requestCode == 2 && resultCode == 200) {
            // Account data is flagged stale once a transfer has been created, and then the whole
            // result bundle becomes the caller's extras.
            App.instance.getConfig().accountState.stale = true;
            setResult(RESULT_OK, new Intent().putExtras(result));
            finish();
        }
    }
}
