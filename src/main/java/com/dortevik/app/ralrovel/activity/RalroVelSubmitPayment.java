/*
 * Confirms a Payment and submits it, choosing an update request or a create request from
 * EXTRA_IS_UPDATE_KEY. Replies arrive in onCustomResult for requests 5 and 6. An error sets result
 * 600 and shows a message. Success parses the reply JSON for snackbar text and, for payments made
 * without login, shows the registration dialog built in setupRegistrationDialog. The dialog's
 * payload intent carries the result back for either button, at once or after RegisterActivity
 * returns to onActivityResult.
 */
package com.dortevik.app.ralrovel.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dortevik.DH21377.R;
import com.dortevik.app.register.RegisterActivity;

import app.core.AppState;
import app.core.domain.model.moxpay.Payment;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.screens.moxpay.payment.MoxPayBaseActivity;
import app.core.services.requests.CreatePaymentRequest;
import app.core.services.requests.UpdatePaymentRequest;
import app.core.service.strings.AppStrings;
import app.ui.buttons.ButtonBar;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity confirms payment details with the user before submitting.
 *
 * <p>
 * This Activity is launched by {@link RalroVelCreateRdc} to confirm the {@link Payment} details with the user
 * before submitting the {@link Payment}.
 * </p>
 */
public final class RalroVelSubmitPayment extends MoxPayBaseActivity {

    public static final String EXTRA_IS_UPDATE_KEY = RalroVelSubmitPayment.class.getCanonicalName()+".EXTRA_IS_UPDATE";

    /**
     * Created in setupRegistrationDialog and used by onCustomResult. It must exist before a
     * successful reply with payment_without_login arrives.
     */
    public ResultDialog registrationDialog;

    @Override
    public String getScreenTitle() {
        return AppStrings.instance.getString(R.string.alias_dashboard_screentitlemoxpay_confirmpayment_txt);
    }

    @Override
    public void buildActions() {
        ButtonBar.ButtonBarBuilder btnBuilder = new ButtonBar.ButtonBarBuilder();
        btnBuilder.setType(ButtonBar.ButtonBarType.CONFIRM);
        btnBuilder.clickListener = view -> {

            Payment payment = RalroVelSubmitPayment.this.getPayment();

            Analytics.getTracker().trackEvent(2126);

            // A missing flag defaults to false, so a plain launch sends a create request.
            if(RalroVelSubmitPayment.this.getIntent().getBooleanExtra(EXTRA_IS_UPDATE_KEY, false)) {
                RalroVelSubmitPayment.this.getCallManager().execute(new UpdatePaymentRequest(payment));
            }
            else {
                RalroVelSubmitPayment.this.getCallManager().execute(new CreatePaymentRequest(payment));
            }
        };
        this.addAction(btnBuilder.build());
    }

    @Override
    public void setupRegistrationDialog(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogBuilder builder = new DialogBuilder();
        builder.setTitle(R.string.alias_ralrovel_createpayment_register_dialog_title_txt);
        builder.setMessage(R.string.alias_ralrovel_createpayment_register_dialog_message_txt);
        builder.dismissEnabled = false;
        builder.setPositiveButton(R.string.alias_global_usermsgbuttonacknowledge_txt);
        builder.setNegativeButton(R.string.alias_global_usermsgbuttoncancel_txt);
        registrationDialog = ResultDialog.getOrCreate(fragmentManager, "registration dialog", builder);
        // Each button handler reads the intent stored by setParcelablePayload in onCustomResult.
        // That payload is set just before the dialog is shown.
        registrationDialog.observeResults(this).subscribe(
                button -> {
                    final Intent submitIntent = (Intent) registrationDialog.getPayload();

                    // Buttons are matched by ordinal. Ordinal 1 finishes with the submit intent as
                    // RESULT_OK, ordinal 0 starts registration, and any other ordinal does
                    // nothing.
                    switch (button.ordinal()) {
                        case 1:
                            setResult(RESULT_OK, submitIntent);
                            finish();
                            break;
                        case 0:
                            Analytics.getTracker().trackEvent(2130);
                            // The base query parameters gain the payment id that onCustomResult
                            // stored in the submit intent.
                            final Map<String, String> queryParams = AppState.buildBaseParams();
                            queryParams.put("paymentid", submitIntent.getStringExtra("paymentid"));
                            final Intent registerIntent = RegisterActivity.createIntent(
                                    R.string.alias_registrationurl,
                                    queryParams,
                                    AppStrings.instance.getString(R.string.alias_ralrovel_registration_succeeded_message_txt),
                                    AppStrings.instance.getString(R.string.alias_ralrovel_registration_failed_message_txt));

                            // If the registration intent's data string is not a valid URL,
                            // registration is skipped and the screen closes exactly as for ordinal
                            // 1.
                            if (!Analytics.isValidUrl(registerIntent.getDataString())) {
                                setResult(RESULT_OK, submitIntent);
                                finish();
                                break;
                            }

                            // The submit intent's extras, such as the snackbar text and payment
                            // id, travel with the registration intent. Its result returns under
                            // request code 1.
                            registerIntent.putExtras(submitIntent);
                            startActivityForResult(registerIntent, 1);
                            break;
                    }
                });
    }

    @Override
    public void onCustomResult(int requestId, int resultCode, Bundle payload) {
        super.onCustomResult(requestId, resultCode, payload);
        // EXTRA_TEXT is read for every request. For codes 201 and 200 it holds the error message
        // and the reply JSON respectively.
        final String message = payload.getString(Intent.EXTRA_TEXT);
        switch (requestId) {
            case 5:
            case 6:
                switch (resultCode) {
                    case 201:
                        // Result 600 is set without finishing, so the caller receives it only when
                        // the user leaves this screen. RalroVelCreateUserInfo maps 600 to 555.
                        setResult(600);
                        // The card-error flag replaces the server message with a fixed card error
                        // string.
                        if (payload.getBoolean("com.dortevik.intent.extra.RALROVEL_CARD_ERROR", false)) {
                            showErrorMessage(AppStrings.instance.getString(R.string.alias_ralrovel_dialog_carderror_txt));
                        } else {
                            showErrorMessage(message);
                        }
                        break;
                    case 200:
                        final Intent submitIntent = new Intent();
                        final JSONObject paymentJson;
                        try {
                            // If the text is not JSON, the catch below still finishes with
                            // RESULT_OK, without snackbar text. If payment_without_login is true
                            // but paymentid is absent, getString throws after the snackbar text
                            // was added. The catch then finishes with that text and no dialog.
                            paymentJson = new JSONObject(message);
                            submitIntent.putExtra("com.dortevik.extra.SNACKBAR_TEXT", Analytics.getJsonString(paymentJson, "text"));
                            // A payment made without login offers registration before closing
                            if (paymentJson.optBoolean("payment_without_login", false)) {
                                submitIntent.putExtra("paymentid", paymentJson.getString("paymentid"));
                                registrationDialog.setParcelablePayload(submitIntent);
                                registrationDialog.showOnce(getSupportFragmentManager());
                            } else {
                                setResult(RESULT_OK, submitIntent);
                                finish();
                            }
                        } catch (JSONException e) {
                            setResult(RESULT_OK, submitIntent);
                            finish();
                        }
                        break;
                }
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch(requestCode) {
            case 1:
                // Result 200 from registration starts startDormantWatch and keeps this screen
                // open. Any other result finishes with RESULT_OK and the data RegisterActivity
                // returned.
                if(resultCode == 200) {
                    startDormantWatch();
                }
                else {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
