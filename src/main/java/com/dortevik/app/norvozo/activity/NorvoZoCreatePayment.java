/*
 * Runs a form screen that collects a person-to-person payment (payee, source account, amount,
 * date, recurrence and memo), either as a new payment or as an edit of one passed in the launching
 * intent. initState reads the edit flag and the payment from the intent extras and queues service
 * calls; setUpViews and onInitialLoad depend on those values, so initState has to run before them.
 * setUpViews builds the rows, and onInitialLoad fills them from the edited payment or from the
 * configured internal accounts. Service results in onServiceResult rebuild the payee spinner and
 * the account list. The done button and onAuthenticated both turn the fields into a payment
 * through buildPayment and start NorvoZoSubmitPayment, whose result in onActivityResult may close
 * this screen and pass the result on, while buildPayment also feeds onSaveInstanceState for later
 * restoring.
 */
package com.dortevik.app.norvozo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.core.service.strings.AppStrings;
import app.service.request.AccountDetailsCalls;
import app.platform.service.calls.LoadPayeesCall;
import app.core.model.account.Account;
import app.mobile.data.model.account.Account2;
import app.data.model.account.AccountFilter;
import platform.mobile.data.ledger.account.AccountLike;
import app.core.model.picker.DatePickerArgs;
import app.core.model.recurrence.Description;
import app.client.feature.ledger.id.FrequencyId;
import app.core.model.banking.payment.PaymentData;
import app.core.model.banking.payment.PaymentSettings;
import app.core.model.banking.payment.Payee;
import app.core.model.banking.payment.PayeeDetails;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.ui.accounts.AccountRows;
import app.core.ui.form.linker.DateFieldLinker;
import app.core.ui.ioform.validation.ValidatorBase;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.RowType;
import app.core.ui.ioform.ValidatedField;
import app.calronex.widget.ReadOnlyFormWidget;
import app.core.common.transform.Transformer;
import ui.spinner.NamedSpinnerItem;
import ui.form.recurrence.RecurrenceFragment;
import ui.form.widget.CurrencyWidget;
import ui.form.widget.FormField;
import app.support.form.style.FormStyles;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Activity for creating internal person to person payment.
 */
public class NorvoZoCreatePayment extends BaseFormActivity {

    /**
     * Created only in create mode, so it stays null while editing; every use is guarded by isEdit.
     */
    public SpinnerComponent<Account> fromAccountSpinner;
    public DateComponent dateComponent;
    public FormField memoComponent;
    public RecurrenceFragment recurrenceComponent;
    /**
     * Created only in create mode; it holds the configured payees after the create-payee entry at
     * index 0.
     */
    public SpinnerComponent<Payee> payeeSpinner;
    public CurrencyWidget amountComponent;
    public AppStrings stringResources;
    /**
     * Read-only payee row, created in edit mode or when an initial payee came with the intent;
     * otherwise null.
     */
    public ReadOnlyFormWidget<Serializable> toAccountField;
    /**
     * Read-only source-account row, created only in edit mode.
     */
    public ReadOnlyFormWidget<Account> fromAccountField;
    /**
     * Read-only frequency row; bindAccountDetails fills it when the edited payment's frequency is
     * locked and hides it in every other case.
     */
    public ReadOnlyFormWidget<Serializable> frequencyField;
    /**
     * Every use casts this to PaymentData.Builder, so in edit mode the extra must hold a builder
     * instance.
     */
    public PaymentData paymentForEdit;
    public boolean isEdit = false;
    /**
     * When set, this payee is used in place of the spinner selection, and the spinner row is
     * hidden by updateSelectedPayee.
     */
    public Payee initialPayee;
    /**
     * Set once a payee comes back from the create-payee screen, and it switches the submit request
     * code from 8 to 32.
     */
    public boolean payeeAdded = false;
    /**
     * Cleared after the first emission of the payee selection stream, so that emission never opens
     * the create-payee screen.
     */
    public boolean initialPayeeSelectionPending = true;

    /**
     * Reads the settings from the app config on each call, so callers see the latest payee list
     * after a reload.
     */
    public static PaymentSettings getPaymentSettings() {
        return App.instance.getConfig().paymentSettings;
    }

