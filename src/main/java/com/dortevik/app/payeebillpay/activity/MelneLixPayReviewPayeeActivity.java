/*
 * Lists a payee's merchant name, nickname, account number and id. Its edit button copies the payee
 * into the model type the create payee screen takes and opens that screen for request 103.
 * onActivityResult passes a result of 500 from that request on to this screen's caller and
 * finishes; any other result goes to the base class.
 */
package com.dortevik.app.payeebillpay.activity;

import android.content.Intent;

import com.dortevik.DH21377.R;

import client.core.data.model.payee.Payee;
import app.core.service.strings.AppStrings;
import app.core.widgets.review.BaseReviewActivity;
import app.ui.buttons.ButtonBar;

/**
 * Details of a payee bill pay payee ("com.dortevik.extra.PAYEE"). Edit opens the create payee
 * screen in its edit mode; a change saved there (result 500) closes this screen with that result.
 */
public class MelneLixPayReviewPayeeActivity extends BaseReviewActivity {

    @Override
    public String getTitleText() {
        return AppStrings.instance.getString(R.string.alias_payee_billpay_review_payee_title_txt);
    }

    @Override
    public void populateDetails() {
        Payee payee = (Payee) getIntent().getSerializableExtra("com.dortevik.extra.PAYEE");
        addDetail(AppStrings.instance.getString(R.string.alias_payee_billpay_merchant_label_txt), payee.name);
        addDetail(AppStrings.instance.getString(R.string.alias_payee_billpay_payee_nickname_label_txt), payee.nickname);
        addDetail(AppStrings.instance.getString(R.string.alias_payee_billpay_account_number_label_txt), payee.accountNumber);
        addDetail(AppStrings.instance.getString(R.string.alias_billpay_reference_number_label_txt), payee.id);

        final ButtonBar.Builder builder = new ButtonBar.Builder();
        builder.setType(ButtonBar.Type.EDIT);
        builder.onClickListener = view -> {
            // The extra is a client.core Payee, but the create screen is handed an app.core.domain
            // Payee. The fields are copied one by one: id, name, nickname, account number, phone
            // and type.
            final app.core.domain.model.payee.Payee edited = new app.core.domain.model.payee.Payee();
            edited.id = payee.id;
            edited.name = payee.name;
            edited.nickname = payee.nickname;
            edited.accountNumber = payee.accountNumber;
            edited.phone = payee.phone;
            edited.type = payee.type;
            startActivityForResult(new Intent(this, MelneLixPayCreatePayeeActivity.class)
                    .putExtra("com.dortevik.extra.PAYEE", edited), 103);
        };
        addButtonBar(builder.build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or any other result from the edit screen leaves this screen open.
        if (requestCode == 103 && resultCode == 500) {
            setResult(resultCode, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
