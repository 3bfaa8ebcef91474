/*
 * Runs the form for a batch payment in one of three modes, picked from the launching intent: a new
 * payment, a resubmit of an existing payment (PAYMENT extra) or a pay-again copy (PAYAGAIN extra).
 * onCreate takes the payment from the intent or from saved state, and on a fresh start it requests
 * the payment calendar. initLayout builds the rows and their validators, and onInitialLoad fills
 * the account, recurrence and originator data and prefills rows for resubmit and pay-again. A
 * batch is chosen through FenbeRiaSelectBatch (request 1) and edited through FenbeRiaConfirmBatch
 * (request 2), and onActivityResult copies the returned batch into the rows and payment. The Next
 * button copies the form into payment and opens FenbeRiaSubmitBatchPayment (request 3), whose
 * success result is relayed to this screen's caller before it finishes.
 */
package com.dortevik.app.fenberia.batch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.core.model.account.Account;
import app.data.model.account.AccountFilter;
import app.core.model.data.calendar.CalendarInfo;
import app.core.model.picker.DatePickerArgs;
import core.mobile.common.model.batch.Batch;
import app.core.model.data.retailplus.OriginatingAccount;
import app.core.model.data.retailplus.Payment;
import app.core.model.data.retailplus.Profile;
import app.core.domain.banking.support.view.utils.Analytics;
import core.banking.screens.retailplus.payment.views.adapters.OriginIdSpinnerAdapter;
import app.service.request.CalendarRequest;
import app.core.service.request.CreatePaymentRequest;
import app.core.service.strings.AppStrings;
import app.mobile.util.format.AmountFormatter;
import app.main.widgets.rows.AccountRow;
import app.dialog.DatePickerDialog;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.RowType;
import ui.form.widget.FormField;
import app.calronex.widget.ReadOnlyFormWidget;
import ui.form.recurrence.RecurrenceFragment;
import app.calronex.rows.validation.ClickListenerBase;
import app.core.widget.form.validation.RecurrenceFilter;
import core.util.ui.text.ViewStyles;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Form state lives in public fields shared by the lifecycle callbacks; payment is the one object
 * every path writes into, and onSaveInstanceState serializes it under two keys.
 */
public class FenbeRiaCreateBatchPayment extends BaseFormActivity {


    /**
     * The reference to currency format.
     */
    public final NumberFormat currencyFormat = AmountFormatter.getCurrencyFormat();
    /**
     * Batch field.
     */
    public ReadOnlyFormWidget<Batch> batchField;
    /**
     * Selected account
     */
    public Account selectedAccount;
    /**
     * From account field.
     */
    public SpinnerComponent<Account> accountSpinner;
    /**
     * List of from accounts.
     */
    public List<Account> accounts;
    /**
     * Payment method field.
     */
    public ReadOnlyFormWidget paymentMethodField;
    /**
     * Payment date spinner.
     */
    public DateComponent dateField;
    /**
     * Whether or not recurring payments are enabled.
     */
    public boolean recurringEnabled;
    /**
     * Recurrence object to be used in row.
     */
    public RecurrenceFragment recurrenceField;
    /**
     * The retail plus profile.
     */
    public Profile profileRef;
    /**
     * Payment object to be passed around
     */
    public Payment payment;
    /**
     * originating account spinner field.
     */
    public SpinnerComponent<OriginatingAccount> originatingSpinner;
    /**
     * Payment amount field.
     */
    public ReadOnlyFormWidget amountField;

    /**
     * Calendar information
     */
    public CalendarInfo calendarInfo;

    /**
     * Memo field.
     */
    public FormField memoField;
    /**
     * The reference to resubmit.
     */
    public boolean resubmit;
    /**
     * The reference to PayAgain.
     */
    public boolean payAgain;

    /**
     * Reads the profile from the global App config when the activity object is built, so the
     * config must already hold a fenbeRia profile. recurringEnabled is fixed here for the
     * activity's lifetime and decides whether recurrenceField is ever created, which is why every
     * use of recurrenceField is guarded by it.
     */
    public FenbeRiaCreateBatchPayment() {
        profileRef = App.instance.getConfig().fenbeRia.profile;
        recurringEnabled = profileRef.getSettings().recurringEnabled;
    }

    @Override
    public ScrollView getScrollView() {

        return (ScrollView) findViewById(R.id.create_payment_scrollview);
    }