    /**
     * Generate an intent to start this activity, carrying the initial payee.
     *
     * @param selectedPayee The initial payee or null if there isn't one.
     */
    public static Intent createIntent(Payee selectedPayee) {
        // setUpViews reads the payee back under this same key; a null payee gives a null extra, so
        // setUpViews sees no initial payee.
        return new Intent(App.instance.getApplicationContext(), NorvoZoCreatePayment.class)
                .putExtra("com.dortevik.intent.extra.INITIAL_SELECTED_PAYEE", (Parcelable) selectedPayee);
    }

    @Override
    public void initLayout() {
        // Hide the keyboard from the content view.
        Analytics.hideKeyboard(findViewById(android.R.id.content));
        // The rows must exist before loadInternalPayees fills fromAccountSpinner.
        setUpViews();
        if (isEdit) {
            Analytics.setupToolbar(this, AppStrings.stringResources.getString(R.string.alias_dashboard_screentitleedit_internal_person_to_person_txt), false);
        } else {
            Analytics.setupToolbar(this, AppStrings.stringResources.getString(R.string.alias_internal_person_to_person_send_money_txt), false);
            // Called only in create mode, because fromAccountSpinner is not created when editing.
            loadInternalPayees();
        }
    }

    public void updateAccountTypeVisibility() {
        // With no configured payees, the account-type group is hidden.
        if (getPaymentSettings().getPayees().isEmpty()) {
            final View accountTypeSpinnerGroup = findViewById(R.id.grp_account_type);
            accountTypeSpinnerGroup.setVisibility(View.GONE);
        } else {
            getPaymentSettings().getPayees();
        }
    }

    /**
     * Returns the builder itself as the payment. In edit mode the source account, payee, id and
     * reference number come from paymentForEdit because those rows are read-only, and only amount,
     * date, recurrence and memo are read from the widgets.
     */
    public final PaymentData buildPayment() {
        final PaymentData.Builder builder = new PaymentData.Builder();
        if (isEdit) {
            builder.fromAccount = ((PaymentData.Builder) paymentForEdit).fromAccount;
            builder.amount = amountComponent.getValue();
            builder.date = dateComponent.getValue();
            builder.recurrence = recurrenceComponent.getValue();
            builder.memo = memoComponent.getValue();
            builder.paymentId = ((PaymentData.Builder) paymentForEdit).paymentId;
            builder.payee = ((PaymentData.Builder) paymentForEdit).payee;
            builder.referenceNumber = ((PaymentData.Builder) paymentForEdit).referenceNumber;
        } else {
            builder.fromAccount = fromAccountSpinner.getValue();
            // A fixed initial payee wins over the spinner, and the chosen payee must be a P2pPayee
            // for this cast to succeed.
            builder.payee = (app.core.data.model.p2p.P2pPayee) (initialPayee == null ? payeeSpinner.getValue() : initialPayee);
            builder.amount = amountComponent.getValue();
            builder.date = dateComponent.getValue();
            builder.recurrence = recurrenceComponent.getValue();
            builder.memo = memoComponent.getValue();
        }
        return builder;
    }

