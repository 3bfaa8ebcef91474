/*
 * Lists the fields of one iPay payee read from the intent and offers a delete button that sends
 * DeletePayeeRequest for it. The call manager's answer arrives in onResult. Request 7 with code
 * 200 finishes with result 2 and the server text under EXTRA_TEXT. Request 7 with code 201 shows
 * the error and keeps the screen open.
 */
package com.dortevik.app.billpayipay.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dortevik.DH21377.R;

import app.banking.data.model.billpay.Payee;
import app.banking.service.calls.DeletePayeeRequest;
import app.core.service.strings.AppStrings;
import app.ui.buttons.ButtonBar.ButtonBarBuilder;
import app.ui.buttons.ButtonBar.ButtonBarType;
import shared.app.ui.detail.BaseActivity;

/**
 * The details of an iPay bill pay payee ("com.dortevik.extra.PAYEE"); the payee is deleted here
 * (result 2 with the server's text in EXTRA_TEXT).
 */
public class BillPayIpayReviewPayee extends BaseActivity {

    @Override
    public String getScreenTitle() {
        return AppStrings.instance.getString(R.string.alias_payee_billpay_review_payee_title_txt);
    }

    @Override
    public void populateScreen() {
        final Payee payee = (Payee) getIntent().getSerializableExtra("com.dortevik.extra.PAYEE");
        // The casts to CharSequence only pick the addDetailRow overload. Each field is passed
        // unchanged, including null.
        addDetailRow(AppStrings.instance.getString(R.string.alias_payee_billpay_merchant_label_txt), (CharSequence) payee.name);
        addDetailRow(AppStrings.instance.getString(R.string.alias_payee_billpay_payee_nickname_label_txt), (CharSequence) payee.nickname);
        addDetailRow(AppStrings.instance.getString(R.string.alias_payee_billpay_account_number_label_txt), (CharSequence) payee.accountNumber);
        addDetailRow(AppStrings.instance.getString(R.string.alias_ralrovel_customerdetails_address_label_txt), (CharSequence) payee.address);
        addDetailRow(AppStrings.instance.getString(R.string.alias_payee_billpay_phone_number_label_txt), (CharSequence) payee.phone);
        final ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.setType(ButtonBarType.DELETE);
        // The lambda captures the payee read above, so the delete targets the payee on screen.
        builder.listener = view -> getCallManager().execute(new DeletePayeeRequest(payee));
        setButtonBar(builder.build());
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle resultBundle) {
        // The superclass handles every result first, before this screen checks for request 7.
        super.onResult(requestCode, resultCode, resultBundle);
        if (requestCode == 7 && resultCode == 200) {
            setResult(2, new Intent().putExtra(Intent.EXTRA_TEXT, resultBundle.getString(Intent.EXTRA_TEXT)));
            finish();
        } else if (requestCode == 7 && resultCode == 201) {
            showErrorMessage(resultBundle.getString(Intent.EXTRA_TEXT));
        }
    }
}
