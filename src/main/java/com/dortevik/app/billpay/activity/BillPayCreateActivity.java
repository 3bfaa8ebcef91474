/*
 * Builds the new bill payment form: a source account spinner, a payee spinner, an amount, a send
 * date, and read-only delivery date and delivery option rows that the date picker fills. Picking a
 * date needs a calendar bundle fetched for the current payee. The first date click requests it,
 * the type 1006 result stores it and opens the picker, and changing payee discards it along with
 * the chosen date and option. The done button validates the form and hands the values to
 * BillPaySubmitActivity, whose success result is forwarded to this activity's caller. The calendar
 * bundle survives recreation through the saved instance state.
 */
package com.dortevik.app.billpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.util.StringUtils;
import app.core.service.strings.AppStrings;
import app.core.widgets.accounts.AccountRowTypes;
import app.dialog.DatePickerDialog;
import app.service.request.BillPayCalls;
import app.core.service.request.BillPayAccountRequest;
import app.core.model.account.Account;
import app.core.domain.model.billpay.SourceAccount;
import app.core.domain.model.selection.SpinnerItem;
import app.core.domain.model.calendar.CalendarBundle;
import app.core.model.picker.DatePickerArgs;
import app.core.model.entities.delivery.DeliveryOption;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.RowType;
import app.core.widgets.form.validation.ClickListenerBase;
import app.calronex.widget.ReadOnlyFormWidget;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.util.format.DateFormatter;
import j.o.b_2;
import ui.form.widget.CurrencyWidget;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Create a new BillPay Payment
 */
public class BillPayCreateActivity extends BaseFormActivity {
    public SpinnerComponent<SpinnerItem> fromAccountSpinner;
    public SpinnerComponent<SpinnerItem> payeeSpinner;
    public CurrencyWidget amountField;
    public DateComponent sendDateField;
    public ReadOnlyFormWidget<DeliveryOption> deliveryOptionField;
    public ReadOnlyFormWidget deliveryDateField;
    /**
     * Display format used only for the estimated delivery date row.
     */
    public final DateFormat dateFormat = DateFormatter.getDisplayFormat();

    /**
     * Null until a fetch for the current payee succeeds, and reset to null when the payee changes,
     * so the next send date click fetches again.
     */
    public CalendarBundle calendarBundle;

