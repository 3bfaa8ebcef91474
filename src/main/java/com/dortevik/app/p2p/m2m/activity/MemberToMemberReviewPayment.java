/*
 * Shows a read-only detail view of the Payment passed in the PAYMENT intent extra: amount, source
 * account, payee name, an optional date and the memo, under a fixed screen title.
 */
package com.dortevik.app.p2p.m2m.activity;

import com.dortevik.DH21377.R;

import core.banking.data.model.p2p.Payment;
import app.core.resources.StringResources;
import core.banking.ui.detail.DetailActivity;
import app.mobile.util.format.DateFormatter;

public class MemberToMemberReviewPayment extends DetailActivity {
    @Override
    public String getScreenTitle() {
        return StringResources.instance.getString(R.string.alias_c2c_payment_details_title_txt);
    }

    @Override
    public void initLayout() {
        // The PAYMENT extra is required, because payment's getters are called without a null
        // check. Every row except the date is added unconditionally, and the date is formatted
        // with DateFormatter only when present.
        Payment payment = (Payment) getIntent().getSerializableExtra("com.dortevik.extra.PAYMENT");
        addDetailRow(StringResources.instance.getString(R.string.alias_scheduletransfer_amountdisplay_txt),
                     payment.getAmount());
        addDetailRow(StringResources.instance.getString(R.string.alias_p2p_fromaccountdisplay_txt),
                     (CharSequence) payment.getFromAccount());
        addDetailRow(StringResources.instance.getString(R.string.alias_p2p_labelpayee_txt),
                     (CharSequence) payment.getPayeeName());
        if (payment.getDate() != null) {
            addDetailRow(StringResources.instance.getString(R.string.alias_p2p_labeldate_txt),
                         (CharSequence) DateFormatter.format(payment.getDate()));
        }
        addDetailRow(StringResources.instance.getString(R.string.alias_p2p_optionalnotedisplay_txt),
                     (CharSequence) payment.getMemo());
    }
}