    @Override
    public MaterialButton getDoneButton() {

        return (MaterialButton) findViewById(R.id.grp_next_button);
    }

    @Override
    public void initLayout() {

        // Only the mode flags are read here; the payment itself is read from the intent in
        // onCreate. PAYMENT is checked first, so an intent carrying both extras is treated as a
        // resubmit and payAgain stays false; with neither extra the form starts from a blank
        // Payment.
        if (getIntent().hasExtra("com.dortevik.extra.PAYMENT")) {
            resubmit = getIntent().getBooleanExtra("com.dortevik.extra.IS_RESUBMIT", false);
        } else if (getIntent().hasExtra("com.dortevik.extra.PAYAGAIN")) {
            payAgain = getIntent().getBooleanExtra("com.dortevik.extra.IS_PAYAGAIN ", false);
        } else {
            //create new payment
            payment = new Payment();

        }
        Analytics.applyTheme(findViewById(android.R.id.content));

        // Resubmit takes precedence over pay-again when choosing the title, matching the flag
        // order above; with neither flag set the create title is used.
        Analytics.setScreenTitle(this, resubmit ? AppStrings.instance.getString(R.string.alias_dashboard_screentitleretailplus_editpayment_txt) : payAgain ? AppStrings.instance.getString(R.string.alias_dashboard_screentitleretailplus_payagainpayment_txt) : AppStrings.instance.getString(R.string.alias_dashboard_screentitleretailplus_createpayment_txt), false);

        setContentView(R.layout.retail_plus_create_batch_payment);


        setRowContainer((ViewGroup) this.findViewById(R.id.root));

        // Batch field.
        batchField = addEntryField(AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_batch_group_display_txt), "batch_non_edit", RowType.BLANK);
        // Marks the batch row invalid while it holds no batch; the row's value is set through
        // setValue in onActivityResult and onInitialLoad.
        batchField.addValidator(new ClickListenerBase() {
            // Remembers why hasError failed so showError can pick the message; hasError assigns it
            // only on error, so it keeps its last value across calls.
            public int errorState;

            @Override
            public boolean hasError(Object value) {

                boolean error = false;

                final Batch batch = (Batch) value;
                /*
                 * Check if it is empty.
                 */
                if (batch == null) {
                    error = true;
                    errorState = 1;
                } else {
                    error = false;
                }

                return error;
            }

            @Override
            public void showError(View field) {

                final TextView textField = (TextView) field;
                // State 1, set when no batch is chosen, puts the required-field text on the batch
                // row itself.
                if (errorState == 1) {
                    batchField.setErrorText(AppStrings.instance.getString(R.string.alias_io_form_required_field_error_message_txt));
                } else if (errorState == 2) {
                    showErrorMessage(AppStrings.instance.getString(R.string.alias_io_form_amount_error_message_txt));
                }
            }

        });
        /* build the list of valid from accounts */
        accounts = new ArrayList<Account>();
        // Only accounts flagged fenbeRiaEligible become from-account choices; onInitialLoad hands
        // this list to accountSpinner, and an empty result leaves the spinner with no choices.
        List<Account> allAccounts = App.instance.getConfig().getAccounts(AccountFilter.ALL);
        for (Account account : allAccounts) {
            if (account.fenbeRiaEligible)
                accounts.add(account);
        }

