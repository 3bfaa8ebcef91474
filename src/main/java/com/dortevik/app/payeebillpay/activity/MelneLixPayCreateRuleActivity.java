/*
 * Drives a form screen for creating or editing a payee's recurring payment or reminder rule, with
 * the rule type taken from the launching intent. A Payee object from the intent is the shared
 * model: the form rows show it, collectFormData writes the entered values into its first rule, and
 * it goes to the confirm screen, the series requests and the cancel request. initLayout builds the
 * rows and the delete dialog, onInitialLoad fills options and then values, and the done button
 * validates and opens the confirm screen. Results from the confirm screen and from bundle requests
 * 10 and 11 either close this screen with result 500 or reopen the date picker.
 */
package com.dortevik.app.payeebillpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.util.StringUtils;
import app.service.request.CancelSeriesRequest;
import app.mobile.service.request.SeriesRequest;
import app.core.service.strings.AppStrings;
import app.core.model.account.Account;
import app.mobile.data.model.payee.Payee;
import app.mobile.data.model.payee.PayeeAccount;
import app.mobile.data.model.payee.RuleItem;
import app.mobile.data.model.payee.RuleSchedule;
import app.core.model.recurrence.Recurrence;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import app.mobile.data.model.calendar.CalendarSelection;
import app.core.model.picker.DatePickerArgs;
import app.core.model.entities.delivery.DeliveryOption;
import app.core.domain.banking.support.view.utils.Analytics;
import app.common.login.compare.EqualityCheck;
import app.mobile.ui.account.AccountRowView;
import app.dialog.DatePickerDialog;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.calronex.rows.BaseFormActivity;
import app.calronex.widget.ReadOnlyFormWidget;
import ui.form.recurrence.RecurrenceFragment;
import ui.form.widget.CurrencyWidget;
import app.core.ui.form.linker.DateFieldLinker;
import app.core.widgets.form.validation.ClickListenerBase;

