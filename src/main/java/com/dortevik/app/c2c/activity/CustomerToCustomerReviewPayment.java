/*
 * A read-only screen listing one customer-to-customer payment from the intent: amount, payee name
 * and account number, source account, date and note. It has no buttons and sends no calls.
 */
package com.dortevik.app.c2c.activity;

import com.dortevik.DH21377.R;

import app.bank.data.model.c2c.Payment;
import app.core.resources.StringResources;
import app.mobile.util.format.DateFormatter;
import core.banking.ui.detail.DetailActivity;

/**
 * The details of a customer to customer payment of the history, passed under the PAYMENT extra.
 */
public class CustomerToCustomerReviewPayment extends DetailActivity {

    @Override
    public String getScreenTitle() {
        return StringResources.instance.getString(R.string.alias_c2c_payment_details_title_txt);
    }

    @Override
    public void initLayout() {
        // The PAYMENT extra must be present, because every row reads its fields directly.
        final Payment payment = (Payment) getIntent().getSerializableExtra("com.dortevik.extra.PAYMENT");
        addDetailRow(StringResources.instance.getString(R.string.alias_scheduletransfer_amountdisplay_txt), payment.amount);
        addDetailRow(StringResources.instance.getString(R.string.alias_c2c_label_payee_txt), (CharSequence) payment.payeeName);
        addDetailRow(StringResources.instance.getString(R.string.alias_c2c_label_payee_account_number_txt), (CharSequence) payment.accountNumber);
        addDetailRow(StringResources.instance.getString(R.string.alias_c2c_from_account_display_txt), (CharSequence) payment.fromAccount);
        addDetailRow(StringResources.instance.getString(R.string.alias_p2p_labeldate_txt), (CharSequence) DateFormatter.format(payment.date));
        // The note row is added even when the memo is null or empty.
        addDetailRow(StringResources.instance.getString(R.string.alias_c2c_optional_note_display_txt), (CharSequence) payment.memo);
    }
}
