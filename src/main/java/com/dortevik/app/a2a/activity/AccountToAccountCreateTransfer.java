/*
 * Builds the form for entering a new account-to-account transfer or editing a scheduled one,
 * drawing account lists, frequencies, service types and date limits from the transfers and
 * transferDates sections of App.instance.getConfig(). initLayout creates the rows, and onPreLoad
 * reads the new-transfer flag and re-requests data when the activity is recreated. onInitialLoad
 * attaches validators and fills the lists; in edit mode it swaps the account spinners for
 * read-only fields filled from the transfer in the intent. When a data call finishes,
 * onBundleResult calls refreshViews, which refills the lists and checks the external accounts
 * again. The done button copies the valid form into a new ExternalTransfer and opens the
 * confirmation screen, whose result is passed back to the caller.
 */
package com.dortevik.app.a2a.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.core.display.items.ServiceTypeItem;
import app.core.model.picker.DatePickerArgs;
import app.core.model.recurrence.Description;
import app.core.model.recurrence.Recurrence;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import app.data.model.a2a.AccountDisplayItem;
import app.core.model.domain.transfer.ExternalTransfer;
import app.core.model.domain.transfer.ServiceType;
import app.core.model.domain.transfer.TransferAccountsData;
import app.core.domain.banking.support.view.utils.Analytics;
import app.service.request.AccountToAccountCalls;
import app.service.request.ShowExternalAccountsAction;
import app.core.service.strings.AppStrings;
import app.dialog.MessageDialog;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.FormField;
import app.calronex.rows.RowType;
import ui.spinner.AccountSpinnerItem;
import ui.spinner.NamedSpinnerItem;
import ui.form.widget.CurrencyWidget;
import app.calronex.input.TextFormField;
import app.core.ui.form.linker.DateFieldLinker;
import app.calronex.widget.ReadOnlyFormWidget;
import ui.form.recurrence.RecurrenceFragment;
import app.dialog.DatePickerDialog;
import app.core.util.compare.ItemComparator;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Allows an entry of an ExternalTransfer
 */
public class AccountToAccountCreateTransfer extends BaseFormActivity implements MessageDialog.MessageDialogListener {

    /** Scheduled transfer ID */
    public String scheduledTransferId;

    /** True, if the action is to create a new A2A transfer*/
    public boolean isNewTransfer;

    //region Form Elements
    /** From account entry */
    public SpinnerComponent<AccountDisplayItem> fromAccountSpinner;

    /** From Account Read-only */
    public ReadOnlyFormWidget<AccountDisplayItem> fromAccountText;

    /** To account entry */
    public SpinnerComponent<AccountDisplayItem> toAccountSpinner;

    /** To account read-only */
    public ReadOnlyFormWidget<AccountDisplayItem> toAccountText;

    /** Transfer amount entry */
    public CurrencyWidget amountField;

    /** Transfer interval */
    public RecurrenceFragment recurrenceField;

    /** Scheduled send transfer date */
    public DateComponent startDate;

    /** Service type */
    public SpinnerComponent<ServiceTypeItem> serviceTypeSpinner;

    /** Memo entry row */
    public TextFormField memoField;
    //endregion