import j.o.b_2;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class MelneLixPayCreateRuleActivity extends BaseFormActivity {

    /**
     * Defines the type of rule being created/edited
     */
    public enum RuleType {
        CREATE_RECURRENCE,
        EDIT_RECURRENCE,
        CREATE_REMINDER,
        EDIT_REMINDER
    }

    /**
     * Read from the intent extra in initLayout; it selects the labels, whether an account is
     * collected, which frequency options are offered and whether the delete button is enabled.
     */
    public RuleType             ruleType;

    /**
     * Holds the Payee model that every step reads from and writes into; collectFormData stores the
     * form values in its rule at index 0.
     */
    public ReadOnlyFormWidget<Payee> payeeComponent;
    public SpinnerComponent<Account> accountSpinner;
    public CurrencyWidget            amountField;
    public DateComponent             dateComponent;
    public RecurrenceFragment        recurrenceComponent;

    /**
     * Looked up or created under the tag "delete_rule" through the fragment manager, with a
     * message that depends on whether the rule is a reminder or a recurrence.
     */
    public ResultDialog deleteDialog;

    @Override
    public void initLayout()
    {
        setContentView(R.layout.activity_payee_billpay_create_rule);
        setRowContainer((ViewGroup) findViewById(R.id.entry_rows));
        Analytics.trackView(findViewById(android.R.id.content));

        /* setup incoming payee */
        Payee payee;
        if ( getIntent().hasExtra("extra.PAYEE") ) {
            payee = (Payee) getIntent().getSerializableExtra("extra.PAYEE");
        } else {
            payee = new Payee();
        }

        /* default rule object for payees without rules */
        if ( !payee.hasRules() ) {
            // Appended only when hasRules reports none, so that the rule at index 0, which every
            // method reads, exists and has a details object to receive the type.
            payee.rules.add(new RuleItem());
            payee.rules.get(0).details = new RuleSchedule();
        }

        // Only the two reminder types get the reminder message; any other value, including both
        // recurrence types, gets the cancel-entire-series message.
        ruleType = (RuleType) getIntent().getSerializableExtra("extra.RULE_TYPE");

        final String disclaimerText;
        if (ruleType == RuleType.CREATE_REMINDER || ruleType == RuleType.EDIT_REMINDER) {
            disclaimerText = AppStrings.instance.get(R.string.alias_io_form_cancel_reminder_dialog_message_txt);
        } else {
            disclaimerText = AppStrings.instance.get(R.string.alias_io_form_cancel_entire_series_dialog_message_txt);
        }

        DialogBuilder dialogBuilder = new DialogBuilder();
        dialogBuilder.cancelable = false;
        dialogBuilder.message = disclaimerText;
        dialogBuilder.setNegativeButton(R.string.alias_global_usermsgbuttoncancel_txt);
        dialogBuilder.setPositiveButton(R.string.alias_global_usermsgbuttonconfirm_txt);
        // The dialog can't be cancelled by tapping outside, so the user must choose cancel or
        // confirm.
        this.deleteDialog = ResultDialog.getOrCreate(getSupportFragmentManager(), "delete_rule", dialogBuilder);

        switch (ruleType) {
            case CREATE_RECURRENCE:
                Analytics.trackScreen(this, AppStrings.instance.get(R.string.alias_payee_billpay_create_recurrence_title_txt), false);
                // Both recurrence types mark the schedule "Recurring" and both reminder types mark
                // it "Manual"; the value travels with the payee to the confirm screen.
                payee.rules.get(0).details.type = "Recurring";
                break;
            case EDIT_RECURRENCE:
                Analytics.trackScreen(this, AppStrings.instance.get(R.string.alias_payee_billpay_edit_recurrence_title_txt), false);
                payee.rules.get(0).details.type = "Recurring";
                break;
            case CREATE_REMINDER:
                Analytics.trackScreen(this, AppStrings.instance.get(R.string.alias_payee_billpay_create_reminder_title_txt), false);
                payee.rules.get(0).details.type = "Manual";
                break;
            case EDIT_REMINDER:
                Analytics.trackScreen(this, AppStrings.instance.get(R.string.alias_payee_billpay_edit_reminder_title_txt), false);
                payee.rules.get(0).details.type = "Manual";
                break;
        }


            /* payee to pay to */
        payeeComponent = this.addEntryField(AppStrings.instance.get(R.string.alias_payee_billpay_pay_to_label_txt), "payee_non_edit");
        payeeComponent.setPayload(payee);

            /*account to pay from*/
        accountSpinner = this.addSpinnerRow(AppStrings.instance.get(R.string.alias_payee_billpay_pay_from_label_txt), "account", AccountRowView.AccountRowType.PRIMARY);
        accountSpinner.setMatcher(new EqualityCheck() {
            @Override
            public boolean isEqual(Object a, Object b)
            {
                // Two accounts match only when both are non-null and their ids are equal, so two
                // nulls never count as a match; both values are cast to PayeeAccount.
                return ((a != null) && (b != null)) && ((PayeeAccount) a).id.equals(((PayeeAccount) b).id);
            }
        });

            /* amount to pay */
        amountField = this.addCurrencyField(AppStrings.instance.get(R.string.alias_payee_billpay_amount_label_txt), "amount");

            /* date selection */
        String dateLabel = ruleType == RuleType.CREATE_RECURRENCE || ruleType == RuleType.EDIT_RECURRENCE ?
                    App.instance.getConfig().billPay.options.features.deliveryDateEnabled ? AppStrings.instance.get(R.string.alias_payee_billpay_delivery_date_label_txt) : AppStrings.instance.get(R.string.alias_payee_billpay_send_date_label_txt) :
                AppStrings.instance.get(R.string.alias_io_form_date_label_txt);
        // Recurrences are labelled delivery date or send date according to the bill pay
        // deliveryDateEnabled flag, while reminders use the generic date label.
        dateComponent = this.addDateField(dateLabel, "date_entry");
        final Payee payee1 = payee;
        dateComponent.addClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // For a recurrence whose payee has no calendar selection yet, the tap collects the
                // form into the payee and issues a SeriesRequest instead of opening the picker.
                // The picker opens from the request 11 success branch of onBundleResult, which
                // also stores a calendar selection, so later taps go straight to showDatePicker.
                if ((payee1.calendarSelection == null) && (ruleType == RuleType.EDIT_RECURRENCE || ruleType == RuleType.CREATE_RECURRENCE)) {
                    collectFormData();
                    getCallManager().addRequest(new SeriesRequest(payeeComponent.getValue(), payeeComponent.getValue().id, 2));
                } else {
                    showDatePicker();
                }
            }
        });
        dateComponent.addValidator(new ClickListenerBase()
        {
            @Override
            public void onError(View view)
            {
                TextInputLayout textView = (TextInputLayout) view;
                showSnackbarMessage(AppStrings.instance.get(R.string.alias_io_form_start_date_error_message_txt));
            }

            @Override
            public boolean isEmpty(Object o)
            {
                // Only a null date counts as empty; an empty value leads onError to show the start
                // date snackbar.
                return o == null;
            }
        });


            /* start, end , frequency, limit of rule */
        recurrenceComponent = addEmptyRow("recurrence");
        // The date linker connects the recurrence row to the date field.
        recurrenceComponent.setDateLinker(new DateFieldLinker(dateComponent));

        /* hide or show disclaimer on rule based on type */
        TextView disclaimer = findViewById(R.id.disclaimer);
        // The disclaimer is shown, in the label colour, only for reminders and is removed from
        // layout for recurrences.
        if ( ruleType == RuleType.EDIT_REMINDER || ruleType == RuleType.CREATE_REMINDER ) {
            StringUtils.setTextColor(AppStrings.instance, R.string.alias_io_form_label_text_color_txt, disclaimer);
            disclaimer.setText(AppStrings.instance.get(R.string.alias_payee_billpay_reminder_disclaimer_txt));
        } else {
            disclaimer.setVisibility(View.GONE);
        }

        deleteDialog.observeResults(this)
                    .a(j.m.c.a_2.a())
                    .c(new b_2()
                    {
                        @Override public void a(Object o)
                        {
                            /* delete confirmed */
                            if (((ResultDialog.ButtonResult) o).ordinal() == 0) {
                                // Each edit type tracks its own event number and other types track
                                // none, but the cancel request is sent in every confirmed case.
                                if (ruleType == RuleType.EDIT_REMINDER) {
                                    Analytics.getEventTracker().track(2160);
                                } else if (ruleType == RuleType.EDIT_RECURRENCE) {
                                    Analytics.getEventTracker().track(2161);
                                }
                                CancelSeriesRequest action = new CancelSeriesRequest(payeeComponent.getValue());
                                getCallManager().addRequest(action);
                            }
                        }
                    });


    }

    @Override
    public MaterialButton getDoneButton()
    {
        return findViewById(R.id.button_done);
    }

    /** {@inheritDoc} */
    @Override
    public void styleDoneButton(MaterialButton doneButton)
    {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                collectFormData();
                // The cancel request carries the payee currently held by the form row.
                if (scrollToFirstInvalid()) {
                    collectFormData();
                    // Runs only when scrollToFirstInvalid returns true. The form is collected
                    // again so the payee put in the intent holds the current field values.
                    Intent intent = new Intent(MelneLixPayCreateRuleActivity.this, MelneLixPayConfirmRuleActivity.class);

                    intent.putExtra("extra.PAYEE", payeeComponent.getValue());
                    intent.putExtra("extra.RULE_TYPE", ruleType);
                    // Request code 1 is the one onActivityResult checks for.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    public MaterialButton getDeleteButton()
    {
        return findViewById(R.id.delete_button);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results for request 1 are handled here and are not passed to super.
        if (requestCode == 1) {
            // Only a 500 result that carries snackbar text closes this screen, forwarding the same
            // intent upward. Any other result from the confirm screen leaves the form open for
            // editing.
            if ((resultCode == 500) && (data != null) && (data.getSerializableExtra("com.dortevik.extra.SNACKBAR_TEXT") != null)) {
                setResult(500, data);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Collects the values from the form and stores them in the payee object stored by the activity
     */
    public final void collectFormData()
    {
        Payee payee = payeeComponent.getValue();
        // The selected account and its id are stored together; when nothing is selected both end
        // up null.
        if ((ruleType == RuleType.CREATE_RECURRENCE) || (ruleType == RuleType.EDIT_RECURRENCE)) {
            payee.rules.get(0).account = (PayeeAccount) accountSpinner.getValue();
            payee.rules.get(0).accountId = payee.rules.get(0).account != null ? payee.rules.get(0).account.id : null;
        } else {
            // Reminders carry no account, so any account already on the rule is cleared.
            payee.rules.get(0).account = null;
            payee.rules.get(0).accountId = null;
        }

        // Amount, date and recurrence are copied for every rule type, overwriting whatever the
        // rule held before.
        payee.rules.get(0).amount = amountField.getAmount();
        payee.rules.get(0).date = dateComponent.getValue();
        payee.rules.get(0).recurrence = recurrenceComponent.getValue();
    }

    /**
     * Shows the date picker, taking into account the current state of the form and passes that
     * to the picker. If a date is selected, it is set on the date field and passed to the
     * rules component as the minimum end date
     */
    public final void showDatePicker()
    {
        Payee payment = payeeComponent.getValue();

        DatePickerArgs datePickerArgs = new DatePickerArgs();
        // The picker opens on the date already in the field, if there is one.
        if ( dateComponent.getValue() != null ) {
            datePickerArgs.setDate(dateComponent.getValue());
        }

        if ( payment.deliveryOption != null ) {
            datePickerArgs.deliveryOption = payment.deliveryOption;
        }

        // A stored calendar selection passes its selection and value to the picker; without one,
        // the picker only gets today as its default date.
        if ( payment.calendarSelection != null ) {
            datePickerArgs.calendarSelection = payment.calendarSelection.selection;
            datePickerArgs.calendarValue = payment.calendarSelection.value;
        } else {
            datePickerArgs.setDefaultDate(Calendar.getInstance().getTime());
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setArguments(datePickerArgs.build());
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(Date date, DeliveryOption deliveryOption)
            {
                // The chosen date also becomes the recurrence row's minimum end date, and the
                // delivery option chosen in the picker replaces the one on the payee.
                dateComponent.setDate(date);
                payment.deliveryOption = deliveryOption;
                recurrenceComponent.setMinEndDate(date);
            }
        });
        datePickerDialog.show(getSupportFragmentManager(), DatePickerDialog.TAG);
    }

    /** {@inheritDoc} */
    @Override public void onInitialLoad(boolean userInteractionAllowed)
    {
        // Spinner data and recurrence options are loaded first, on every call; the payee's values
        // are applied after them, only when userInteractionAllowed is true.
        StringUtils.setFieldTextColor(AppStrings.instance, R.string.alias_io_form_non_editable_color_col, payeeComponent);
        accountSpinner.setNullItemEnabled(App.instance.getConfig().billPay.options.nullItemEnabled);
        accountSpinner.setData(App.instance.getConfig().billPay.options.accounts);

            /* setup recurrence component options */
        recurrenceComponent.setFrequencyOptions(App.instance.getConfig().billPay.options.descriptions);
        // Reminders get a single-item list holding the one frequency returned by getFrequency,
        // while recurrences get the full frequencies list from config.
        if ((ruleType == RuleType.CREATE_REMINDER) || (ruleType == RuleType.EDIT_REMINDER)) {
            recurrenceComponent.setTcTypeOptions(Collections.singletonList(App.instance.getConfig().billPay.options.getFrequency("")));
        } else {
            recurrenceComponent.setTcTypeOptions(App.instance.getConfig().billPay.options.frequencies);
        }

        if ( userInteractionAllowed ) {
            Payee payee = payeeComponent.getValue();

            if ((ruleType == RuleType.CREATE_RECURRENCE) || (ruleType == RuleType.EDIT_RECURRENCE)) {
                PayeeAccount account;

                // A non-null, non-empty saved account id is looked up by id; otherwise the
                // configured default account is used. If the lookup returns null, the spinner
                // keeps no selection.
                if ( payee.hasRules() && payee.rules.get(0).accountId != null && !payee.rules.get(0).accountId.equals("") ) {
                    account = App.instance.getConfig().billPay.options.getAccountById(payee.rules.get(0).accountId);
                } else {
                    account = App.instance.getConfig().billPay.options.getDefaultAccount();
                }

                if ( account != null ) {
                    accountSpinner.setValue(account);
                }
            } else {
                // Reminders hide the account spinner, which matches collectFormData clearing the
                // account for them.
                accountSpinner.setVisibility(View.GONE);
            }

            payeeComponent.setText(payee.name);

            // The nickname is appended after " - " only when it is non-empty, isn't the text
            // "null" in any letter case, and differs from the name ignoring case. For example,
            // name "Water Co" with nickname "water co" shows no description.
            if ((payee.nickname != null) && (!payee.nickname.isEmpty()) && (!payee.nickname.equalsIgnoreCase("null")) && (!payee.nickname.equalsIgnoreCase(payee.name))) {
                payeeComponent.setDescriptionOne(StringUtils.wrap(" - ").append(payee.nickname).toString());
            }

                    /* details of recurrence */
            Recurrence recurrence = null;
            // A saved recurrence is reused; otherwise a default is built from the first entry of
            // the descriptions option list, with no end, so that list is expected to hold at least
            // one entry.
            if ( payee.rules.get(0).recurrence != null ) {
                recurrence = payee.rules.get(0).recurrence;
            } else {
                                /* create a defaut rule using the defaults */
                recurrence = new Recurrence(App.instance.getConfig().billPay.options.descriptions.get(0), new RecurrenceEnd(RecurrenceEnd.EndType.NONE, null));
            }


                    /* pick date if exists */
            dateComponent.setDate(payee.rules.get(0).date);
            recurrenceComponent.setValue(recurrence);
            // Without a date, the minimum end date falls back to the current time.
            Date minEndDate = dateComponent.getValue() != null ? dateComponent.getValue() : new Date();
            recurrenceComponent.setMinEndDate(minEndDate);

                    /* amount to pay */
            amountField.setAmount(payee.rules.get(0).amount);
        }
    }

    /** {@inheritDoc} */
    @Override public boolean isActionAllowed(MaterialButton actionButton)
    {
        // Only the two edit types enable the action button, relabelling it as delete and wiring it
        // to the confirmation dialog; for create types it stays disabled.
        boolean actionAllowed = false;
        if ((ruleType == RuleType.EDIT_RECURRENCE) || (ruleType == RuleType.EDIT_REMINDER)) {
            actionAllowed = true;
            Analytics.setButtonLabel(actionButton, AppStrings.instance.get(R.string.alias_global_delete_button_label_txt));
            actionButton.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // showOnce is given the fragment manager, under which the dialog was created
                    // with the "delete_rule" tag.
                    deleteDialog.showOnce(getSupportFragmentManager());
                }
            });
        }
        return actionAllowed;
    }

    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle result)
    {
        // The base class handles the result before the request-specific branches below.
        super.onBundleResult(requestCode, resultCode, result);

        switch (requestCode) {

            // Result codes other than 200 and 201 are ignored for both requests.
            case 10:
                switch (resultCode) {
                    case 200:
                        // On success, bill pay data is flagged for refresh and the returned text
                        // is passed upward under the snackbar key with result 500, the same shape
                        // onActivityResult forwards from the confirm screen.
                        App.instance.getConfig().billPay.refreshRequired = true;

                        Intent intent = new Intent();
                        intent.putExtra("com.dortevik.extra.SNACKBAR_TEXT", result.getString(Intent.EXTRA_TEXT));
                        setResult(500, intent);
                        finish();
                        break;
                    case 201:
                        // A 201 from request 10 shows the text as an error toast, and the screen
                        // stays open.
                        showErrorToast(result.getString(Intent.EXTRA_TEXT));
                        break;
                }
                break;
            case 11:
                switch (resultCode) {
                    case 200:
                        // Storing the selection makes the next date-field tap skip the series
                        // request and open the picker directly.
                        payeeComponent.getValue().calendarSelection = (CalendarSelection) result.getSerializable("EXTRA_CALENDAR_BUNDLE");
                        showDatePicker();
                        break;
                    case 201:
                        // A 201 from request 11 shows the error message, no selection is stored
                        // and the picker doesn't open.
                        showErrorMessage(result.getString(Intent.EXTRA_TEXT));
                        break;
                }
                break;
        }
    }
}
