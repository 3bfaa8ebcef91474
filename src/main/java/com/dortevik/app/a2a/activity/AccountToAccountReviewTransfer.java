/*
 * Reads the ExternalTransfer passed as an extra and lists its amount, both accounts and its date
 * under the A2A screen title. Only the amount is formatted; the other values are shown as they are
 * stored.
 */
package com.dortevik.app.a2a.activity;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.core.widgets.review.BaseReviewActivity;
import app.data.model.a2a.ExternalTransfer;
import app.mobile.util.format.AmountFormatter;

/**
 * Details of a transfer with an external account ("com.dortevik.extra.TRANSFER"), as
 * AccountToAccountFragment hands it over with its accounts: amount, accounts and date.
 */
public class AccountToAccountReviewTransfer extends BaseReviewActivity {

    @Override
    public String getTitleText() {
        return AppStrings.instance.getString(R.string.alias_dashboard_screentitlea2a_txt);
    }

    @Override
    public void populateDetails() {
        // The extra must be present, because the next lines read from it without a null check.
        final ExternalTransfer transfer = (ExternalTransfer) getIntent().getSerializableExtra("com.dortevik.extra.TRANSFER");
        final AppStrings strings = AppStrings.instance;
        addDetail(strings.getString(R.string.alias_a2a_label_amount_txt), AmountFormatter.format(transfer.amount));
        // String.valueOf lets the account fields be of any type and shows them by their text form.
        addDetail(strings.getString(R.string.alias_a2a_label_from_account_txt), String.valueOf(transfer.fromAccount));
        addDetail(strings.getString(R.string.alias_a2a_label_to_account_txt), String.valueOf(transfer.toAccount));
        // Unlike the amount, the date is shown as stored, with no formatting.
        addDetail(strings.getString(R.string.alias_a2a_label_start_date_txt), transfer.date);
    }
}