    @Override
    public void initLayout() {
        // Each account appears twice: a spinner used when creating and a read-only widget used
        // when editing. onInitialLoad decides which of the pair is visible.
        fromAccountSpinner = addSpinnerRow(AppStrings.INSTANCE.getString(R.string.alias_a2a_label_from_account_txt), "from_account_entry", new AccountSpinnerItem(), RowType.FROM_ACCOUNT);
        fromAccountText = addEntryField(AppStrings.INSTANCE.getString(R.string.alias_a2a_label_from_account_txt), "from_account_non_edit");
        toAccountSpinner = addSpinnerRow(AppStrings.INSTANCE.getString(R.string.alias_a2a_label_to_account_txt), "to_account_entry", new AccountSpinnerItem(), RowType.TO_ACCOUNT);
        toAccountText = addEntryField(AppStrings.INSTANCE.getString(R.string.alias_a2a_label_to_account_txt), "to_account_non_edit");
        amountField = addCurrencyField(AppStrings.INSTANCE.getString(R.string.alias_a2a_label_amount_txt), "amount_entry");
        // The recurrence row starts empty; populateRecurrence supplies its options, and
        // onInitialLoad links it to the start date.
        recurrenceField = addEmptyRow("recurrence");
        startDate = addDateField(AppStrings.INSTANCE.getString(R.string.alias_a2a_label_start_date_txt), "start_date");
        // A click opens the picker built in onStartDateClick, limited by the transfer-date config
        // when that config is loaded.
        startDate.addClickListener(view -> onStartDateClick() );
        serviceTypeSpinner = addSpinnerRow(AppStrings.INSTANCE.getString(R.string.alias_a2a_label_service_type_txt), "service_type_entry", new NamedSpinnerItem(), RowType.SPINNER_GENERIC);
        memoField = addSelectorField(AppStrings.INSTANCE.getString(R.string.alias_a2a_label_memo_txt), "memo", RowType.NOTE);
        // An optional memo lets an empty memo pass validation. Whether the row is shown is decided
        // separately by updateMemoVisibility.
        memoField.setRequired(false);
    }

    /**
     * The dialog appears only when transfer data is loaded and reports no external accounts.
     * Otherwise any dialog with this tag is dismissed, so a later call after new data clears an
     * old prompt. The confirm and cancel callbacks match the same tag.
     */
    public void checkExternalAccounts() {
        if (!App.instance.getConfig().transfers.empty && App.instance.getConfig().transfers.data.hasNoExternalAccounts()) {
            MessageDialog.newInstance()
                    .setMessage(AppStrings.INSTANCE.getString(R.string.alias_a2a_user_msg_zero_external_accounts_txt))
                    .setPositiveButton(AppStrings.INSTANCE.getString(R.string.alias_a2a_user_msg_button_add_account))
                    .build()
                    .show(getSupportFragmentManager(), "com.dortevik.extra.ZERO_EXTERNAL_ACCOUNTS");
        } else {
            dismissDialog("com.dortevik.extra.ZERO_EXTERNAL_ACCOUNTS");
        }
    }

    /**
     * Handles changes from the account list
     */
    public void refreshViews() {
        // The external-account check runs first, so the prompt reflects the newly loaded data
        // before the lists are refilled.
        checkExternalAccounts();

        populateFromAccounts();

        populateRecurrence();

        // When editing, the service types are not refilled here, so the spinner keeps the data it
        // had.
        if (App.instance.getConfig().transfers.data.serviceTypesEnabled && isNewTransfer) {
            populateServiceTypes();
        }

        updateMemoVisibility();
    }

