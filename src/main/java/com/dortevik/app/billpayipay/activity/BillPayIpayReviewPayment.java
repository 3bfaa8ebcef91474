/*
 * Shows one iPay bill payment from the intent. If the payment is flagged cancellable, it also
 * shows a delete button that sends DeletePaymentRequest for it. Request 5 with code 200 finishes
 * with result 1 and the server text under "com.dortevik.extra.RESULT_TEXT". Code 201 shows the
 * error in place.
 */
package com.dortevik.app.billpayipay.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dortevik.DH21377.R;

import app.banking.data.model.billpay.Payment;
import app.banking.service.calls.DeletePaymentRequest;
import app.core.service.strings.AppStrings;
import app.mobile.util.format.DateFormatter;
import app.ui.buttons.ButtonBar.ButtonBarBuilder;
import app.ui.buttons.ButtonBar.ButtonBarType;
import shared.app.ui.detail.BaseActivity;

/**
 * The details of an iPay bill payment ("com.dortevik.extra.PAYMENT"); a payment that may still be
 * cancelled is cancelled here (result 1 with the server's text in "com.dortevik.extra.RESULT_TEXT").
 */
public class BillPayIpayReviewPayment extends BaseActivity {

    @Override
    public String getScreenTitle() {
        return AppStrings.instance.getString(R.string.alias_billpay_review_payment_title_txt);
    }

    @Override
    public void populateScreen() {
        final Payment payment = (Payment) getIntent().getSerializableExtra("com.dortevik.extra.PAYMENT");
        addDetailRow(AppStrings.instance.getString(R.string.alias_scheduletransfer_amountdisplay_txt), payment.amount);
        addDetailRow(AppStrings.instance.getString(R.string.alias_billpayipay_create_payment_label_to_txt), (CharSequence) payment.payeeName);
        // The "from" row shows the account id exactly as stored on the payment.
        addDetailRow(AppStrings.instance.getString(R.string.alias_billpayipay_create_payment_label_from_txt), (CharSequence) payment.accountId);
        addDetailRow(AppStrings.instance.getString(R.string.alias_billpay_payment_date_label_txt), (CharSequence) DateFormatter.formatDate(payment.date));
        // The payment's id is what is shown as the reference number.
        addDetailRow(AppStrings.instance.getString(R.string.alias_billpay_reference_number_label_txt), (CharSequence) payment.id);
        // The memo row is left out when the memo is null or empty, unlike the other rows, which
        // are always added.
        if (payment.memo != null && !payment.memo.isEmpty()) {
            addDetailRow(AppStrings.instance.getString(R.string.alias_billpayipay_create_payment_label_memo_txt), (CharSequence) payment.memo);
        }
        // A payment that is not cancellable gets no button bar, so the screen is read-only for it.
        if (payment.cancellable) {
            final ButtonBarBuilder builder = new ButtonBarBuilder();
            builder.setType(ButtonBarType.DELETE);
            // The lambda captures the payment shown, so the cancel targets exactly that payment.
            builder.listener = view -> getCallManager().execute(new DeletePaymentRequest(false, payment));
            setButtonBar(builder.build());
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle resultBundle) {
        // The superclass handles every result first, before this screen checks for request 5.
        super.onResult(requestCode, resultCode, resultBundle);
        if (requestCode == 5 && resultCode == 200) {
            setResult(1, new Intent().putExtra("com.dortevik.extra.RESULT_TEXT", resultBundle.getString(Intent.EXTRA_TEXT)));
            finish();
        } else if (requestCode == 5 && resultCode == 201) {
            showErrorMessage(resultBundle.getString(Intent.EXTRA_TEXT));
        }
    }
}
