/*
 * Shows one detail row for the payment in the extra: its id under the reference number label.
 */
package com.dortevik.app.payeebillpay.activity;

import com.dortevik.DH21377.R;

import client.core.data.model.payee.Payment;
import app.core.service.strings.AppStrings;
import app.core.widgets.review.BaseReviewActivity;

/**
 * Details of a payee bill pay payment ("com.dortevik.extra.PAYMENT").
 */
public class MelneLixPayReviewPaymentActivity extends BaseReviewActivity {

    @Override
    public String getTitleText() {
        return AppStrings.instance.getString(R.string.alias_payee_billpay_review_payment_title_txt);
    }

    @Override
    public void populateDetails() {
        Payment payment = (Payment) getIntent().getSerializableExtra("com.dortevik.extra.PAYMENT");
        // The extra must be present; a null payment throws on payment.id.
        addDetail(AppStrings.instance.getString(R.string.alias_billpay_reference_number_label_txt), payment.id);
    }
}
