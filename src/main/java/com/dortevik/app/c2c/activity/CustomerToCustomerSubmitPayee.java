/*
 * A review-and-confirm screen for a new customer-to-customer payee, read as a Parcelable from the
 * intent. Confirm submits SaveC2cPayee through the dispatcher under REQUEST_SAVE. That call posts
 * the payee to "c2c_addpayee" and, on success, parses the reply with
 * CustomerToCustomerPayeesCall.readPayees. The answer returns to onServiceResult. On success it
 * sets the payee provider's loadPayees flag and finishes with result 1 and all entries of the
 * result bundle. Any other code shows the error text.
 */
package com.dortevik.app.c2c.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import java.util.Map;

import app.bank.common.calls.CustomerToCustomerPayeesCall;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.core.service.strings.AppStrings;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import app.ui.buttons.ButtonBar;
import core.client.model.entity.c2c.C2cPayee;
import core.client.model.entity.c2c.PayeeProvider;
import shared.app.ui.detail.BaseActivity;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Shows a new customer-to-customer payee for review and saves it on confirm. On success the payee
 * list is marked for reloading and the screen closes with result 1 and the server's answer.
 */
public class CustomerToCustomerSubmitPayee extends BaseActivity {

    /** Request code of the save call. */
    public static final int REQUEST_SAVE = 10;

    @Override
    public String getScreenTitle() {
        return AppStrings.instance.getString(R.string.alias_dashboard_screentitlec2c_createpayee_txt);
    }

    @Override
    public void populateReview() {
        final AppStrings strings = AppStrings.instance;
        final C2cPayee payee = getIntent().getParcelableExtra("com.dortevik.extra.PAYEE");

        addReviewRow(strings.getString(R.string.alias_c2c_create_payee_name_txt), payee.getName());
        addReviewRow(strings.getString(R.string.alias_c2c_label_payee_account_number_txt), payee.getAccountNumber());
        // The account type row is shown only when the payee has a type.
        if (payee.getAccountType() != null) {
            addReviewRow(strings.getString(R.string.alias_c2c_label_payee_account_type_txt), payee.getAccountType().getName());
        }

        final ButtonBar.ButtonBarBuilder confirm = new ButtonBar.ButtonBarBuilder();
        confirm.setType(ButtonBar.ButtonBarType.CONFIRM);
        // The lambda captures the payee on screen, so the call saves exactly that payee.
        confirm.onClickListener = v -> getDispatcher().submit(new SaveC2cPayee(payee));
        addButtonBar(confirm.build());
    }

    @Override
    public void onServiceResult(final int requestCode, final int resultCode, final Bundle result) {
        super.onServiceResult(requestCode, resultCode, result);
        // Every code other than ImageResponse.SUCCESS counts as a failure: the error text is shown
        // and the screen stays open.
        if (requestCode == REQUEST_SAVE) {
            // The config's payeeProvider is cast to PayeeProvider before the flag is set. A
            // provider of another type throws ClassCastException.
            if (resultCode == ImageResponse.SUCCESS) {
                ((PayeeProvider) App.instance.getConfig().payeeProvider).payeeSettings.loadPayees = true;
                setResult(1, new Intent().putExtras(result));
                finish();
            } else {
                showError(result.getString(Intent.EXTRA_TEXT));
            }
        }
    }

    /** Saves the payee. */
    public static class SaveC2cPayee extends SamiCall<ImageResponse> {

        public final C2cPayee payee;

        public SaveC2cPayee(C2cPayee payee) {
            // Passing REQUEST_SAVE is what lets onServiceResult match this call's answer.
            super(REQUEST_SAVE);
            this.payee = payee;
            errorCode = 102;
        }

        @Override
        @SneakyThrows
        public ImageResponse buildResult(ApiRequest apiRequest) {
            // Starts from the session parameters of the request and adds the payee's name and
            // account number as they are. The account type goes through SessionParams.text.
            final Map<String, String> params = SessionParams.build(apiRequest);
            params.put("payeename", payee.getName());
            params.put("accountnumber", payee.getAccountNumber());
            params.put("accounttype", SessionParams.text(payee.getAccountType()));
            final ImageResponse response = new ImageResponse(ServerCall.request("c2c_addpayee", params), true);
            // Only a successful reply body is parsed as JSON. A body that is not JSON throws
            // JSONException, which @SneakyThrows lets escape without a throws clause.
            if (response.isSuccess()) {
                CustomerToCustomerPayeesCall.readPayees(new JSONObject(response.body()));
            }
            return SessionParams.withText(response);
        }
    }
}
