/*
 * Shows a read-only summary of a payee passed in the intent and, on confirm, sends it to the
 * service as either an edit or a new payee. initLayout reads the payee and edit flag, then builds
 * the header, detail rows and confirm button bar. The button queues a request whose reply arrives
 * in onRequestResult. A success returns the service message to the caller and finishes; a failure
 * shows an error and keeps the screen open.
 */
package com.dortevik.app.torvavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import lib.banking.service.request.EditPayeeRequest;
import lib.banking.service.request.SubmitPayeeRequest;
import app.core.service.strings.AppStrings;
import lib.banking.data.model.billpay.PayeeItem;
import shared.app.ui.detail.BaseActivity;
import app.ui.buttons.ButtonBar;
import app.core.domain.banking.support.view.utils.Analytics;

public class TorvaVikConfirmPayeeActivity extends BaseActivity {

	/** The payee being confirmed. Serializable. */
	public PayeeItem payee;

    /**
     * TorvaVikCreatePayeeActivity sets this from its own editing flag, and it decides which
     * request the confirm button queues.
     */
    public boolean editPayment;

	@Override
	public String getScreenTitle() {
		return AppStrings.instance.getString(R.string.alias_allied_billpay_screentitle_confirmpayee_txt);
	}

	@Override
	public void initLayout() {

		// Rehydrate the Payee from the Intent.
		payee = (PayeeItem) getIntent().getSerializableExtra("com.dortevik.extra.PAYEE");
        // Defaults to false when the extra is absent, so a caller that leaves it out gets the
        // create path.
        editPayment = getIntent().getBooleanExtra("com.dortevik.extra.EDIT_PAYMENT", false);

		// Get title chunks
        String title = payee.nickname;
        // A non-empty nickname becomes the header title with the name below it. For example,
        // nickname "Rent" and name "Acme Properties" give a two-line header. A null or empty
        // nickname gives a one-line header with just the name.
        if(title != null && !title.equals("")) {
            String subTitle = payee.name;
            addTwoLineHeader(subTitle, title);
        } else addHeader(payee.name);

		// Add the account number row.
		addRow(AppStrings.instance.getString(R.string.alias_allied_billpay_payee_accountnumber_label_txt), payee.accountNumber);

		// Add the pay from row.
		addRow(AppStrings.instance.getString(R.string.alias_allied_billpay_pay_from_label_txt), payee.payFromAccount.getName() + " " + payee.payFromAccount.getMaskedNumber());

		// Add payee Address block
		addRow(AppStrings.instance.getString(R.string.alias_io_form_address_street_label_txt), payee.address.street);
		addRow(AppStrings.instance.getString(R.string.alias_io_form_address_extra_label_txt), payee.address.extra);
		addRow(AppStrings.instance.getString(R.string.alias_io_form_address_city_label_txt), payee.address.city);
		addRow(AppStrings.instance.getString(R.string.alias_io_form_address_state_label_txt), payee.address.state);
		addRow(AppStrings.instance.getString(R.string.alias_io_form_address_zip_code_label_txt), payee.address.zip);

		finishRows();

        ButtonBar.ButtonBarBuilder buttonBuilder = new ButtonBar.ButtonBarBuilder();
        buttonBuilder.setType(ButtonBar.ButtonBarType.CONFIRM);
        buttonBuilder.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch logs its own analytics event before queuing its request. The reply
                // comes back later through onRequestResult.
                if(editPayment){
                    Analytics.getTracker().trackEvent(2176);
                    getRequestQueue().submit(new EditPayeeRequest(payee));
                }else{
                    Analytics.getTracker().trackEvent(2180);
                    getRequestQueue().submit(new SubmitPayeeRequest(payee));
                }
            }
        };

        setButtonBar(buttonBuilder.build());
    }

	@Override
	public void onRequestResult(int requestCode, int resultCode, Bundle data) {
		super.onRequestResult(requestCode, resultCode, data);
		// This runs before any code is checked, so the progress indicator is cleared for every
		// reply, including replies this screen ignores.
		dismissProgress();

        // Request code 10 reports failure with the update error and 9 with the submit error, and
        // both share the same success handling. Any other request or result code leaves the screen
        // as it is.
        switch (requestCode) {
            case 10:
                switch (resultCode) {
                    case 200: {
                        App.instance.getConfig().billPay.refreshNeeded = true;
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("com.dortevik.extra.SNACKBAR_TEXT", data.getString(Intent.EXTRA_TEXT));
                        // TorvaVikCreatePayeeActivity looks for SNACKBAR_TEXT in this intent, and
                        // when it is present that activity passes the same intent on and finishes
                        // too.
                        this.setResult(500, resultIntent);
                        finish();
                        break;
                    }
                    case 201: {
                        showUpdateError(data.getString(Intent.EXTRA_TEXT));
                        break;
                    }
                }
                break;
            case 9:
                switch (resultCode) {
                    case 200: {

                        App.instance.getConfig().billPay.refreshNeeded = true;
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("com.dortevik.extra.SNACKBAR_TEXT", data.getString(Intent.EXTRA_TEXT));
                        this.setResult(500, resultIntent);
                        finish();

                        break;
                    }
                    case 201: {
                        showSubmitError(data.getString(Intent.EXTRA_TEXT));
                        break;
                    }
                }
                break;
        }
	}
}
