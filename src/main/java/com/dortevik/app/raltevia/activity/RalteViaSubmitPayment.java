/*
 * Shows the bill payment passed in through intent extras and builds the request that sends it.
 * populateScreen turns the amount, account, payee and date extras into rows, with frequency and
 * memo rows only when they apply. buildRequest reads the same extras again into named request
 * fields. The extra keys must match the ones the create screen writes.
 */
package com.dortevik.app.raltevia.activity;

import android.content.Intent;

import com.dortevik.DH21377.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import app.core.model.account.Account;
import app.core.model.recurrence.Description;
import app.core.service.request.SubmitBillPaymentRequest;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import com.dortevik.app.billpay.activity.BillPaySubmitActivity;

/**
 * Shows the bill payment that {@link RalteViaCreatePayment} put together and sends it when the
 * user confirms; the confirm button and the answer are handled as in {@link BillPaySubmitActivity}.
 */
public class RalteViaSubmitPayment extends BillPaySubmitActivity {

    /** No title of its own: the screen keeps the default one. */
    @Override
    public String getScreenTitle() {
        return null;
    }

    @Override
    public void populateScreen() {
        final Intent intent = getIntent();
        // The amount extra must be a BigDecimal, because the cast fails for any other type.
        addSummaryRow("", AmountFormatter.format((BigDecimal) intent.getSerializableExtra("com.dortevik.extra.AMOUNT")));
        addRow(label(R.string.alias_raltevia_create_payment_label_from_txt), intent.getSerializableExtra("com.dortevik.extra.ACCOUNT"));
        addRow(label(R.string.alias_raltevia_create_payment_label_to_txt), intent.getSerializableExtra("com.dortevik.extra.PAYEE"));
        addRow(label(R.string.alias_raltevia_create_payment_label_delivery_date_txt),
                DateFormatter.format((Date) intent.getSerializableExtra("com.dortevik.extra.DATE")));
        // A missing frequency or a one-time frequency adds no payment type row, so only recurring
        // payments show it.
        final Description frequency = (Description) intent.getSerializableExtra("com.dortevik.extra.FREQUENCY");
        if (frequency != null && !frequency.oneTime) {
            addRow(label(R.string.alias_raltevia_create_payment_label_payment_type_txt), frequency.getName());
        }
        final String memo = intent.getStringExtra("com.dortevik.extra.MEMO");
        if (memo != null && !memo.isEmpty()) {
            addRow(label(R.string.alias_raltevia_create_payment_label_memo_txt), memo);
        }
    }

    /** The request with every value the create screen passed. */
    public SubmitBillPaymentRequest buildRequest() {
        final Intent intent = getIntent();
        final SubmitBillPaymentRequest request = new SubmitBillPaymentRequest();
        final Account account = (Account) intent.getSerializableExtra("com.dortevik.extra.ACCOUNT");
        // The payee is passed as an Account, and only its id is sent.
        final Account payee = (Account) intent.getSerializableExtra("com.dortevik.extra.PAYEE");
        final Description frequency = (Description) intent.getSerializableExtra("com.dortevik.extra.FREQUENCY");
        // getSerializableExtra returns null for an absent key, so a missing extra puts null under
        // its field name instead of leaving the field out.
        request.fields.put("paymentid", intent.getSerializableExtra("com.dortevik.extra.PAYMENT_ID"));
        request.fields.put("fromaccount", account == null ? null : account.id);
        request.fields.put("payeeid", payee == null ? null : payee.id);
        request.fields.put("amount", intent.getSerializableExtra("com.dortevik.extra.AMOUNT"));
        request.fields.put("date", intent.getSerializableExtra("com.dortevik.extra.DATE"));
        request.fields.put("frequency", frequency == null ? null : frequency.frequencyId);
        request.fields.put("recurrence", intent.getSerializableExtra("com.dortevik.extra.RECURRENCE"));
        request.fields.put("numberofpayments", intent.getSerializableExtra("com.dortevik.extra.NUMBER_OF_PAYMENTS"));
        request.fields.put("enddate", intent.getSerializableExtra("com.dortevik.extra.END_DATE"));
        // The delivery option is sent as its id when it is a DeliveryOption object and unchanged
        // otherwise.
        request.fields.put("deliveryoption", deliveryOptionId(intent.getSerializableExtra("com.dortevik.extra.DELIVERY_OPTION")));
        request.fields.put("memo", intent.getStringExtra("com.dortevik.extra.MEMO"));
        // A missing NEXT_ONLY extra sends false.
        request.fields.put("nextonly", intent.getBooleanExtra("com.dortevik.extra.NEXT_ONLY", false));
        return request;
    }

    /**
     * For example, a DeliveryOption yields its id, while a String or null passes through as it is.
     */
    private static Object deliveryOptionId(Serializable option) {
        return option instanceof app.core.model.entities.delivery.DeliveryOption
                ? ((app.core.model.entities.delivery.DeliveryOption) option).id : option;
    }
}