    @Override
    public void initLayout() {
        Analytics.styleView(findViewById(android.R.id.content));
        Analytics.setupActionBar(this, AppStrings.StringResources.getString(R.string.alias_dashboard_screentitlecreatebillpayment_txt), false);

        // New payment from
        List<SourceAccount> sourceAccounts = App.instance.getConfig().billPay.store.getSourceAccounts(App.instance.getConfig().getAccountData().accounts);
        fromAccountSpinner = addSpinner(AppStrings.StringResources.getString(R.string.alias_scheduletransfer_fromaccountdisplay_txt),
                "from_account_entry", AccountRowTypes.AccountRowType.NONE);
        fromAccountSpinner.setData(sourceAccounts);
        // Picking a source account is only logged; it does not reset the date or delivery fields.
        fromAccountSpinner.getSelectionStream().c(item -> {
            Analytics.getInstance().logEvent(1305);
        });

        // Payee Spinner
        List<Account> payeeAccounts;
        // When payees need refreshing, the spinner starts empty and a refresh call is sent. The
        // type 1 result in onBundleResult then refills the spinner from the store.
        if (App.instance.getConfig().billPay.needsPayeeRefresh) {
            payeeAccounts = new ArrayList<>(0);
            getCallManager().execute(new BillPayCalls());
        } else {
            payeeAccounts = App.instance.getConfig().billPay.store.getPayees();
        }
        payeeSpinner = addTypedSpinner(AppStrings.StringResources.getString(R.string.alias_billpay_selectpayeedisplay_txt), "payee_entry",
                AccountRowTypes.AccountRowType.NONE, RowType.PAYEE);
        payeeSpinner.setData(payeeAccounts);
        // previousAccount starts null, so the first selection only reveals the send date row.
        // Later selections clear the date, delivery option and calendar bundle only when the payee
        // id differs, so reselecting the same payee keeps them. The listener reads fields assigned
        // further down in initLayout, so it relies on no selection arriving before those fields
        // are set.
        payeeSpinner.getSelectionStream().c(new b_2() {
            public SpinnerItem previousAccount;

            @Override
            public void a(Object value) {
                SpinnerItem newAccount = (SpinnerItem) value;
                Analytics.getInstance().logEvent(1306);
                // Show the send date once a payee is selected
                sendDateField.setRowVisibility(View.VISIBLE);

                // Payee changed
                if (previousAccount != null && !((Account) previousAccount).getPayeeId().equals(((Account) newAccount).getPayeeId())) {
                    sendDateField.setDate(null);
                    deliveryOptionField.setCurrentValue(null);
                    deliveryOptionField.setRowVisibility(View.GONE);
                    deliveryDateField.setRowVisibility(View.GONE);
                    calendarBundle = null;
                }

                previousAccount = newAccount;
            }
        });

        // Amount
        amountField = addAmountField(AppStrings.StringResources.getString(R.string.alias_scheduletransfer_amountdisplay_txt), "amount_entry");

        // Send Date
        sendDateField = addDateField(AppStrings.StringResources.getString(R.string.alias_billpay_senddate_label_txt), "date_entry");
        // Without a bundle, the click requests one for the selected payee, and the picker opens
        // from the type 1006 result; with a bundle, the picker opens directly. getPayeeId is
        // called on the spinner value, so a payee must already be selected.
        sendDateField.addClickListener(v -> {
            Analytics.getInstance().logEvent(1302);
            if (calendarBundle == null) { // If calendar bundle is null, make the call to get bundle
                getCallManager().execute(new BillPayAccountRequest("BILLPAY",
                        ((Account) payeeSpinner.getValue()).getPayeeId()));
            } else {
                showDatePicker();
            }
        });
        // A null date counts as empty, so validation fails and error 308 is shown through
        // showError.
        sendDateField.setValidator(new ClickListenerBase() {
            @Override
            public void onError(View view) {
                TextInputLayout dateView = (TextInputLayout) view;
                BillPayCreateActivity.this.showError(308);
            }

            @Override
            public boolean isEmpty(final Object value) {
                Date date = (Date) value;
                return date == null;
            }
        });

        // Estimated Delivery Date
        deliveryDateField = addReadOnlyField(AppStrings.StringResources.getString(R.string.alias_billpay_delivery_date_label_txt),
                "delivery_date_non_edit");
        // Both read-only rows take the non-editable form color.
        StringUtils.applyColor(AppStrings.StringResources, R.string.alias_io_form_non_editable_color_col,
                deliveryDateField);

        // Delivery Option
        deliveryOptionField = addReadOnlyField(AppStrings.StringResources.getString(R.string.alias_billpay_delivery_method_label_txt),
                "delivery_option_non_edit");
        StringUtils.applyColor(AppStrings.StringResources, R.string.alias_io_form_non_editable_color_col,
                deliveryOptionField);
    }

    /**
     * calendarBundle must be non-null here; both callers open the picker only once it is set. The
     * picker starts on the chosen send date, or on the bundle's default date when none is chosen,
     * and receives the current delivery option and the bundle's calendar and options.
     */
    public final void showDatePicker() {
        DatePickerArgs datePickerArgs = new DatePickerArgs();
        datePickerArgs.setInitialDate(sendDateField.getDate() != null ?
                sendDateField.getDate() : calendarBundle.defaultDate);
        datePickerArgs.calendar = calendarBundle.calendar;
        datePickerArgs.deliveryOption = deliveryOptionField.getValue();
        datePickerArgs.options = calendarBundle.options;

        DatePickerDialog calendarFragment = new DatePickerDialog();
        calendarFragment.setArguments(datePickerArgs.toBundle());
        // On selection the send date and option are stored, and the option row shows the name
        // followed by the detail in parentheses: name Standard with detail 3 days gives Standard
        // (3 days). The delivery date row appears only when the option's delivery date falls on a
        // different day from the selected date. A delivery two days after the send date is shown,
        // while a same-day or missing delivery date hides the row.
        calendarFragment.setOnDateSelectedListener((selectedDate, deliveryOption) -> {
            Analytics.getInstance().logEvent(1307);
            // Set all the values
            sendDateField.setDate(selectedDate);
            deliveryOptionField.setCurrentValue(deliveryOption);
            deliveryOptionField.setText(String.format(Analytics.getLocale(), "%s (%s)", deliveryOption.name, deliveryOption.getDetail()));
            Date deliveryDate = deliveryOption.deliveryDate;
            // Show the estimated delivery date when it is not the selected date
            if (deliveryDate != null && !DateFormatter.isSameDay(selectedDate, deliveryDate)) {
                deliveryDateField.setText(dateFormat.format(deliveryDate));
                deliveryDateField.setRowVisibility(View.VISIBLE);
            } else {
                deliveryDateField.setRowVisibility(View.GONE);
            }
            deliveryOptionField.setRowVisibility(View.VISIBLE);
        });
        calendarFragment.show(getSupportFragmentManager(), DatePickerDialog.TAG);
    }

