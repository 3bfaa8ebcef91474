/*
 * Builds a summary and detail rows from the Transfer extra. It adds a delete button only for a
 * payment that may still be cancelled. That button runs DeletePaymentAction2 through the
 * dispatcher, and onServiceResult reacts only to request code 3: 200 finishes with result 1 and
 * the server text, and 201 shows the error.
 */
package com.dortevik.app.raltevia.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.mobile.data.model.billpay.Transfer;
import app.mobile.util.format.DateFormatter;
import app.service.request.DeletePaymentAction2;
import app.ui.buttons.ButtonBar;
import shared.app.ui.detail.BaseActivity;

/**
 * The details of a full bill pay payment ("com.dortevik.extra.PAYMENT"); a payment that may still
 * be cancelled is cancelled here, closing the screen with result 1 and the server's text under
 * "com.dortevik.extra.RESULT_TEXT".
 */
public class RalteViaReviewPayment extends BaseActivity {

    @Override
    public String getScreenTitle() {
        return label(R.string.alias_billpay_review_payment_title_txt);
    }

    @Override
    public void populateScreen() {
        final Transfer payment = (Transfer) getIntent().getSerializableExtra("com.dortevik.extra.PAYMENT");
        // The summary row has an empty label and shows only the formatted amount.
        addSummaryRow("", payment.getFormattedAmount());
        addRow(label(R.string.alias_raltevia_create_payment_label_from_txt), payment.getSourceAccountName());
        addRow(label(R.string.alias_raltevia_create_payment_label_to_txt), payment.getPayeeName());
        addRow(label(R.string.alias_raltevia_delivery_date_label_txt), DateFormatter.format(payment.getDeliveryDate()));
        addRow(label(R.string.alias_billpay_reference_number_label_txt), payment.getId());
        // A null or empty memo leaves the memo row out.
        if (payment.getMemo() != null && !payment.getMemo().isEmpty()) {
            addRow(label(R.string.alias_raltevia_create_payment_label_memo_txt), payment.getMemo());
        }
        // Payments that cannot be cancelled show no button at all.
        if (payment.isCancelable()) {
            final ButtonBar.ButtonBarBuilder builder = new ButtonBar.ButtonBarBuilder();
            builder.setType(ButtonBar.ButtonBarType.DELETE);
            builder.listener = v -> getDispatcher().execute(new DeletePaymentAction2(payment.getId(), false));
            addButton(builder.build());
        }
    }

    /**
     * Shortcut for looking up a localized label by resource id.
     */
    private static String label(int resId) {
        return AppStrings.instance.getString(resId);
    }

    /** 200: cancelled, the screen closes with result 1; 201: the error is shown. */
    @Override
    public void onServiceResult(int requestCode, int resultCode, Bundle result) {
        // Results for other request codes return here and are not passed to the base class.
        if (requestCode != 3) {
            return;
        }
        // Result codes other than 200 and 201 are ignored.
        if (resultCode == 200) {
            setResult(1, new Intent().putExtra("com.dortevik.extra.RESULT_TEXT", result.getString(Intent.EXTRA_TEXT)));
            finish();
        } else if (resultCode == 201) {
            showError(result.getString(Intent.EXTRA_TEXT));
        }
    }
}
