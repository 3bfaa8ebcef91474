/*
 * Shows a summary of a person-to-person Payment passed in the intent, and submits it when the
 * confirm button bar is tapped. The payment is kept in the intent extra: getPayment reads it and
 * setPayment replaces it, so subclasses and later calls see the stored copy. submitPayment
 * enqueues a SubmitPaymentRequest. Its result for request code 2 either finishes with RESULT_OK
 * and the returned extras (code 200) or shows an error toast (code 201).
 */
package com.dortevik.app.bratevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortevik.DH21377.R;

import shared.app.feature.p2p.format.PayeeFormatter;
import shared.app.model.domain.p2p.Payee;
import shared.app.model.domain.p2p.Payment;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import shared.app.service.request.SubmitPaymentRequest;
import shared.app.ui.detail.BaseActivity;
import app.ui.buttons.ButtonBar;
import app.util.errors.UnhandledLoginTypeException;

public class FullPersonToPersonSubmitPaymentActivity extends BaseActivity {
    @Override
    public String getScreenTitle() {
        return AppStrings.StringResources.getString(R.string.alias_bratevan_screentitlesubmitpayment_txt);
    }

    @Override
    public void setupButtons() {
        // Captured once here, so the confirm listener submits the payment as it was at setup.
        final Payment payment = getPayment();
        showPaymentDetails(payment);
        ButtonBar.ButtonBarBuilder buttonBarBuilder = new ButtonBar.ButtonBarBuilder();
        buttonBarBuilder.setType(ButtonBar.ButtonBarType.CONFIRM);
        buttonBarBuilder.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getTracker().trackEvent(1817);
                FullPersonToPersonSubmitPaymentActivity.this.submitPayment(payment);
            }
        };
        addButtonBar(buttonBarBuilder.build());
    }

    /**
     * Adds the amount, account, payee, method, identifier, memo and optional secret and security
     * rows in that order. Labels are chosen by enum ordinal, so they depend on the order in which
     * the direction and method constants are declared.
     */
    public void showPaymentDetails(Payment payment) {
        addAmountRow(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentamountlabel_txt), payment.amount);
        int directionOrdinal = payment.direction.ordinal();
        int accountLabel;
        int payeeLabel;
        // Ordinal 0 gets the send labels and ordinal 1 the request labels; any other ordinal
        // throws UnhandledLoginTypeException with the value.
        if (directionOrdinal != 0) {
            if (directionOrdinal != 1) {
                throw new UnhandledLoginTypeException(payment.direction);
            }
            accountLabel = R.string.alias_bratevan_requestpaymentsubmittolabel_txt;
            payeeLabel = R.string.alias_bratevan_requestpaymentsubmitfromlabel_txt;
        } else {
            accountLabel = R.string.alias_bratevan_createpaymentsubmitfromlabel_txt;
            payeeLabel = R.string.alias_bratevan_createpaymentsubmittolabel_txt;
        }
        // The account row shows the name and masked number separated by a space, and is skipped
        // when no account is set.
        if (payment.account != null) {
            addDetailRow(AppStrings.StringResources.getString(accountLabel), payment.account.getName() + " " + payment.account.getMaskedNumber());
        }
        Payee payee = payment.payee;
        addDetailRow(AppStrings.StringResources.getString(payeeLabel), payee.getName());
        int methodOrdinal = payment.method.ordinal();
        int identifierLabel;
        int methodName;
        // Ordinal 0 maps to the email label and method name, ordinal 1 to the phone ones, and
        // anything else throws.
        if (methodOrdinal != 0) {
            if (methodOrdinal != 1) {
                throw new UnhandledLoginTypeException(payment.method);
            }
            identifierLabel = R.string.alias_bratevan_createpaymentphonelabel_txt;
            methodName = R.string.alias_bratevan_transfermethodphone_txt;
        } else {
            identifierLabel = R.string.alias_bratevan_createpaymentemaillabel_txt;
            methodName = R.string.alias_bratevan_transfermethodemail_txt;
        }
        addDetailRow(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymenttransfermethodlabel_txt), AppStrings.StringResources.getString(methodName));
        String label;
        String identifier;
        // Email identifiers, and those the formatter can't handle, are shown as entered
        if (payee.isEmail() || PayeeFormatter.format(payee.getIdentifier()) == null) {
            label = AppStrings.StringResources.getString(identifierLabel);
            identifier = payee.getIdentifier();
        } else {
            label = AppStrings.StringResources.getString(identifierLabel);
            identifier = PayeeFormatter.format(payee.getIdentifier());
        }
        addDetailRow(label, identifier);
        // The memo row is added whether or not a memo was entered.
        addDetailRow(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentmessagelabel_txt), payment.memo);
        // The secret and security rows follow the flags stored in the payment, not the current
        // settings.
        if (payment.secretEnabled) {
            addDetailRow(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentsecretphraselabel_txt), payment.secret);
        }
        if (payment.securityEnabled) {
            addDetailRow(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentsecurityquestionlabel_txt), payment.securityQuestion);
            addDetailRow(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentsecurityresponselabel_txt), payment.securityResponse);
        }
    }

    public final Payment getPayment() {
        // Uses the same extra key the create screen stores the payment under; the cast throws
        // ClassCastException if the extra holds another type.
        return (Payment) getIntent().getSerializableExtra("com.dortevik.intent.extra.payment");
    }

    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle b) {
        super.onBundleResult(requestCode, resultCode, b);
        switch (requestCode) {
            case 2:
                switch (resultCode) {
                    case 200:
                        // On success the response extras go back to the caller; the create screen
                        // reacts to this RESULT_OK by finishing its form too.
                        setResult(RESULT_OK, new Intent().putExtras(b));
                        finish();
                        return;
                    case 201:
                        showErrorToast(b.getString("android.intent.extra.TEXT"));
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    public final void setPayment(Payment payment) {
        // Overwrites the intent extra, so getPayment returns this payment from then on.
        getIntent().putExtra("com.dortevik.intent.extra.payment", payment);
    }

    public void submitPayment(Payment payment) {
        // The response arrives later through onBundleResult.
        getCallManager().enqueue(new SubmitPaymentRequest(payment));
    }
}