    @Override
    public void onBundleResult(int type, int resultCode, Bundle resultArgs) {
        super.onBundleResult(type, resultCode, resultArgs);

        switch (type) {
            case 1:
                // Type 1 refills the payees from the store, whatever the result code.
                payeeSpinner.setData(App.instance.getConfig().billPay.store.getPayees());
                break;
            // Type 1006 with code 200 stores the fetched bundle and opens the picker straight
            // away, completing the earlier date click. Code 201 shows the error text and leaves
            // the bundle null, so a later click retries.
            case 1006:
                switch (resultCode) {
                    case 200:
                        calendarBundle = (CalendarBundle) resultArgs.getSerializable
                                ("EXTRA_CALENDAR_BUNDLE");
                        showDatePicker();
                        break;
                    case 201:
                        showErrorMessage(resultArgs.getString(Intent.EXTRA_TEXT));
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onInitialLoad(boolean firstLoad) {
        // Runs only on the first load: both spinners become editable, and the two delivery rows
        // start hidden until a date is picked.
        if (firstLoad) {
            fromAccountSpinner.setEditable(true);
            payeeSpinner.setEditable(true);
            payeeSpinner.setRowVisibility(View.VISIBLE);
            deliveryDateField.setRowVisibility(View.GONE);
            deliveryOptionField.setRowVisibility(View.GONE);

            // If there's a payee extra, use it to set the default payee spinner selection
            if (getIntent().hasExtra("com.dortevik.extra.PAYEE")) {
                // A payee passed in the PAYEE extra becomes the initial payee selection.
                Account accountExtra = (Account) getIntent()
                        .getSerializableExtra("com.dortevik.extra.PAYEE");
                payeeSpinner.setValue(accountExtra);
            }
        }
    }

    @Override
    public void styleDoneButton(MaterialButton doneBtn) {
        // Nothing is sent unless validate() passes; the extras carry the source account, payee,
        // amount, date and delivery option to the submit screen.
        doneBtn.setOnClickListener(v -> {
            Analytics.getInstance().logEvent(1310);
            if (validate()) {
                // Request code 2 routes the submit screen's result to the branch in
                // onActivityResult.
                Intent intent = new Intent(BillPayCreateActivity.this,
                        BillPaySubmitActivity.class);

                // send data with intent
                intent.putExtra("com.dortevik.extra.ACCOUNT", fromAccountSpinner.getValue());
                intent.putExtra("com.dortevik.extra.PAYEE", payeeSpinner.getValue());
                intent.putExtra("com.dortevik.extra.AMOUNT", amountField.getAmount());
                intent.putExtra("com.dortevik.extra.DATE", sendDateField.getDate());
                intent.putExtra("com.dortevik.extra.DELIVERY_OPTION", deliveryOptionField.getValue());

                // open the submit activity and wait for its result
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from the submit screen is acted on: its result text is passed back
        // with code 1 and this form closes. Any other code leaves the form open for editing, and
        // other request codes go to the base class.
        if (requestCode == 2) {
            if (resultCode == 1) {
                // Return with a success
                Intent resultIntent = new Intent();
                resultIntent.putExtra("com.dortevik.extra.RESULT_TEXT", data.getSerializableExtra
                        ("com.dortevik.extra.RESULT_TEXT"));
                setResult(1, resultIntent);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored only when the key exists; a bundle saved as null is restored as null.
        if (savedInstanceState.containsKey("EXTRA_CALENDAR_BUNDLE")) {
            calendarBundle = (CalendarBundle) savedInstanceState.getSerializable("EXTRA_CALENDAR_BUNDLE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, so the key is always present after a save.
        outState.putSerializable("EXTRA_CALENDAR_BUNDLE", calendarBundle);
    }
}
