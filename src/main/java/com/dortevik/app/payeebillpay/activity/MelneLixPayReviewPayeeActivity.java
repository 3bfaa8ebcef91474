package com.dortevik.app.payeebillpay.activity;

import com.dortevik.DH21377.R;

import client.core.data.model.payee.Payee;
import app.core.service.strings.AppStrings;
import app.core.widgets.review.BaseReviewActivity;

/**
 * Details of a payee bill pay payee ("com.dortevik.extra.PAYEE").
 */
public class MelneLixPayReviewPayeeActivity extends BaseReviewActivity {

    @Override
    public String getTitleText() {
        return AppStrings.instance.getString(R.string.alias_payee_billpay_review_payee_title_txt);
    }

    @Override
    public void populateDetails() {
        Payee payee = (Payee) getIntent().getSerializableExtra("com.dortevik.extra.PAYEE");
        addDetail(AppStrings.instance.getString(R.string.alias_billpay_reference_number_label_txt), payee.id);
    }
}
