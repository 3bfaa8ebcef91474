/*
 * Shows a read-only summary of a bill payment built from intent extras, and sends it as a
 * SubmitBillPaymentRequest when confirm is pressed. populateScreen reads the amount, account,
 * payee, date and delivery option for display. buildRequest reads the same extras again at tap
 * time to fill the request's fields. The dispatcher's answer comes back through onServiceResult,
 * which acts only on request code 28.
 */
package com.dortevik.app.billpay.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import java.math.BigDecimal;
import java.util.Date;

import app.core.model.account.Account;
import app.core.model.entities.delivery.DeliveryOption;
import app.core.service.request.SubmitBillPaymentRequest;
import app.core.service.strings.AppStrings;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import app.ui.buttons.ButtonBar;
import shared.app.ui.detail.BaseActivity;

/**
 * Shows the bill payment that {@link BillPayCreateActivity} put together and sends it when the
 * user confirms. A sent payment closes the screen with result 1 and the server's text under
 * "com.dortevik.extra.RESULT_TEXT", which the create screen passes on.
 */
public class BillPaySubmitActivity extends BaseActivity {

    @Override
    public String getScreenTitle() {
        return label(R.string.alias_dashboard_screentitlecreatebillpayment_txt);
    }

    @Override
    public void populateScreen() {
        final Intent intent = getIntent();
        // The amount extra is cast to BigDecimal, and the date extra below is cast to Date. An
        // extra of any other type throws ClassCastException here.
        addSummaryRow(label(R.string.alias_scheduletransfer_amountdisplay_txt),
                AmountFormatter.format((BigDecimal) intent.getSerializableExtra("com.dortevik.extra.AMOUNT")));
        // The account and payee are passed to addRow as the raw serializable objects, not as
        // formatted text.
        addRow(label(R.string.alias_scheduletransfer_fromaccountdisplay_txt), intent.getSerializableExtra("com.dortevik.extra.ACCOUNT"));
        addRow(label(R.string.alias_billpay_selectpayeedisplay_txt), intent.getSerializableExtra("com.dortevik.extra.PAYEE"));
        addRow(label(R.string.alias_billpay_senddate_label_txt),
                DateFormatter.format((Date) intent.getSerializableExtra("com.dortevik.extra.DATE")));
        final DeliveryOption option = (DeliveryOption) intent.getSerializableExtra("com.dortevik.extra.DELIVERY_OPTION");
        // Without a delivery option, both delivery rows are left out. An option without a delivery
        // date shows only its name.
        if (option != null) {
            addRow(label(R.string.alias_billpay_delivery_method_label_txt), option.name);
            if (option.deliveryDate != null) {
                addRow(label(R.string.alias_billpay_delivery_date_label_txt), DateFormatter.format(option.deliveryDate));
            }
        }
    }

    @Override
    public void setupButtons() {
        final ButtonBar.ButtonBarBuilder builder = new ButtonBar.ButtonBarBuilder();
        builder.setType(ButtonBar.ButtonBarType.PAY);
        builder.text = label(R.string.alias_global_usermsgbuttonconfirm_txt);
        // The request is built when the button is tapped, from the intent extras as they are at
        // that moment.
        builder.listener = v -> getDispatcher().execute(buildRequest());
        addButton(builder.build());
    }

    /** The request with every value the create screen passed. */
    public SubmitBillPaymentRequest buildRequest() {
        final Intent intent = getIntent();
        final SubmitBillPaymentRequest request = new SubmitBillPaymentRequest();
        final Account account = (Account) intent.getSerializableExtra("com.dortevik.extra.ACCOUNT");
        final Account payee = (Account) intent.getSerializableExtra("com.dortevik.extra.PAYEE");
        final DeliveryOption option = (DeliveryOption) intent.getSerializableExtra("com.dortevik.extra.DELIVERY_OPTION");
        // A missing account, payee or delivery option puts null under its key rather than leaving
        // the key out. Amount and date are put as the raw extra objects.
        request.fields.put("fromaccount", account == null ? null : account.id);
        request.fields.put("payeeid", payee == null ? null : payee.getPayeeId());
        request.fields.put("amount", intent.getSerializableExtra("com.dortevik.extra.AMOUNT"));
        request.fields.put("date", intent.getSerializableExtra("com.dortevik.extra.DATE"));
        request.fields.put("deliveryoption", option == null ? null : option.id);
        return request;
    }

    /**
     * Shared lookup of a localized string by resource id, used for every label on this screen.
     */
    public static String label(int resId) {
        return AppStrings.instance.getString(resId);
    }

    /** 200: sent, the screen closes with result 1; 201: the error is shown. */
    @Override
    public void onServiceResult(int requestCode, int resultCode, Bundle result) {
        // Results of any other request are ignored. Codes other than 200 and 201 are also ignored,
        // and the screen stays open.
        if (requestCode != 28) {
            return;
        }
        if (resultCode == 200) {
            // The cached account state is flagged stale before leaving, since a sent payment
            // changes the paying account's balance.
            App.instance.getConfig().accountState.stale = true;
            final Intent data = new Intent();
            // For code 200 the result bundle is read without a null check, so the call must
            // deliver one.
            data.putExtra("com.dortevik.extra.RESULT_TEXT", result.getString(Intent.EXTRA_TEXT));
            setResult(1, data);
            finish();
        } else if (resultCode == 201) {
            showError(result.getString(Intent.EXTRA_TEXT));
        }
    }
}