    /**
     * Populates the calronexView with specifics loaded from the passed transfer
     */
    public void loadTransferFromIntent() {
        // Precondition: in edit mode the caller must put an ExternalTransfer under this key. If
        // the extra is missing, the next line dereferences null.
        ExternalTransfer externalTransfer = (ExternalTransfer) getIntent().getSerializableExtra("com.dortevik.extra.TRANSFER");
        // The id is kept so the done button can set it on the outgoing transfer.
        // onSaveInstanceState saves it so it survives recreation.
        scheduledTransferId = externalTransfer.id;

        Date date = externalTransfer.startDate;
        // A null start date leaves the date field as it was.
        if (date != null)
            startDate.setValue(date);

        ServiceType serviceType = externalTransfer.serviceType;
        String memo = externalTransfer.memo;
        memoField.setText(memo);

        //fill up the from account
        AccountDisplayItem from = externalTransfer.fromAccount;
        String sFrom = accountToText(from);
        fromAccountText.setText(sFrom);
        // The payload holds the account object, so the done button can read its number and id
        // without a spinner selection.
        fromAccountText.setPayload(from);

        //fill up the to account
        AccountDisplayItem to = externalTransfer.toAccount;
        String sTo = accountToText(to);
        toAccountText.setText(sTo);
        toAccountText.setPayload(to);

        amountField.setAmount(externalTransfer.amount);

        //filling up the frequency and endTime
        final Description selectedFrequency = App.instance.getConfig().transfers.data.findFrequency(externalTransfer.frequencyId);
        RecurrenceEnd recurrenceEnd;
        // A frequency that is missing from the config or flagged once gets end type NONE. Any
        // other frequency gets end type NUMBER with the remaining occurrences; for example, 5
        // remaining gives NUMBER 5, which the done button reads back as occurrenceCount 5.
        if (selectedFrequency == null || selectedFrequency.once) {
            //this is a ONCE transaction
            recurrenceEnd = new RecurrenceEnd(RecurrenceEnd.EndType.NONE, null);
        } else {
            //this is a recurrable transaction
            recurrenceEnd = new RecurrenceEnd(RecurrenceEnd.EndType.NUMBER, Long.valueOf(externalTransfer.remainingOccurrences));
        }
        // If frequencyId matches no configured frequency, the recurrence field is left unset.
        if (selectedFrequency != null)
            this.recurrenceField.setValue(new Recurrence(selectedFrequency, recurrenceEnd));

        // The loaded service type is wrapped in a new ServiceTypeItem. The matcher from
        // populateServiceTypes compares items by code, not by object identity.
        if (App.instance.getConfig().transfers.data.serviceTypesEnabled)
            serviceTypeSpinner.setValue(new ServiceTypeItem(serviceType));
    }

    /**
     * The item's toString is the display text, and an empty string is replaced by the
     * missing-account label. A null item would throw.
     */
    public final String accountToText(AccountDisplayItem item) {
        return item.toString().isEmpty()
                ? AppStrings.INSTANCE.getString(R.string.alias_a2a_account_missing_txt)
                : item.toString();
    }

    public void populateFromAccounts() {
        List<AccountDisplayItem> fromAccounts = App.instance.getConfig().transfers.data.fromAccounts;

        //update the to accounts list whenever they change the from account
        fromAccountSpinner.getSelectionStream().subscribe(selected -> {
            // A cleared selection leaves the to-account list unchanged.
            if (selected == null)
                return;
            boolean toInternal = !selected.internal;
            filterToAccounts(toInternal);
        });

        fromAccountSpinner.setData(fromAccounts);
    }

    public void updateMemoVisibility() {
        boolean notesAllowed = App.instance.getConfig().transfers.data.notesAllowed;
        // GONE removes the memo row from the layout entirely instead of leaving a blank gap.
        memoField.setVisibility2(notesAllowed ? View.VISIBLE : View.GONE);
    }

    /**
     * Populates the recurrence field with its options
     */
    public void populateRecurrence() {
        List<Description> items = App.instance.getConfig().transfers.data.frequencies;
        recurrenceField.setFrequencyOptions(items);

        // The end-type options come from a static list on TransferAccountsData, not from the
        // loaded config.
        recurrenceField.setTcTypeOptions(TransferAccountsData.endTypes);
    }

