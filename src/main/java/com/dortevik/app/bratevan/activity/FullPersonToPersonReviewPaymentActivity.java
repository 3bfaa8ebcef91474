/*
 * Shows an existing person-to-person payment read-only, reusing the submit screen's detail rows
 * and adding the date, note and fee. A cancellable payment gets a cancel button bar, and tapping
 * it calls the overridden submitPayment, which opens a confirm dialog holding the payment;
 * confirming enqueues a CancelPaymentCall. If the payment needs fetching, onResume enqueues one
 * fetch, and its result replaces the stored payment and shows the fee. A successful cancel result
 * (request 3, code 200) finishes with RESULT_OK and the returned extras.
 */
package com.dortevik.app.bratevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dortevik.DH21377.R;

import shared.app.model.domain.p2p.Payment;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.mobile.common.request.CancelPaymentCall;
import shared.app.service.request.FetchPaymentRequest;
import app.ui.buttons.ButtonBar;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import app.util.StringUtils;

public final class FullPersonToPersonReviewPaymentActivity extends FullPersonToPersonSubmitPaymentActivity {
    /**
     * Created or reused under the tag "confirm_delete_dialog" in initViews; submitPayment stores
     * the payment as its payload before showing it.
     */
    public ResultDialog confirmDialog;
    /**
     * Set before the fetch is enqueued so that repeated onResume calls don't enqueue another, and
     * cleared when the fetch result arrives with any result code.
     */
    public boolean fetchStarted;

    @Override
    public void setupButtons() {
        // The listener reads the payment when tapped, so it sees a payment that a later fetch
        // stores with setPayment.
        final Payment payment = getPayment();
        showPaymentDetails(payment);
        // Cancel controls appear only when the payment is marked cancellable.
        if (getPayment().cancellable) {
            addButton(AppStrings.StringResources.getString(R.string.alias_global_payments_cancelbutton_txt), 1);
            ButtonBar.ButtonBarBuilder buttonBarBuilder = new ButtonBar.ButtonBarBuilder();
            buttonBarBuilder.setType(ButtonBar.ButtonBarType.DELETE);
            buttonBarBuilder.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.getTracker().trackEvent(1817);
                    // The overridden submitPayment only shows the confirm dialog; nothing is
                    // cancelled until the user confirms.
                    FullPersonToPersonReviewPaymentActivity.this.submitPayment(FullPersonToPersonReviewPaymentActivity.this.getPayment());
                }
            };
            addButtonBar(buttonBarBuilder.build());
        }
    }

    @Override
    public String getScreenTitle() {
        return AppStrings.StringResources.getString(R.string.alias_bratevan_screentitlepayment_txt);
    }

    @Override
    public void showPaymentDetails(Payment payment) {
        super.showPaymentDetails(payment);
        // A date row is added only when a payment date is set.
        if (payment.paymentDate != null) {
            addDetailRow(AppStrings.StringResources.getString(R.string.alias_bratevan_paymentdatelabel_txt), DateFormatter.format(payment.paymentDate));
        }
        showPaymentNote(payment);
        showFee(payment);
    }

    @Override
    public void initViews(Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        DialogBuilder dialogBuilder = new DialogBuilder();
        dialogBuilder.cancelable = true;
        // The dialog can be dismissed and has a confirm button and a cancel button.
        StringUtils.configureDialog(dialogBuilder, R.string.alias_bratevan_usrmsgconfirmcancel_txt, R.string.alias_global_usermsgbuttonconfirm_txt, R.string.alias_global_usermsgbuttoncancel_txt);
        this.confirmDialog = ResultDialog.getOrCreate(fm, "confirm_delete_dialog", dialogBuilder);
        this.confirmDialog.observeResults(this).c(new j.o.b_2() {
            @Override
            public void a(Object o) {
                // Only the result with ordinal 0 acts: it reads the payment back from the dialog
                // payload and enqueues a CancelPaymentCall.
                if (((ResultDialog.ButtonResult) o).ordinal() == 0) {
                    FullPersonToPersonReviewPaymentActivity activity = FullPersonToPersonReviewPaymentActivity.this;
                    Payment payment = (Payment) activity.confirmDialog.getPayload();
                    activity.getCallManager().enqueue(new CancelPaymentCall(payment));
                }
            }
        });
    }

    public void showFee(Payment payment) {
        // When a fee is present, validate runs, then the formatted fee row is added and the note
        // is shown again; a null fee adds nothing.
        if (payment.fee != null) {
            validate();
            addDetailRow(AppStrings.StringResources.getString(R.string.alias_bratevan_paymentfeelabel_txt), AmountFormatter.format(payment.fee));
            showPaymentNote(payment);
        }
    }

    public void showPaymentNote(Payment payment) {
        showNote(payment.note);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts at most one fetch at a time; after a result arrives, a later resume fetches again
        // only if the current payment still needs it.
        if (getPayment().needsFetch && !this.fetchStarted) {
            this.fetchStarted = true;
            getCallManager().enqueue(new FetchPaymentRequest(getPayment()));
        }
    }

    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle b) {
        super.onBundleResult(requestCode, resultCode, b);
        switch (requestCode) {
            case 3:
                switch (resultCode) {
                    case 200:
                        setResult(RESULT_OK, new Intent().putExtras(b));
                        finish();
                        return;
                    case 201:
                        showErrorToast(b.getString("android.intent.extra.TEXT"));
                        return;
                    default:
                        return;
                }
            case 5:
                // Cleared before the result code is checked, so even a failed fetch allows a retry
                // on the next resume.
                this.fetchStarted = false;
                switch (resultCode) {
                    case 200:
                        // The fetched payment replaces the copy in the intent, so later getPayment
                        // calls and the cancel listener use it.
                        Payment payment = (Payment) b.getSerializable("com.dortevik.intent.extra.PAYMENT");
                        setPayment(payment);
                        showFee(payment);
                        return;
                    case 201:
                        showErrorMessage(b.getString("android.intent.extra.TEXT"));
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    @Override
    public void submitPayment(Payment payment) {
        // The payment is stored as the dialog payload so the result callback in initViews can
        // cancel it.
        this.confirmDialog.setSerializablePayload(payment);
        this.confirmDialog.showOnce(getSupportFragmentManager());
    }
}