    /**
     * Setup the view
     */
    public void setUpViews() {
        stringResources = AppStrings.stringResources;
        // initialPayee is only known after this line, so buildPayment and updateSelectedPayee
        // depend on setUpViews having run.
        initialPayee = getIntent().getParcelableExtra("com.dortevik.intent.extra.INITIAL_SELECTED_PAYEE");
        if (isEdit) {
            // Editing shows payee and source account as non-editable entries in place of spinners.
            toAccountField = addEntryField(
                    Objects.requireNonNull(
                            stringResources.getString(
                                    R.string.alias_internal_person_to_person_label_payee_txt)
                    )
                    , "to_acct");
            FormStyles.applyNonEditableColor(stringResources, R.string.alias_io_form_non_editable_color_col, toAccountField);
            fromAccountField = addEntryField(
                    Objects.requireNonNull(
                            stringResources.getString(
                                    R.string.alias_internal_person_to_person_from_account_display_txt)
                    )
                    , "from_acct");
            FormStyles.applyNonEditableColor(stringResources, R.string.alias_io_form_non_editable_color_col, fromAccountField);
        } else {
            // Filled by populatePayees right away and again whenever a payee reload or a
            // create-payee result comes in.
            payeeSpinner = addSpinnerRow(Objects.requireNonNull(
                    stringResources.getString(
                            R.string.alias_internal_person_to_person_label_select_payee_txt))
                    , "to_account_entry", new NamedSpinnerItem(), RowType.TO_ACCOUNT);
            populatePayees(getPaymentSettings());
            // With an initial payee a fixed read-only row is added; the spinner still exists and
            // updateSelectedPayee later hides it.
            if (initialPayee != null) {
                toAccountField = addEntryField(
                        Objects.requireNonNull(
                                stringResources.getString(
                                        R.string.alias_internal_person_to_person_label_payee_txt)
                        )
                        , "to_acct");
                FormStyles.applyNonEditableColor(stringResources, R.string.alias_io_form_non_editable_color_col, toAccountField);
            } else {
                // Picking the create-payee entry, which is recognised by its name string, opens
                // NorvoZoCreatePayee with request code 9 and moves the spinner back to its first
                // data item. The result is handled in onActivityResult.
                payeeSpinner.getSelectionStream().subscribe(payee -> {
                    // The first emission only clears the pending flag, so the create screen does
                    // not open while the spinner is being set up.
                    if (!initialPayeeSelectionPending) {
                        if (payee != null && payee.getName().equals(AppStrings.stringResources.getString(R.string.alias_internal_person_to_person_createpayee_txt))) {
                            Intent i = new Intent(this, NorvoZoCreatePayee.class);
                            i.putExtra("com.dortevik.extra.CREATE_PAYMENT_ACTION_ADD_NEW_PAYEE", true);
                            startActivityForResult(i, 9);
                            payeeSpinner.setValue(payeeSpinner.getDataItem(0));
                        }
                    }
                    initialPayeeSelectionPending = false;
                });
                // Payees are matched by getId(); a null payee maps to null, and the create-payee
                // option's id is also null.
                payeeSpinner.setMatcher(
                        new Transformer<Payee, FrequencyId>() {
                            @Override
                            public FrequencyId transform(Payee payee) {
                                return payee == null ? null : payee.getId();
                            }
                        }
                );
            }
            fromAccountSpinner = addSpinnerRow(Objects.requireNonNull(
                    stringResources.getString(R.string.alias_internal_person_to_person_from_account_display_txt))
                    , "from_account_entry", (AccountRows.AccountRowType) null);

        }
        amountComponent = addCurrencyField(Objects.requireNonNull(
                stringResources.getString(R.string.alias_internal_person_to_person_amount_label_txt))
                , "amount_display");
        // The validator ignores its argument and reads the amount and date widgets directly. state
        // tells showError which message applies: 1 when only the amount check ran, and 2 once the
        // balance check is reached. For example, an amount of 0 fails with state 1 and shows the
        // amount error. An amount of 50 against a balance of 40 on a weekday, with the balance
        // check on, fails with state 2 and shows insufficient funds.
        amountComponent.addValidator(new ValidatorBase() {
            public int state;

            @Override
            public boolean isViolatedBy(Object object) {
                BigDecimal amountValue = (BigDecimal) object;
                state = 1;
                boolean showAmountEntryError = getAmountComponent(NorvoZoCreatePayment.this)
                        .getValue().compareTo(BigDecimal.ZERO) <= 0;
                // The balance check runs only for a positive amount with a date set, because the
                // weekend test needs the date.
                if (!showAmountEntryError
                        && getDateComponent(NorvoZoCreatePayment.this).getValue() != null) {
                    state = 2;
                    // Editing uses the stored source account, since there is no spinner then; the
                    // cast to Account2 gives access to the balance.
                    final Account2 from = (Account2) (isEdit ?
                            ((PaymentData.Builder) paymentForEdit).fromAccount : fromAccountSpinner.getValue());
                    // With no source account chosen there is nothing to compare against, so the
                    // amount is accepted here.
                    if (from == null) {
                        showAmountEntryError = false;
                    } else {
                        AppStrings stringResources = AppStrings.stringResources;
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.setTime(getDateComponent(NorvoZoCreatePayment.this).getValue());
                        boolean shouldCheckBalance = stringResources.getBoolean(R.string.alias_check_balance_for_transfer);
                        // All four must hold: the account and config flag ask for a balance check,
                        // the date is not a weekend, the balance is known, and the amount exceeds
                        // it. An amount equal to the balance passes.
                        showAmountEntryError = (from.checkBalance(shouldCheckBalance)
                                && !Analytics.isWeekend(selectedDate) && from.getBalance() != null
                                && getAmountComponent(NorvoZoCreatePayment.this).getAmount().compareTo(from.getBalance().amount) > 0);
                    }
                }
                return showAmountEntryError;
            }

            @Override
            public void showError(View view) {
                TextInputLayout layout = (TextInputLayout) view;
                // Any failure that did not reach the balance check (state 1) gets the generic
                // amount message.
                layout.setError(state != 2 ?
                        AppStrings.stringResources.getString(R.string.alias_io_form_amount_error_message_txt)
                        : AppStrings.stringResources.getString(R.string.alias_internal_person_to_person_insufficent_funds_txt));
            }
        });

        dateComponent = addDateField(Objects.requireNonNull(
                stringResources.getString(R.string.alias_internal_person_to_person_date_label_txt))
                , "start_date");
        dateComponent.addClickListener(v -> showDatePicker());
        // Defaults to today for a new payment and to the stored date when editing.
        dateComponent.setDate(isEdit ? ((PaymentData.Builder) paymentForEdit).date : new Date());
        // Only a null date fails. The error appears as a snackbar, not on the field, so the view
        // cast goes unused.
        dateComponent.addValidator(new ValidatedField.ErrorValidator() {
            @Override
            public void showError(final View view) {
                final TextInputLayout inputLayout = (TextInputLayout) view;
                showSnackbarMessage(AppStrings.stringResources.getString(R.string.alias_internal_person_to_person_error_select_end_date_txt));
            }

            @Override
            public boolean isInvalid() {
                return false;
            }

            @Override
            public boolean isViolatedBy(final Object value) {
                return (Date) value == null;
            }
        });

        // The recurrence row is added as an empty row and is shown only after bindAccountDetails
        // has supplied its options.
        recurrenceComponent = addEmptyRow("recurrence");
        frequencyField = addEntryField(
                Objects.requireNonNull(stringResources.getString(R.string.alias_internal_person_to_person_label_payment_frequency_txt))
                , "onetime payment", RowType.RECURRENCE);
        // The recurrence cannot end before the start date; showDatePicker moves this bound
        // whenever a new date is picked.
        recurrenceComponent.setMinEndDate(isEdit ? ((PaymentData.Builder) paymentForEdit).date : new Date());
        recurrenceComponent.setHideWhenSingle(false);
        // Links the recurrence to the date field so it can follow the chosen start date.
        recurrenceComponent.setDateLinker(new DateFieldLinker(dateComponent));

        memoComponent = addSelectorField(Objects.requireNonNull(
                stringResources.getString(R.string.alias_internal_person_to_person_optional_note_display_txt))
                , "memo_entry", RowType.NOTE);

        memoComponent.setValidationEnabled(false);
        memoComponent.setEnabled(true);
        // The memo is capped at 30 characters.
        memoComponent.setMaxLength(30);
        memoComponent.setMaxLines(30);

        if (isEdit) {
            // Editing adds the stored reference number as a non-editable row; a new payment has
            // none to show.
            final ReadOnlyFormWidget<Serializable> trasactionReferenceNumber = addEntryField(
                    Objects.requireNonNull(stringResources.getString(R.string.alias_internal_person_to_person_reference_number_display_txt))
                    , "confirmation_number");

            FormStyles.applyNonEditableColor(stringResources, R.string.alias_io_form_non_editable_color_col, trasactionReferenceNumber);

            trasactionReferenceNumber.setText(((PaymentData.Builder) paymentForEdit).referenceNumber);
        }
    }