    /**
     * Populates the service type spinner with values and adjusts its visibility
     */
    public void populateServiceTypes() {
        List<ServiceType> serviceTypes = App.instance.getConfig().transfers.data.serviceTypes;
        List<ServiceTypeItem> items = new ArrayList<>();
        // Each ServiceType is wrapped in a ServiceTypeItem, so the spinner holds display items in
        // the same order as the config.
        for (ServiceType svcType : serviceTypes) {
            items.add(new ServiceTypeItem(svcType));
        }

        serviceTypeSpinner.setData(items);

        // Two ServiceTypeItem objects with equal codes count as the same item, for example one
        // built in loadTransferFromIntent and one from this list. A null code throws here.
        serviceTypeSpinner.setMatcher(new ItemComparator() {
            @Override public boolean isSame(Object item1, Object item2) {
                ServiceTypeItem account1 = (ServiceTypeItem) item1;
                ServiceTypeItem account2 = (ServiceTypeItem) item2;
                return account1.code.equals(account2.code);
            }
        });
        // With zero or one service type the row is hidden, so the user sees a choice only when
        // there are at least two.
        serviceTypeSpinner.setVisibility2(items.size() <= 1 ? View.GONE : View.VISIBLE);
    }

    /** Handles a request to show the scheduled send start date picker dialog */
    public void onStartDateClick() {
        Analytics.getInstance().trackEvent(1170);

        DatePickerArgs args = new DatePickerArgs();
        // When transfer dates are loaded, the picker's bounds come from them. Otherwise args falls
        // back to its own defaults.
        if (!App.instance.getConfig().transferDates.empty) {
            //min date
            args.minDate = App.instance.getConfig().transferDates.data.minDate;
            //max date
            args.maxDate = App.instance.getConfig().transferDates.data.maxDate;
        }
        else {
            args.useDefaults();
        }

        // The initially selected date is, in order of preference, the field's current value, then
        // the config's default date. If neither applies, args keeps its own selection.
        Date startDate = this.startDate.getValue();
        if (startDate != null)
            args.setSelectedDate(startDate);
        else if (!App.instance.getConfig().transferDates.empty){
            Date startElement = App.instance.getConfig().transferDates.data.defaultDate;
            args.setSelectedDate(startElement);
        }

        // This listener only records analytics events and does not write the chosen date to the
        // field itself.
        DatePickerDialog.DateSetListener mDateSetListener = date -> {
                Analytics.getInstance().trackEvent(1175);
                Analytics.getInstance().trackEvent(2010);
        };

        // The local variable startDate above shadows the field, hence the explicit this here.
        this.startDate.showDatePickerWithListener(args, mDateSetListener);
    }

