/*
 * A form for a one-time iPay bill payment, with account and payee spinners, a currency field and a
 * date field. onInitialLoad fills the spinners from the app config's bill pay data. When no field
 * is invalid, Done converts the selected payee to the client entity type and adds a fixed "Once"
 * frequency, an empty delivery option and an empty recurring-parameter list. It then starts
 * BillPayIpaySubmitPayment with request code 1. A result 1 from that screen is passed on with the
 * same result text, and this screen finishes.
 */
package com.dortevik.app.billpayipay.activity;

import android.content.Intent;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;
import com.google.android.material.button.MaterialButton;

import app.banking.data.model.billpay.Payee;
import app.calronex.rows.BaseFormActivity;
import app.core.model.account.Account;
import app.core.model.entities.delivery.DeliveryOption;
import app.core.service.strings.AppStrings;
import core.client.model.entity.billpay.Frequency;
import core.client.model.entity.billpay.RecurringParam;
import ui.form.widget.CurrencyWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay bill screen of iPay bill pay: the account paid from, the payee, the amount and the send
 * date. Done opens the confirmation (BillPayIpaySubmitPayment) with them; its result 1 closes this
 * screen with the server's text for the caller.
 */
public class BillPayIpayCreatePayment extends BaseFormActivity {

    /**
     * These fields are assigned in initLayout and read by onInitialLoad and the done listener, so
     * initLayout must run first.
     */
    public SpinnerComponent<Account> fromAccountField;
    public SpinnerComponent<Payee> payeeField;
    public CurrencyWidget amountField;
    public DateComponent dateField;

    @Override
    public void initLayout() {
        final AppStrings strings = AppStrings.instance;
        setTitle(strings.getString(R.string.alias_dashboard_screentitlecreatebillpayment_txt));
        fromAccountField = addSpinnerRow(strings.getString(R.string.alias_billpayipay_create_payment_label_from_txt), "from_account", null);
        payeeField = addItemSpinnerRow(strings.getString(R.string.alias_billpayipay_create_payment_label_to_txt), "payee", null);
        amountField = addCurrencyField(strings.getString(R.string.alias_scheduletransfer_amountdisplay_txt), "amount");
        dateField = addDateField(strings.getString(R.string.alias_billpayipay_create_payment_label_start_date_txt), "date");
        // The picker's callback is empty. The done listener reads the date only through
        // dateField.getValue().
        dateField.addClickListener(view -> dateField.showDatePicker(null, (date, source) -> { }));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onInitialLoad(boolean isInitial) {
        // The casts are unchecked, so the config lists are assumed to hold Account and Payee. An
        // element of another type fails only when it is read.
        fromAccountField.setData((List<Account>) App.instance.getConfig().billPay.data.eligibleAccounts);
        payeeField.setData((List<Payee>) App.instance.getConfig().billPay.data.payees);
    }

    @Override
    public void styleDoneButton(MaterialButton doneButton) {
        doneButton.setOnClickListener(view -> {
            // If any field is invalid, the tap does nothing in this listener.
            if (rowManager.getInvalidFields().isEmpty()) {
                final Payee selected = payeeField.getValue();
                // The submit screen takes the client-model Payee, so only id, name and account
                // number are copied across. Other fields of the selected payee are not passed on.
                final core.client.model.entity.billpay.Payee payee = new core.client.model.entity.billpay.Payee();
                payee.id = selected.id;
                payee.name = selected.name;
                payee.accountNumber = selected.accountNumber;
                // The frequency is always "Once" with a localized label, so this screen only ever
                // sets up single payments.
                final Frequency frequency = new Frequency();
                frequency.id = "Once";
                frequency.label = AppStrings.instance.getString(R.string.alias_io_form_one_time_frequency_label_txt);
                final Intent intent = new Intent(this, BillPayIpaySubmitPayment.class)
                        .putExtra("com.dortevik.extra.ACCOUNT", fromAccountField.getValue())
                        .putExtra("com.dortevik.extra.PAYEE", payee)
                        .putExtra("com.dortevik.extra.AMOUNT", amountField.getAmount())
                        .putExtra("com.dortevik.extra.DATE", dateField.getValue())
                        .putExtra("com.dortevik.extra.FREQUENCY", frequency)
                        .putExtra("com.dortevik.extra.DELIVERY_OPTION", new DeliveryOption())
                        .putExtra("com.dortevik.extra.RECURRING_PARAMS", new ArrayList<RecurringParam>());
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result code goes to the superclass, including the user backing
        // out of the confirmation.
        if (requestCode == 1 && resultCode == 1) {
            // The text is read as a Serializable and put back unchanged, so its type passes
            // through as it came.
            setResult(1, new Intent().putExtra("com.dortevik.extra.RESULT_TEXT", data.getSerializableExtra("com.dortevik.extra.RESULT_TEXT")));
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