    /**
     * Fills the source-account spinner with internal person-to-person accounts and allows an empty
     * choice. It runs at layout time and again when service result 7601 succeeds.
     */
    public void loadInternalPayees() {
        final List<Account2> accounts = App.instance.getConfig().getAccountsByType(AccountFilter.INTERNAL_PERSON_TO_PERSON);
        fromAccountSpinner.setData(accounts);
        fromAccountSpinner.setNullItemEnabled(true);
    }

    @SuppressWarnings("ConstantConditions")
    public void bindAccountDetails(final AccountLike selectedAccount) {
        // Editing with a locked frequency shows the stored frequency label read-only and hides the
        // recurrence row. An unlocked frequency offers only non-hidden frequency options and
        // restores the stored recurrence.
        if (isEdit) {
            if (((PaymentData.Builder) paymentForEdit).recurrence.frequency.locked) {
                FormStyles.applyNonEditableColor(stringResources, R.string.alias_io_form_non_editable_color_col, frequencyField);
                frequencyField.setText(((PaymentData.Builder) paymentForEdit).recurrence.frequency.label);
                recurrenceComponent.setRowVisibility(View.GONE);
            } else {
                recurrenceComponent.setMinEndDate(((PaymentData.Builder) paymentForEdit).date);
                // Only offer the frequencies that are not hidden.
                List<Description> visibleDescriptions = new ArrayList<>();
                // The selected account must be an Account2 for this cast and for the descriptions
                // and tcTypes reads below.
                for (Description description : ((Account2) selectedAccount).descriptions) {
                    if (!description.hidden) {
                        visibleDescriptions.add(description);
                    }
                }
                recurrenceComponent.setFrequencyOptions(visibleDescriptions);
                recurrenceComponent.setTcTypeOptions(((Account2) selectedAccount).tcTypes);
                recurrenceComponent.setValue(((PaymentData.Builder) paymentForEdit).recurrence);
                frequencyField.setVisibility2(View.GONE);
            }
        } else {
            // Create mode offers every description of the account without filtering, and it bounds
            // the end date by the current start date.
            frequencyField.setVisibility2(View.GONE);
            recurrenceComponent.setMinEndDate(dateComponent.getValue());
            recurrenceComponent.setFrequencyOptions(((Account2) selectedAccount).descriptions);
            recurrenceComponent.setTcTypeOptions(((Account2) selectedAccount).tcTypes);
        }
    }

