/*
 * Fills the review screen from the transfer passed in the intent, adding one labelled detail per
 * field and the note last.
 */
package com.dortevik.app.transfer.standard.activity;

import com.dortevik.DH21377.R;

import java.text.DateFormat;
import java.text.NumberFormat;

import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.core.widgets.review.BaseReviewActivity;
import app.ledger.scheduled.query.ScheduledTransaction;

/**
 * Details of a scheduled transfer ("com.dortevik.extra.TRANSFER"): amount, accounts, date and note.
 */
public class TransferReviewActivity extends BaseReviewActivity {

    @Override
    public String getTitleText() {
        return AppStrings.instance.getString(R.string.alias_transfer_review_screentitle_txt);
    }

    @Override
    public void populateDetails() {
        // The transfer must be present in the intent, since it is used with no null check.
        ScheduledTransaction transfer = (ScheduledTransaction) getIntent().getSerializableExtra("com.dortevik.extra.TRANSFER");
        AppStrings strings = AppStrings.instance;
        // The amount and date rows are left out when null, while both account rows are always
        // added. Numbers and dates use the device's default locale, so an amount of 25 is shown in
        // the local currency style.
        if (transfer.amount != null) {
            addDetail(strings.getString(R.string.alias_scheduletransfer_amountdisplay_txt),
                    NumberFormat.getCurrencyInstance().format(transfer.amount));
        }
        addDetail(strings.getString(R.string.alias_scheduletransfer_fromaccountdisplay_txt), Analytics.getAccountDisplay(transfer.fromAccount));
        addDetail(strings.getString(R.string.alias_scheduletransfer_toaccountdisplay_txt), Analytics.getAccountDisplay(transfer.toAccount));
        if (transfer.startDate != null) {
            addDetail(strings.getString(R.string.alias_transfer_date_label_txt),
                    DateFormat.getDateInstance().format(transfer.startDate));
        }
        addNote(transfer.description);
    }
}