    /**
     * Looks up the fragment by tag and dismisses it if one exists. The cast assumes any fragment
     * under this tag is a MessageDialog.
     */
    public void dismissDialog(String tag) {
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) ((MessageDialog) prev).dismiss();
    }

    /**
     * Filters the "to account" list
     *
     * @param internal the internal flag the presented accounts must have
     */
    public void filterToAccounts(boolean internal) {
        SpinnerComponent<AccountDisplayItem> mSpinnerTransferTo = toAccountSpinner;

        List<AccountDisplayItem> filteredList = new ArrayList<>();
        // The list is rebuilt from getToAccounts on every call, keeping only accounts whose
        // internal flag equals the argument. For example, internal=true keeps just the internal
        // ones, and an empty result leaves the spinner with no entries.
        List<AccountDisplayItem> accounts = App.instance.getConfig().transfers.data.getToAccounts();
        for (AccountDisplayItem act : accounts) {
            if (act.internal == internal){
                filteredList.add(act);
            }
        }

        mSpinnerTransferTo.setData(filteredList);
    }

    @Override
    public void onPreLoad(Bundle savedInstanceState) {
        Analytics.initContentView(findViewById(android.R.id.content));
        // The default is true, so an intent without this extra opens in create mode.
        this.isNewTransfer = getIntent().getBooleanExtra("com.dortevik.extra.NEW_TRANSFER", true);

        Analytics.setScreenTitle(this, this.isNewTransfer
                ? AppStrings.INSTANCE.getString(R.string.alias_dashboard_screentitlea2a_createtransfer_txt)
                : AppStrings.INSTANCE.getString(R.string.alias_dashboard_screentitlea2a_edittransfer_txt), false);

        // These steps run only on recreation. If transfer data is gone, AccountToAccountCalls is
        // run again. If data is present but required dates are missing, ShowExternalAccountsAction
        // is started. On first creation the data call comes from onInitialLoad instead.
        if (savedInstanceState != null) {
            //The activity was recreated, so the data may need to be loaded again
            if (App.instance.getConfig().transfers.empty)
                getCallManager().execute(new AccountToAccountCalls());
            else if (App.instance.getConfig().transfers.data.datesRequired && App.instance.getConfig().transferDates.empty) {
                showExternalAccountsError();
            }
        }
    }

    /**
     * Populates the accounts and sets visibility of views
     */
    @Override
    public void onInitialLoad(boolean initialLoad) {
        // Style the from account read-only field
        StringUtils.applyColor(AppStrings.INSTANCE, R.string.alias_io_form_non_editable_color_col, fromAccountText);

        // Set the from account field validator
        fromAccountSpinner.addValidator(new FormField.FieldValidator() {
            // isInvalid is fixed at false, so whether the field fails is decided only by
            // isViolatedBy, which rejects a null selection.
            @Override public boolean isInvalid() {
                return false;
            }
            @Override public boolean isViolatedBy(Object value) {
                return value == null;
            }
            @Override public void showError(View view) {
                // The cast assumes the view handed to showError is the Spinner of this row.
                Analytics.showSpinnerError((Spinner) view,
                        AppStrings.INSTANCE.getString(R.string.alias_c2c_error_from_account_required_txt)
                );
            }
        });

        // Style the to account read-only field
        StringUtils.applyColor(AppStrings.INSTANCE, R.string.alias_io_form_non_editable_color_col, toAccountText);

        // Set the to account field validators
        toAccountSpinner.addValidator(new FormField.FieldValidator() {
            // Same rule as the from account: the field fails only when no to account is selected.
            @Override public boolean isInvalid() {
                return false;
            }
            @Override public boolean isViolatedBy(Object value) {
                return value == null;
            }
            @Override public void showError(View view) {
                Analytics.showSpinnerError((Spinner) view,
                        AppStrings.INSTANCE.getString(R.string.alias_c2c_error_from_account_required_txt)
                );
            }
        });

        // Attach the recurrence field and start date together
        recurrenceField.setDateLinker(new DateFieldLinker(startDate));

        // Set the start date field validation
        startDate.addValidator(new FormField.FieldValidator() {
            @Override public boolean isInvalid() {
                return false;
            }

            // Only a missing date is rejected. The picker bounds set in onStartDateClick limit the
            // range of dates the user can pick.
            @Override public boolean isViolatedBy(Object value) {
                Date date = (Date) value;
                return date == null;
            }

            @Override
            public void showError(View view) {
                // The date row reports its errors through a TextInputLayout, unlike the spinner
                // rows.
                TextInputLayout layout = (TextInputLayout) view;
                layout.setError(AppStrings.INSTANCE.getString(R.string.alias_a2a_error_invalid_date_txt));
            }
        });

        // Set the service type field validation
        serviceTypeSpinner.addValidator(new FormField.FieldValidator() {
            @Override public boolean isInvalid() {
                return false;
            }

            // The field fails only on a null selection, even when the row is hidden because there
            // is one service type or none.
            @Override public boolean isViolatedBy(Object value) {
                ServiceTypeItem item = (ServiceTypeItem) value;
                return item == null;
            }

            @Override
            public void showError(View view) {
                Analytics.showSpinnerError((Spinner) view,
                        AppStrings.INSTANCE.getString(R.string.alias_c2c_error_from_account_required_txt)
                );
            }
        });

        // The lists are filled from whatever config is already present, and refreshViews fills
        // them again once the data call in the initialLoad branch returns.
        populateFromAccounts();

        populateRecurrence();

        checkExternalAccounts();

        // With service types disabled the row is hidden and never filled.
        if (App.instance.getConfig().transfers.data.serviceTypesEnabled)
            populateServiceTypes();
        else
            serviceTypeSpinner.setVisibility2(View.GONE);

        // On the initial load the data is requested and both read-only fields are hidden. The edit
        // branch below shows them again.
        if (initialLoad) {
            getCallManager().execute(new AccountToAccountCalls());

            updateMemoVisibility();

            fromAccountText.setVisibility2(View.GONE);
            toAccountText.setVisibility2(View.GONE);
        }

        // In edit mode the accounts cannot be changed: the spinners are hidden and the read-only
        // fields shown. loadTransferFromIntent runs only on the initial load, so later calls do
        // not overwrite what the form already holds.
        if (!isNewTransfer) {
            this.fromAccountSpinner.setVisibility2(View.GONE);
            this.fromAccountText.setVisibility2(View.VISIBLE);
            this.toAccountSpinner.setVisibility2(View.GONE);
            this.toAccountText.setVisibility2(View.VISIBLE);
            if (initialLoad) {
                loadTransferFromIntent();
            }
        }

    }

    /**
     * Starts the {@link ShowExternalAccountsAction} call
     */
    public void showExternalAccountsError() {
        getCallManager().execute(new ShowExternalAccountsAction());
    }

    @Override
    public void onZeroAccountsDialogCancel(MessageDialog dialog) {
        // Cancelling the zero-accounts dialog closes this screen. The tag is compared ignoring
        // case.
        if (dialog.getTag().equalsIgnoreCase("com.dortevik.extra.ZERO_EXTERNAL_ACCOUNTS")) {
            finish();
        }
    }

    /**
     * Validates the form and sends the entered transfer to the confirmation screen
     */
    @Override
    public void styleDoneButton(MaterialButton doneButton) {
        doneButton.setOnClickListener(v -> {
            // The transfer is built only when scrollToFirstInvalid returns true. The validators
            // above reject null account selections, which the getValue dereferences below depend
            // on.
            if (scrollToFirstInvalid()) {
                if (isNewTransfer) {
                    Analytics.getInstance().trackEvent(2008);

                    ExternalTransfer transfer = new ExternalTransfer();
                    transfer.fromNumber = fromAccountSpinner.getValue().number;
                    transfer.fromId = fromAccountSpinner.getValue().id;
                    // A null service type selection, as when the row is disabled, sends a null
                    // serviceType.
                    transfer.serviceType = serviceTypeSpinner.getValue() != null
                            ? serviceTypeSpinner.getValue().getServiceType()
                            : null;
                    transfer.amount = amountField.getAmount();
                    transfer.memo = memoField.getValue();
                    transfer.startDate = startDate.getValue();
                    // The recurrence value and its frequency must be set; otherwise this line
                    // throws.
                    transfer.frequencyId = recurrenceField.getValue().frequency.type.id;
                    transfer.fromAccount = fromAccountSpinner.getValue();
                    transfer.toAccount = toAccountSpinner.getValue();
                    // The occurrence count is filled only when the end value is a Number. A NUMBER
                    // end of 5 gives occurrenceCount 5 and the text "5"; a NONE end holds null, so
                    // both keep their defaults.
                    if (recurrenceField.getValue().end != null && recurrenceField.getValue().end.value instanceof Number) {
                        transfer.occurrenceCount = ((Number) recurrenceField.getValue().end.value).intValue();
                        transfer.occurrenceCountText = String.valueOf(transfer.occurrenceCount);
                    }

                    Intent intent = new Intent(this, AccountToAccountConfirmTransfer.class);
                    intent.putExtra("com.dortevik.extra.TRANSFER", transfer);
                    intent.putExtra("com.dortevik.extra.NEW_TRANSFER", isNewTransfer);
                    // Request code 1 is the one onActivityResult handles.
                    startActivityForResult(intent, 1);
                } else {
                    Analytics.getInstance().trackEvent(2008);
                    ExternalTransfer transfer = new ExternalTransfer();

                    // In edit mode the account data comes from the payloads set in
                    // loadTransferFromIntent, because the spinners are hidden.
                    transfer.fromNumber = fromAccountText.getPayload().number;
                    transfer.fromId = fromAccountText.getPayload().id;
                    transfer.serviceType =  serviceTypeSpinner.getValue() != null
                            ? serviceTypeSpinner.getValue().getServiceType()
                            : null;
                    transfer.amount = amountField.getAmount();
                    transfer.memo = memoField.getValue();
                    transfer.startDate = startDate.getValue();
                    transfer.frequencyId = recurrenceField.getValue().frequency.type.id;
                    transfer.fromAccount = fromAccountText.getPayload();
                    transfer.toAccount = toAccountText.getPayload();
                    // Carrying the scheduled id lets the confirmation screen receive the transfer
                    // that is being edited.
                    transfer.setId(scheduledTransferId);
                    RecurrenceEnd recurrenceEnd = recurrenceField.getValue().end;
                    if (recurrenceEnd != null && recurrenceEnd.value instanceof Number) {
                        transfer.occurrenceCount = ((Number) recurrenceEnd.value).intValue();
                        transfer.occurrenceCountText = String.valueOf(transfer.occurrenceCount);
                    }

                    Intent intent = new Intent(this, AccountToAccountConfirmTransfer.class);
                    intent.putExtra("com.dortevik.extra.TRANSFER", transfer);
                    intent.putExtra("com.dortevik.extra.NEW_TRANSFER", isNewTransfer);
                    // Same request code as the create branch, so both share the result handling in
                    // onActivityResult.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    public void onZeroAccountsDialogConfirm(MessageDialog dialog) {
        if (dialog.getTag().equalsIgnoreCase("com.dortevik.extra.ZERO_EXTERNAL_ACCOUNTS")) {
            // Confirming opens the screen for adding an external account, and this form stays open
            // beneath it.
            Intent intent = new Intent(this, AccountToAccountCreateExternalAccount.class);
            startActivity(intent);
        }
    }

    @Override
    public void onZeroAccountsDialogNeutral(MessageDialog dialog) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean shouldSuper = true;
        // For request code 1 the confirmation result is forwarded to this activity's caller. The
        // form then closes unless the result was a cancel, in which case the user returns to the
        // form with the entries kept. Other request codes go to super.
        if (requestCode == 1) {
            setResult(resultCode, data);
            if (resultCode != Activity.RESULT_CANCELED) {
                finish();
            }
            shouldSuper = false;
        }
        if (shouldSuper) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the id that onSaveInstanceState stored under the same key, after super has
        // restored the form state.
        this.scheduledTransferId = savedInstanceState.getString("com.dortevik.extra.SCHEDULED_TRANSFER_ID");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The String id is stored with putSerializable and read back with getString.
        outState.putSerializable("com.dortevik.extra.SCHEDULED_TRANSFER_ID", this.scheduledTransferId);
    }

    @Override
    public void onBundleResult(int type, int resultCode, Bundle data) {
        super.onBundleResult(type, resultCode, data);

        // Result 200 with type 6 refreshes the form and, if required dates are still missing,
        // starts ShowExternalAccountsAction. Type 7 with result 200 does nothing. Result 201 shows
        // the message from EXTRA_TEXT for any type except 7.
        switch (resultCode) {
            case 200:
                switch (type){
                    case 6:
                        refreshViews();
                        if (App.instance.getConfig().transfers.data.datesRequired && App.instance.getConfig().transferDates.empty) {
                            showExternalAccountsError();
                        }
                        break;
                    case 7: //Nothing to do here
                        break;
                }
                break;
            case 201:
                if (type != 7) {
                    String errorMessage = data.getString(Intent.EXTRA_TEXT);
                    showErrorDialog(errorMessage, false);
                }
                break;
        }
    }



}