    public void showDatePicker() {
        Analytics.getTracker().trackEvent(1170);
        final DatePickerArgs datePickerArgs = new DatePickerArgs();
        // The picker range comes from the config unless ranges are disabled, in which case the
        // args are reset.
        if (App.instance.getConfig().dateSettings.rangeDisabled) {
            datePickerArgs.reset();
        } else {
            datePickerArgs.minDate = App.instance.getConfig().dateSettings.dateRange.minDate;
            datePickerArgs.maxDate = App.instance.getConfig().dateSettings.dateRange.maxDate;
        }
        // The picker opens on the field's current date, or on the configured default only when a
        // range is active.
        if (dateComponent.getValue() != null) {
            datePickerArgs.setSelectedDate(dateComponent.getValue());
        } else if (!App.instance.getConfig().dateSettings.rangeDisabled) {
            datePickerArgs.setSelectedDate(App.instance.getConfig().dateSettings.dateRange.defaultDate);
        }


        dateComponent.showDatePickerWithListener(datePickerArgs, date -> {
            dateComponent.setDate(date);
            // After a pick the recurrence end bound follows the new start date; the null check
            // covers a picker shown before the recurrence row exists.
            if (recurrenceComponent != null) {
                recurrenceComponent.setMinEndDate(date);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 8 is a submit without an added payee and 32 a submit after one, matching
        // styleDoneButton. Request 9 comes from the create-payee screen.
        switch (requestCode) {
            case 8:
                // Results 16, 7 and 33 from the submit screen are passed on unchanged and close
                // this screen.
                if (resultCode == 16 || resultCode == 7 || resultCode == 33) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            case 32:
                if (resultCode == 16) {
                    // Result 16 for request 32 is passed on with 32 as the result code.
                    setResult(32, data);
                    finish();
                }
                break;
            case 9:
                if (resultCode == 14) {
                    // Result 14 shows the returned text and rebuilds the payee spinner from the
                    // settings.
                    showSnackbarMessage(data.getStringExtra(Intent.EXTRA_TEXT));
                    populatePayees(getPaymentSettings());
                } else if (resultCode == 28) {
                    // Result 28 replaces the spinner data with only the returned payee and selects
                    // it. With the null item disabled it cannot be deselected, and payeeAdded
                    // routes the next submit to request 32.
                    List<Payee> payeeList = new ArrayList<>();
                    Payee newPayee = data.getParcelableExtra("EXTRACTED_PAYEE_DATA");
                    payeeAdded = true;
                    payeeList.add(0, newPayee);
                    payeeSpinner.selectFirst();
                    payeeSpinner.setData(payeeList);
                    payeeSpinner.setValue(payeeSpinner.getDataItem(0));
                    payeeSpinner.setNullItemEnabled(false);
                    // An unsaved payee gets an info note under the spinner.
                    if (!newPayee.isSaved()) {
                        payeeSpinner.setInfoText(stringResources.getString(R.string.alias_internal_person_to_person_payee_will_not_be_saved_txt));
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the builder that onSaveInstanceState stored; a missing entry throws here.
        final PaymentData.Builder paymentData = Objects.requireNonNull(
                (PaymentData.Builder) savedInstanceState.getParcelable("com.dortevik.intent.extra.PAYMENT"));
        if (!isEdit) {
            // The source account is restored only in create mode because only then does the
            // spinner exist.
            fromAccountSpinner.setValue(paymentData.fromAccount);
        }
        // This has an effect only when an initial payee is set; see updateSelectedPayee.
        updateSelectedPayee(paymentData.payee);
        amountComponent.setAmount(paymentData.amount);
        memoComponent.setText(paymentData.memo);
    }

    @Override
    public void initState(final Bundle savedInstanceState) {
        // Without extras the screen stays in create mode with no payment to edit.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isEdit = extras.getBoolean("com.dortevik.extra.IS_THIS_AN_EDIT");
            paymentForEdit = extras.getParcelable("com.dortevik.extra.PAYMENT_FOR_EDIT");
        }
        // Each call is queued only when its feature flag is on; results come back through
        // onServiceResult.
        if (App.instance.getConfig().getFeatures().enabled) {
            getCallManager().enqueue(new AccountDetailsCalls());
        }

        if (getPaymentSettings().features.enabled) {
            getCallManager().enqueue(new LoadPayeesCall());
        }
    }

    @Override
    public void onAuthenticated(final Bundle loginExtras) {
        // Login action 10 resumes the submit, using the same path and request code choice as the
        // done button.
        if (loginExtras.getInt("com.dortevik.extra.LOGIN_ACTION_ID") == 10) {
            startActivityForResult(NorvoZoSubmitPayment.createIntent(buildPayment(), isEdit),
                    payeeAdded ? 32 : 8);
        }
    }

    /**
     * Copies the configured list so that adding the create-payee option does not change the
     * settings. For example, payees A and B give the spinner [create option, A, B], plus a null
     * item.
     */
    public final void populatePayees(PaymentSettings paymentSettings) {
        List<Payee> i2pPayees;
        i2pPayees = paymentSettings.features.items;
        List<Payee> payList = new ArrayList<>(i2pPayees);
        payList.add(0, new CreatePayeeOption());
        payeeSpinner.setData(payList);
        payeeSpinner.setNullItemEnabled(true);
    }

    @Override
    public void onInitialLoad(final boolean isSetUp) {
        // Editing copies the stored payee, account, amount and memo into the rows; a null or empty
        // memo becomes an empty string.
        if (isEdit) {
            final Account fromAccount = ((PaymentData.Builder) paymentForEdit).fromAccount;
            toAccountField.setEntryType(RowType.TO_ACCOUNT);
            toAccountField.setText(((PaymentData.Builder) paymentForEdit).payee.getDisplayName());
            fromAccountField.setEntryType(RowType.FROM_ACCOUNT);
            fromAccountField.setText(((PaymentData.Builder) paymentForEdit).fromAccount.getName());
            amountComponent.setAmount(((PaymentData.Builder) paymentForEdit).amount);
            memoComponent.setValue(!TextUtils.isEmpty(((PaymentData.Builder) paymentForEdit).memo) ?
                    ((PaymentData.Builder) paymentForEdit).memo.toString() : "");
            // Recurrence options are bound only once the row has a view and a source account is
            // known.
            if (recurrenceComponent.getView() != null && fromAccount != null) {
                recurrenceComponent.setRowVisibility(View.VISIBLE);
                bindAccountDetails((AccountLike) fromAccount);
            }
        } else {
            // The initial payee is applied only when isSetUp is true.
            if (isSetUp && initialPayee != null) {
                updateSelectedPayee(initialPayee);
            }

            final List<Account2> accounts = App.instance.getConfig().getAccountsByType(AccountFilter.INTERNAL_PERSON_TO_PERSON);
            fromAccountSpinner.setData(accounts);
            // Preselects the first account when any internal person-to-person accounts are
            // returned.
            if (!accounts.isEmpty()) {
                // The first internal account is preselected when the list is not empty.
                fromAccountSpinner.setValue(accounts.get(0));
            }
            // Two accounts match when both are non-null and their account numbers are equal, so a
            // selection is found again by account number.
            fromAccountSpinner.setMatcher((a1, a2) -> a1 != null && a2 != null &&
                    a1.getAccountNumber().equals(a2.getAccountNumber()));

            // Every change of source account rebinds the recurrence options to that account's
            // frequencies.
            fromAccountSpinner.getSelectionStream().subscribe(selectedAccount -> {
                Analytics.getTracker().trackEvent(1173);

                if (recurrenceComponent.getView() != null && selectedAccount != null) {
                    recurrenceComponent.setRowVisibility(View.VISIBLE);
                    bindAccountDetails((AccountLike) selectedAccount);
                }
            });
        }
    }

    /**
     * Static accessors used by the anonymous amount validator to read this activity's widgets.
     */
    public static CurrencyWidget getAmountComponent(NorvoZoCreatePayment paymentCreate) {
        return paymentCreate.amountComponent;
    }

    public static DateComponent getDateComponent(NorvoZoCreatePayment paymentCreate) {
        return paymentCreate.dateComponent;
    }

    @Override
    public void onServiceResult(int requestCode, int resultCode, final Bundle loginExtras) {
        super.onServiceResult(requestCode, resultCode, loginExtras);
        switch (requestCode) {
            case 22:
                if (resultCode == 200) {
                    // Payee list arrived, so the spinner is rebuilt (create mode only) and the
                    // account-type row is refreshed.
                    if (!isEdit) {
                        // A successful payee reload rebuilds the spinner only in create mode, as
                        // no spinner exists while editing.
                        populatePayees(getPaymentSettings());
                    }
                    updateAccountTypeVisibility();
                } else if (resultCode == 201) {
                    showErrorMessage(loginExtras.getString(Intent.EXTRA_TEXT));
                }
                break;
            case 7601:
                if (resultCode == 200) {
                    if (!isEdit) {
                        // Request 7601 reloads the source accounts, again only in create mode.
                        loadInternalPayees();
                    }
                } else if (resultCode == 201) {
                    showErrorMessage(loginExtras.getString(Intent.EXTRA_TEXT));
                }
                break;
            case 25:
                if (resultCode == 200) {
                    // Success on request 25 finishes with result 7 and passes on all of the
                    // returned extras.
                    setResult(7, new Intent().putExtras(loginExtras));
                    finish();
                } else if (resultCode == 201) {
                    showErrorMessage(loginExtras.getString(Intent.EXTRA_TEXT));
                }
                break;
        }
    }

    public final void updateSelectedPayee(final Payee payee) {
        // Acts only in create mode with an initial payee, the case in which toAccountField exists.
        // It shows the given payee's name and hides the spinner row.
        if (!isEdit && initialPayee != null) {
            toAccountField.setText(payee.getDisplayName());
            payeeSpinner.setRowVisibility(View.GONE);
        }
    }

    @Override
    public boolean isActionAllowed(final MaterialButton closeButton) {
        // Closing sets result 33 and finishes; returning true leaves the close action allowed.
        closeButton.setOnClickListener(v -> {
            setResult(33);
            finish();
        });
        return true;
    }

    @Override
    public void styleDoneButton(final MaterialButton doneButton) {
        doneButton.setOnClickListener(view -> {
            // Submits only when scrollToFirstInvalid() returns true. Request code 32 or 8 selects
            // the matching branch in onActivityResult.
            if (scrollToFirstInvalid()) {
                startActivityForResult(NorvoZoSubmitPayment.createIntent(buildPayment(), isEdit),
                        payeeAdded ? 32 : 8);
            }
        });
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onRestoreInstanceState reads back.
        outState.putParcelable("com.dortevik.intent.extra.PAYMENT", buildPayment());
    }

    @SuppressLint("ParcelCreator")
    public class CreatePayeeOption implements Payee {
        @Override
        public String getDisplayName() {
            return null;
        }

        @Override
        public FrequencyId getId() {
            return null;
        }

        @Override
        public PayeeDetails getBankInfo() {
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {

        }

        @Override
        public String getName() {
            // The payee selection listener recognises this option by comparing payee names against
            // this same string.
            return AppStrings.stringResources.getString(R.string.alias_internal_person_to_person_createpayee_txt);
        }

        @Override
        public String getFirstName() {
            return null;
        }

        @Override
        public String getLastName() {
            return null;
        }

        @Override
        public String getPhoneNumber() {
            return null;
        }

        @Override
        public String getAccountNumber() {
            return null;
        }

        @Override
        public boolean isSaved() {
            return false;
        }
    }
}
