/*
 * A review-and-confirm screen for a customer-to-customer payment passed as a Parcelable;
 * createIntent sets the extra. Confirm submits SubmitC2cPayment under REQUEST_SUBMIT. That call
 * names the "c2c_payment" endpoint and fills its parameters in put. In read, it parses a
 * successful body with CustomerToCustomerHistoryCall.readPayments. onServiceResult then marks the
 * account state stale and finishes with result 1 and the whole result bundle, or shows the error
 * text for any other code.
 */
package com.dortevik.app.c2c.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import java.util.Map;

import app.bank.common.calls.CustomerToCustomerHistoryCall;
import app.core.model.response.ImageResponse;
import app.core.service.strings.AppStrings;
import app.mobile.util.format.AmountFormatter;
import app.service.request.EndpointCall;
import app.service.request.SessionParams;
import app.ui.buttons.ButtonBar;
import core.client.model.entity.c2c.C2cPayee;
import core.client.model.entity.c2c.C2cPayment;
import shared.app.ui.detail.BaseActivity;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Shows a customer-to-customer payment for review and sends it on confirm. On success the screen
 * closes with result 1 and the server's answer (its message under EXTRA_TEXT).
 */
public class CustomerToCustomerSubmitPayment extends BaseActivity {

    /** Request code of the submit call. */
    public static final int REQUEST_SUBMIT = 8;

    /**
     * @return the intent that opens this screen for the payment
     */
    public static Intent createIntent(final C2cPayment payment) {
        // The key "com.dortevik.intent.extra.PAYMENT" differs from the "com.dortevik.extra." keys
        // other screens use. The screen must therefore be opened through this method or with the
        // same key.
        return new Intent(App.instance.getApplicationContext(), CustomerToCustomerSubmitPayment.class)
                .putExtra("com.dortevik.intent.extra.PAYMENT", (android.os.Parcelable) payment);
    }

    @Override
    public String getScreenTitle() {
        return AppStrings.instance.getString(R.string.alias_dashboard_screentitlec2c_txt);
    }

    @Override
    public void populateReview() {
        final AppStrings strings = AppStrings.instance;
        // Reads the same key that createIntent writes.
        final C2cPayment payment = getIntent().getParcelableExtra("com.dortevik.intent.extra.PAYMENT");

        // A payment without a source account gets no "from" row. The payee must be set, since its
        // name is read unconditionally.
        if (payment.fromAccount != null) {
            addReviewRow(strings.getString(R.string.alias_c2c_from_account_display_txt), payment.fromAccount.getDisplayName());
        }
        addReviewRow(strings.getString(R.string.alias_c2c_label_payee_txt), payment.payee.getName());
        addReviewRow(strings.getString(R.string.alias_scheduletransfer_amountdisplay_txt), AmountFormatter.format(payment.amount));
        // The note row is skipped only for a null memo; an empty memo still gets a row.
        if (payment.memo != null) {
            addReviewRow(strings.getString(R.string.alias_c2c_optional_note_display_txt), payment.memo);
        }

        final ButtonBar.ButtonBarBuilder confirm = new ButtonBar.ButtonBarBuilder();
        confirm.setType(ButtonBar.ButtonBarType.CONFIRM);
        confirm.onClickListener = v -> getDispatcher().submit(new SubmitC2cPayment(payment));
        addButtonBar(confirm.build());
    }

    @Override
    public void onServiceResult(final int requestCode, final int resultCode, final Bundle result) {
        super.onServiceResult(requestCode, resultCode, result);
        if (requestCode == REQUEST_SUBMIT) {
            if (resultCode == ImageResponse.SUCCESS) {
                // The account state is marked stale before closing, because a sent payment changes
                // the source account's balance.
                App.instance.getConfig().getAccountState().stale = true;
                setResult(1, new Intent().putExtras(result));
                finish();
            } else {
                showError(result.getString(Intent.EXTRA_TEXT));
            }
        }
    }

    /** Sends the payment; a typed-in payee goes with its account details. */
    public static class SubmitC2cPayment extends EndpointCall {

        public final C2cPayment payment;

        public SubmitC2cPayment(C2cPayment payment) {
            // REQUEST_SUBMIT ties this call's answer to onServiceResult, and "c2c_payment" is the
            // endpoint it names.
            super(REQUEST_SUBMIT, "c2c_payment", true);
            this.payment = payment;
            errorCode = 102;
        }

        @Override
        protected void put(Map<String, String> params) {
            final C2cPayee payee = payment.payee;
            // A missing source account sends null under "fromaccount". Payee id, account type and
            // amount go through SessionParams.text, while name, number and memo are put as they
            // are.
            params.put("fromaccount", payment.fromAccount == null ? null : payment.fromAccount.id);
            params.put("payeeid", SessionParams.text(payee.getId()));
            params.put("payeename", payee.getName());
            params.put("accountnumber", payee.getAccountNumber());
            params.put("accounttype", SessionParams.text(payee.getAccountType()));
            params.put("amount", SessionParams.text(payment.amount));
            params.put("memo", payment.memo);
        }

        @Override
        @SneakyThrows
        protected ImageResponse read(ImageResponse response) {
            // Only a successful body is parsed. A JSONException escapes through @SneakyThrows. The
            // response is returned unchanged either way.
            if (response.isSuccess()) {
                CustomerToCustomerHistoryCall.readPayments(new JSONObject(response.body()));
            }
            return response;
        }
    }
}
