/*
 * Shows a smart transfer from the intent extra: amount, from account and to account, each only
 * when set, then its description as a note.
 */
package com.dortevik.app.transfer.smart.activity;

import com.dortevik.DH21377.R;

import java.text.NumberFormat;

import app.core.service.strings.AppStrings;
import app.core.widgets.review.BaseReviewActivity;
import app.ledger.scheduled.model.ScheduleEntry;

/**
 * Details of a smart (sweep) transfer ("com.dortevik.intent.extra.SMART_TRANSFER").
 */
public class SmartTransferReviewActivity extends BaseReviewActivity {

    @Override
    public String getTitleText() {
        return AppStrings.instance.getString(R.string.alias_transfer_review_screentitle_txt);
    }

    @Override
    public void populateDetails() {
        // The extra must be present, because a null transfer throws on the first field access.
        ScheduleEntry transfer = (ScheduleEntry) getIntent().getSerializableExtra("com.dortevik.intent.extra.SMART_TRANSFER");
        AppStrings strings = AppStrings.instance;
        if (transfer.amount != null) {
            // Formatted with the device's default locale. For example, 12.5 in a US locale shows
            // "$12.50".
            addDetail(strings.getString(R.string.alias_scheduletransfer_amountdisplay_txt),
                    NumberFormat.getCurrencyInstance().format(transfer.amount));
        }
        if (transfer.fromAccount != null) {
            addDetail(strings.getString(R.string.alias_scheduletransfer_fromaccountdisplay_txt), transfer.fromAccount.name);
        }
        if (transfer.toAccount != null) {
            addDetail(strings.getString(R.string.alias_scheduletransfer_toaccountdisplay_txt), transfer.toAccount.name);
        }
        // The note is added whichever of the rows above appeared.
        addNote(transfer.getDescription());
    }
}