        accountSpinner = addSpinnerRow(AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_from_account_display_txt), "offset_account", AccountRow.Style.PRIMARY, AppStrings.instance.getString(R.string.alias_scheduletransfer_fromaccountaccessory_txt));
        // selectedAccount is written only by this lambda. fillPaymentFromForm copies its number
        // and id into payment, so with no selection those payment fields keep whatever values they
        // already had.
        accountSpinner.getSelectionStream().c(account -> selectedAccount = account);

        //payment method field
        paymentMethodField = addEntryField(AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_method_display_txt), "payment_method_non_edit", RowType.BLANK);
        // The payment method comes from the profile and is shown read-only; fillPaymentFromForm
        // does not copy it into payment.
        paymentMethodField.setText(profileRef.getPaymentMethod().displayName);

        dateField = addDateField(AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_date_display_txt), "payment_date");

        // The picker is bounded by calendarInfo, which only onBundleResult (request code 16) and
        // onRestoreInstanceState set, so taps before the calendar is known are ignored.
        dateField.addClickListener(view -> {
            if (calendarInfo == null) {
                return;
            }
            final Date startDate = calendarInfo.startDate;
            Date minimumDate = calendarInfo.minDate;
            final Date maximumDate = calendarInfo.maxDate;
            final Date primaryCalendarStartDate = calendarInfo.primaryStartDate;
            final Date primaryCalendarEndDate = calendarInfo.primaryEndDate;
            // The backdate and future-date settings are read from the config again on every tap.
            final boolean isBackDatedPaymentRetirePlus = App.instance.getConfig().fenbeRia.profile.getSettings().backdateEnabled;
            final boolean isFutureDateAllowed = App.instance.getConfig().fenbeRia.profile.getSettings().futureDateEnabled;

            final DatePickerArgs picker = new DatePickerArgs();
            picker.holidays = calendarInfo.holidays;
            picker.blackoutDates = calendarInfo.blackoutDates;
            picker.disabledDays = calendarInfo.disabledDays;

            // the minimum date is never earlier than the primary calendar start
            if (!minimumDate.after(primaryCalendarStartDate)) {
                // For example, a minDate two days before primaryStartDate is replaced by
                // primaryStartDate, and an equal date also takes primaryStartDate, while a later
                // minDate is kept.
                minimumDate = primaryCalendarStartDate;
            }
            // The clamped minimum bounds the picker only when both backdating and future dating
            // are off; if either setting is on, the earliest selectable day is
            // calendarInfo.startDate instead.
            final Date minDate = !isBackDatedPaymentRetirePlus && !isFutureDateAllowed ? minimumDate
                    : startDate;
            // The latest selectable day is the earlier of maxDate and primaryEndDate; when the two
            // are equal, primaryEndDate is used.
            final Date maxDate = maximumDate.before(primaryCalendarEndDate) ? maximumDate
                    : primaryCalendarEndDate;

            // An existing choice is reopened in the picker; otherwise the picker starts on the
            // clamped minimum, even when the lower bound above is startDate.
            picker.setSelectedDate(dateField.getValue() != null ? dateField.getValue() : minimumDate);
            picker.setMinDate(minDate);
            picker.setMaxDate(maxDate);

            // Create an instance of the dialog fragment and show it
            final DatePickerDialog dialog = new DatePickerDialog();
            dialog.setArguments(picker.toBundle());
            dialog.setOnDateSelectedListener(date -> {

                final Calendar calendar = Calendar.getInstance();
                if (dateField.getValue() != null) {
                    calendar.setTime(dateField.getValue());
                }
                // This second setTime replaces the time taken from the previous value, so the row
                // ends up holding exactly the picked date.
                calendar.setTime(date);
                dateField.setDate(calendar.getTime());
                // The picked date becomes the earliest end date the recurrence row accepts; the
                // guard is needed because recurrenceField is null when recurring is off.
                if (recurringEnabled)
                    recurrenceField.setMinEndDate(date);
            });
            dialog.show(getSupportFragmentManager(), DatePickerDialog.TAG);
        });
        // The recurrence row exists only when the profile enables recurring payments; otherwise
        // recurrenceField stays null.
        if (recurringEnabled)
            /* Setup recurring row */
            recurrenceField = addEmptyRow("recurrence");

        // originating Id spinner
        originatingSpinner = addSpinnerRow(AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_originating_id_display_txt), "originating_id", new OriginIdSpinnerAdapter(),
                RowType.SPINNER_GENERIC);

        // The amount row is read-only. Its label is replaced with the amount caption and its text
        // starts as a prompt; once a batch is chosen, onActivityResult replaces the text with the
        // batch's credit and debit totals.
        amountField = addEntryField(AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_method_display_txt), "payment_amount", RowType.BLANK);
        amountField.setWidgetLabel(AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_amount_display_txt));
        amountField.setText(AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_date_accesory_txt));
        //Add memo Note row.
        memoField = addSelectorField(AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_note_display_txt),
                "memo", RowType.NOTE);
        memoField.setMultiline(true);
        // The same 80-character limit is checked again by the validator below.
        memoField.setMaxLength(80);
        // A null memo passes; 80 characters pass and 81 fail.
        memoField.addValidator(new ClickListenerBase() {
            @Override
            public boolean hasError(Object field) {
                final String memo = (String) field;
                final boolean error = memo != null && memo.length() > 80;

                return error;
            }

            @Override
            public void showError(View field) {
                final TextInputLayout textField = (TextInputLayout) field;
                textField.setError("");
            }
        });


    }

    /**
     * Submits the calendar request through the call manager; calendarInfo, which the date picker
     * needs, is stored when onBundleResult receives request code 16.
     */
    public void startNewPayment() {
        // request the payment calendar
        getCallManager().submit(new CalendarRequest());
    }

    /**
     * Fill the payment object from the form fields.
     */
    public final void fillPaymentFromForm() {

        // payment must already be non-null. Batch and memo are always overwritten, even with null,
        // while account and date are copied only when present, so values from a resubmitted or
        // pay-again payment survive an empty row; recurrence is copied only when recurring is
        // enabled.
        payment.batch = batchField.getValue();
        if (selectedAccount != null) {
            payment.accountNumber = selectedAccount.number;
            payment.accountId = selectedAccount.id;

        }

        if (dateField.getValue() != null)
            payment.date = dateField.getValue();

        if (recurringEnabled)
            payment.setRecurrence(recurrenceField.getValue());
        payment.memo = memoField.getValue();
    }

    @Override
    public void styleDoneButton(MaterialButton button) {
        Analytics.styleButton(button, AppStrings.instance.getString(R.string.alias_global_nextbutton_txt));
        button.setOnClickListener(v -> {

            Analytics.getInstance().trackEvent(1911);

            // The form moves on only when scrollToFirstInvalid returns true, and the payment is
            // filled from the rows just before it is sent.
            if (scrollToFirstInvalid()) {
                fillPaymentFromForm();
                final Intent confirm = new Intent(this,
                        FenbeRiaSubmitBatchPayment.class);
                confirm.putExtra("com.dortevik.extra.PAYMENT", payment);
                // A resubmit passes only the resubmit flag; otherwise the same payment also goes
                // under PAYAGAIN with the payAgain flag, which is false for a new payment.
                if (resubmit) {
                    confirm.putExtra("com.dortevik.extra.IS_RESUBMIT", resubmit);
                } else {
                    confirm.putExtra("com.dortevik.extra.PAYAGAIN", payment);
                    confirm.putExtra("com.dortevik.extra.IS_PAYAGAIN ", payAgain);
                }
                // Request code 3 brings the submit screen's outcome back to onActivityResult.
                startActivityForResult(confirm, 3);
            }

        });

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {

        // Request code 1 returns the batch picked through FenbeRiaSelectBatch, 2 returns the batch
        // edited in FenbeRiaConfirmBatch, and 3 returns the submit outcome; any other code goes to
        // the base class.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    /* a batch was selected */
                    Batch batch = (Batch) data.getSerializableExtra("com.dortevik.extra.BATCH");
                    payment.prenote = (boolean) data.getBooleanExtra("com.dortevik.extra.PRENOTE", false);
                    payment.holdAll = (boolean) data.getBooleanExtra("com.dortevik.extra.HOLD_ALL", false);
                    batchField.setText(batch.name);
                    batchField.setValue(batch);
                    batchField.setText(batch.name);
                    // Revalidates the row now that it holds a batch, so the batch validator's
                    // hasError returns false.
                    batchField.validate();
                    // Builds two lines, the credit label with the currency-formatted creditTotal
                    // and then the debit label with the formatted debitTotal; for a batch with
                    // debitTotal 0 the second line shows zero in the currency format.
                    String batchDisplayList = String.format("%s: %s\n%s: %s",
                            AppStrings.instance.getString(R.string.alias_retail_plus_confirm_batch_total_credit_amount_label_txt),
                            currencyFormat.format(batch.creditTotal),
                            AppStrings.instance.getString(R.string.alias_retail_plus_confirm_batch_total_debit_amount_label_txt),
                            currencyFormat.format(batch.debitTotal));
                    amountField.setText(batchDisplayList);
                    // From now on, tapping the amount row reopens the chosen batch in
                    // FenbeRiaConfirmBatch in edit mode with the current prenote and hold-all
                    // flags, and its result comes back as request code 2.
                    amountField.setRootClickListener(v -> {
                        Intent selectBatch = new Intent(this, FenbeRiaConfirmBatch.class);
                        selectBatch.putExtra("com.dortevik.extra.BATCH", batchField.getValue());
                        selectBatch.putExtra("com.dortevik.extra.EDIT_MODE", true);
                        selectBatch.putExtra("com.dortevik.extra.PRENOTE", payment.prenote);
                        selectBatch.putExtra("com.dortevik.extra.HOLD_ALL", payment.holdAll);
                        startActivityForResult(selectBatch, 2);
                    });
                    ViewStyles.applyBackgroundColor(AppStrings.instance, R.string.alias_global_primarycellbackgroundcolor_txt, amountField);
                }
                break;
            case 2:
                // Same update as request 1, except that the amount row's tap handler installed
                // there is left as it is.
                if (resultCode == RESULT_OK) {
                    /* the batch came back from the confirm screen */
                    Batch batch = (Batch) data.getSerializableExtra("com.dortevik.extra.BATCH");
                    payment.prenote = (boolean) data.getBooleanExtra("com.dortevik.extra.PRENOTE", false);
                    payment.holdAll = (boolean) data.getBooleanExtra("com.dortevik.extra.HOLD_ALL", false);
                    batchField.setText(batch.name);
                    batchField.setValue(batch);
                    batchField.setText(batch.name);
                    batchField.validate();
                    String batchDisplayList = String.format("%s: %s\n%s: %s",
                            AppStrings.instance.getString(R.string.alias_retail_plus_confirm_batch_total_credit_amount_label_txt),
                            currencyFormat.format(batch.creditTotal),
                            AppStrings.instance.getString(R.string.alias_retail_plus_confirm_batch_total_debit_amount_label_txt),
                            currencyFormat.format(batch.debitTotal));
                    amountField.setText(batchDisplayList);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // A new or pay-again payment hands the result text back as SNACKBAR_TEXT with
                    // result code 500, and a resubmit uses RESULT_TEXT with result code 2. In both
                    // cases this screen finishes, while a cancelled submit leaves the form open.
                    if (!resubmit) {
                        /* pass the result text back to the caller */
                        final Intent dash = new Intent();
                        dash.putExtra("com.dortevik.extra.SNACKBAR_TEXT", data.getSerializableExtra("com.dortevik.extra.RESULT_TEXT"));
                        setResult(500, dash);
                    } else {
                        final Intent dash = new Intent();
                        dash.putExtra("com.dortevik.extra.RESULT_TEXT", data.getSerializableExtra("com.dortevik.extra.RESULT_TEXT"));
                        setResult(2, dash);
                    }

                    finish();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("com.dortevik.extra.PAYMENT")) {
            payment = (Payment) getIntent().getSerializableExtra("com.dortevik.extra.PAYMENT");
        }
        if (getIntent().hasExtra("com.dortevik.extra.PAYAGAIN")) {
            payment = (Payment) getIntent().getSerializableExtra("com.dortevik.extra.PAYAGAIN");
            // On a fresh start, pay-again immediately asks for a new payment. Its result (case 26) only copies the
            // returned batch id into this payment, so payment.batch must already be set. If both
            // extras are present, this payment replaces the one read from PAYMENT.
            if (savedInstanceState == null) {
                getCallManager().submit(new CreatePaymentRequest(payment));
            }


        }

        //restore object from bundle
        if (savedInstanceState != null && getIntent().hasExtra("com.dortevik.extra.PAYMENT")) {
            payment = (Payment) savedInstanceState.getSerializable("com.dortevik.extra.PAYMENT");
        } else if (savedInstanceState != null && getIntent().hasExtra("com.dortevik.extra.PAYAGAIN")) {
            payment = (Payment) savedInstanceState.getSerializable("com.dortevik.extra.PAYAGAIN");
        } else {
            startNewPayment();
            return;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // Both values come from onSaveInstanceState; because the same payment is saved under
        // PAYMENT and PAYAGAIN, either key chosen here by mode yields that saved payment.
        this.calendarInfo = (CalendarInfo) savedInstanceState.getSerializable("com.dortevik.extra.CALENDAR_INFO");

        this.payment = (Payment) (resubmit ? savedInstanceState.getSerializable("com.dortevik.extra.PAYMENT") : payAgain ? savedInstanceState.getSerializable("com.dortevik.extra.PAYAGAIN") : savedInstanceState.getSerializable("com.dortevik.extra.PAYMENT"));
        // Click listeners are not part of saved state, so when the batch row still holds a batch,
        // the amount row's edit handler and totals are rebuilt here.
        if (batchField.getValue() != null) {
            amountField.setRootClickListener(v -> {
                Intent selectBatch = new Intent(this, FenbeRiaConfirmBatch.class);
                selectBatch.putExtra("com.dortevik.extra.BATCH", batchField.getValue());
                selectBatch.putExtra("com.dortevik.extra.PRENOTE", payment.prenote);
                selectBatch.putExtra("com.dortevik.extra.HOLD_ALL", payment.holdAll);
                selectBatch.putExtra("com.dortevik.extra.EDIT_MODE", true);
                selectBatch.putExtra("com.dortevik.extra.IS_RESUBMIT", resubmit);
                startActivityForResult(selectBatch, 2);
            });
            ViewStyles.applyBackgroundColor(AppStrings.instance, R.string.alias_global_primarycellbackgroundcolor_txt, amountField);
            if (batchField.getValue() != null) {
                String batchDisplayList = String.format("%s: %s\n%s: %s",
                        AppStrings.instance.getString(R.string.alias_retail_plus_confirm_batch_total_credit_amount_label_txt),
                        currencyFormat.format(this.batchField.getValue().creditTotal),
                        AppStrings.instance.getString(R.string.alias_retail_plus_confirm_batch_total_debit_amount_label_txt),
                        currencyFormat.format(this.batchField.getValue().debitTotal));
                this.amountField.setText(batchDisplayList);
            }
        }

    }

    @Override
    public void onBundleResult(final int requestCode, final int resultCode,
                               final Bundle data) {

        super.onBundleResult(requestCode, resultCode, data);

        // Progress dialogs are dismissed for every result, before the request code is checked.
        dismissProgressDialogs();

        switch (requestCode) {
            // Request 16 carries the payment calendar: 200 stores it for the date picker, 201
            // shows the error text, and any other code changes nothing.
            case 16:
                if (resultCode == 200) {
                    // Create the calendar info object
                    this.calendarInfo = (CalendarInfo) data.getSerializable("com.dortevik.intent.extra.SMALL_BUSINESS_PAYMENT_CALENDAR_INFO");
                } else if (resultCode == 201) {
                    this.showErrorMessage(data.getString(Intent.EXTRA_TEXT));
                }
                break;
            case 26:
                // On 200, the received payment's batch must be non-null as well as this payment's
                // batch; 201 shows the error text instead.
                if (resultCode == 200) {
                    // Take the batch id from the created payment
                    Payment receivedPayment = (Payment) data.getSerializable("com.dortevik.intent.extra.PAYMENT");
                    this.payment.batch.id = receivedPayment.batch.id;

                } else if (resultCode == 201) {
                    this.showErrorMessage(data.getString(Intent.EXTRA_TEXT));
                }
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the current rows into payment first so unsaved edits survive recreation, which
        // needs payment to be non-null here.
        fillPaymentFromForm();
        outState.putSerializable("com.dortevik.extra.PAYMENT", payment);
        outState.putSerializable("com.dortevik.extra.CALENDAR_INFO", calendarInfo);
        // The same payment also goes under PAYAGAIN, so both onCreate and onRestoreInstanceState
        // find it whichever key their mode reads.
        outState.putSerializable("com.dortevik.extra.PAYAGAIN", payment);
    }

    @Override
    public void onInitialLoad(boolean isOnline) {

        // Needs initLayout to have run, since it uses the rows and the eligible accounts list
        // built there.
        accountSpinner.setData(accounts);

        if (recurringEnabled) {
            // Resubmit offers recurrence options derived from the existing payment with filter 1,
            // and other modes offer the profile's full option list with filter 2; both take the
            // profile's recurrence start date as the minimum end date.
            if (resubmit) {
                this.recurrenceField.setFrequencyOptions(profileRef.getSettings().getRecurrenceOptions(payment));
                this.recurrenceField.setMinEndDate(profileRef.getSettings().recurrenceStartDate);
                this.recurrenceField.setFilter(new RecurrenceFilter(1));
            } else {
                this.recurrenceField.setFrequencyOptions(profileRef.getSettings().recurrenceOptions);
                this.recurrenceField.setMinEndDate(profileRef.getSettings().recurrenceStartDate);
                this.recurrenceField.setFilter(new RecurrenceFilter(2));
            }
        }

        // Prefilling from payment happens only when online. Resubmit keeps the original date,
        // while pay-again clears it so a new date must be picked; both keep the recurrence with
        // the old payment date as its minimum end date.
        if (resubmit && isOnline) {
            memoField.setText(payment.memo);
            accountSpinner.setValue(App.instance.getConfig().findAccount(payment.accountNumber));
            dateField.setDate(payment.date);
            if (recurringEnabled) {
                this.recurrenceField.setValue(payment.recurrence);
                this.recurrenceField.setMinEndDate(payment.date);
            }
        } else if (payAgain && isOnline) {
            memoField.setText(payment.memo);
            accountSpinner.setValue(App.instance.getConfig().findAccount(payment.accountNumber));
            dateField.setDate((Date) null);
            if (recurringEnabled) {
                this.recurrenceField.setValue(payment.recurrence);
                this.recurrenceField.setMinEndDate(payment.date);
            }
        }

        // Only originators of type ACH_BATCH are offered; the lambda writes each selection
        // straight into payment.originatingAccount, so payment must be non-null here.
        List<OriginatingAccount> originatingAccounts = profileRef.getOriginators().getByType("ACH_BATCH");
        originatingSpinner.setData(originatingAccounts);
        originatingSpinner.setEnabled(true);
        originatingSpinner.getSelectionStream().c(account -> payment.originatingAccount = account);

        // Resubmit and pay-again lock the batch row to payment.batch with the non-editable colour
        // and give it no selection handler; payment.batch must be non-null, because its name and
        // totals are read here.
        if (resubmit || payAgain) {
            batchField.setText(payment.batch.name);
            ViewStyles.applyBackgroundColor(AppStrings.instance, R.string.alias_io_form_non_editable_color_col, batchField);
            if (batchField.getValue() == null) {
                batchField.setValue(payment.batch);
            }
            // With exactly one originator it is chosen silently and the spinner is hidden; with
            // zero or several, the spinner stays visible, preset to the payment's originator.
            if (originatingAccounts.size() == 1) {
                payment.originatingAccount = originatingAccounts.get(0);
                originatingSpinner.setVisibility(View.GONE);
            } else {
                originatingSpinner.setVisibility(View.VISIBLE);
                originatingSpinner.setValue(payment.originatingAccount);
            }

            ViewStyles.applyBackgroundColor(AppStrings.instance, R.string.alias_global_primarycellbackgroundcolor_txt, amountField);
            String batchDisplayList = String.format("%s: %s\n%s: %s",
                    AppStrings.instance.getString(R.string.alias_retail_plus_confirm_batch_total_credit_amount_label_txt),
                    currencyFormat.format(this.batchField.getValue().creditTotal),
                    AppStrings.instance.getString(R.string.alias_retail_plus_confirm_batch_total_debit_amount_label_txt),
                    currencyFormat.format(this.batchField.getValue().debitTotal));
            this.amountField.setText(batchDisplayList);

            // Same edit handler as the one installed after a batch pick, but it also passes
            // IS_RESUBMIT when resubmitting.
            amountField.setRootClickListener(v -> {
                Intent selectBatch = new Intent(this, FenbeRiaConfirmBatch.class);
                selectBatch.putExtra("com.dortevik.extra.BATCH", batchField.getValue());
                selectBatch.putExtra("com.dortevik.extra.PRENOTE", payment.prenote);
                selectBatch.putExtra("com.dortevik.extra.HOLD_ALL", payment.holdAll);
                selectBatch.putExtra("com.dortevik.extra.EDIT_MODE", true);
                if (resubmit) {
                    selectBatch.putExtra("com.dortevik.extra.IS_RESUBMIT", resubmit);
                }
                startActivityForResult(selectBatch, 2);
            });

        } else {
            // A new payment shows the batch prompt only when online; tapping the row clears any
            // error and opens FenbeRiaSelectBatch with request code 1.
            if (isOnline) {
                batchField.setText(AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_batch_group_accesory_txt));
            }
            batchField.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Intent batchActivity = new Intent(
                            FenbeRiaCreateBatchPayment.this, FenbeRiaSelectBatch.class);
                    batchField.setErrorText(null);
                    FenbeRiaCreateBatchPayment.this.startActivityForResult(batchActivity, 1);
                }
            });
        }
    }

}
