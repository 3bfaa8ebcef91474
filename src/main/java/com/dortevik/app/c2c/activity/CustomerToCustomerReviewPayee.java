/*
 * Shows a customer-to-customer payee, read as a Parcelable from the intent, and deletes it by
 * sending FrequencyDeleteCall with the payee's id. Request 3 with code 200 finishes with result
 * 3254 and the server text in EXTRA_TEXT. Request 3 with code 201 shows the error and keeps the
 * screen open.
 */
package com.dortevik.app.c2c.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dortevik.DH21377.R;

import app.bank.common.calls.FrequencyDeleteCall;
import app.bank.data.model.c2c.Payee;
import app.core.resources.StringResources;
import app.ui.buttons.ButtonBar;
import core.banking.ui.detail.DetailActivity;

/**
 * The details of a customer to customer payee, passed under the PAYEE extra, with a button that
 * deletes it; the dashboard reloads its payees on the result 3254.
 */
public class CustomerToCustomerReviewPayee extends DetailActivity {

    @Override
    public String getScreenTitle() {
        return StringResources.instance.getString(R.string.alias_c2c_label_payee_txt);
    }

    @Override
    public void initLayout() {
        final Payee payee = getIntent().getParcelableExtra("com.dortevik.extra.PAYEE");
        addDetailRow(StringResources.instance.getString(R.string.alias_c2c_create_payee_name_txt), (CharSequence) payee.getName());
        addDetailRow(StringResources.instance.getString(R.string.alias_c2c_label_payee_account_number_txt), (CharSequence) payee.accountNumber);
        // The account type row appears only when the payee has a type. Name and number rows are
        // always added.
        if (payee.getAccountType() != null) {
            addDetailRow(StringResources.instance.getString(R.string.alias_c2c_label_payee_account_type_txt), (CharSequence) payee.getAccountType().name);
        }
        final ButtonBar.ButtonBarBuilder deleteBuilder = new ButtonBar.ButtonBarBuilder();
        deleteBuilder.setType(ButtonBar.ButtonBarType.DELETE);
        // The delete call carries only the payee's id, captured from the payee shown.
        deleteBuilder.listener = v -> getCallManager().execute(new FrequencyDeleteCall(payee.getId()));
        setButtonBar(deleteBuilder.build());
    }

    @Override
    public void onBundleResult(int id, int result, Bundle bundle) {
        // Base handling runs for every result before request 3 is checked. Other ids and codes
        // change nothing here.
        super.onBundleResult(id, result, bundle);
        if (id == 3 && result == 200) {
            setResult(3254, new Intent().putExtra(Intent.EXTRA_TEXT, bundle.getString(Intent.EXTRA_TEXT)));
            finish();
        } else if (id == 3 && result == 201) {
            showErrorMessage(bundle.getString(Intent.EXTRA_TEXT));
        }
    }
}
