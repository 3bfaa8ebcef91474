/*
 * Shows one Payment and adds action buttons based on its state. Edit and delete appear when the
 * payment is editable, and pay-again appears when its merchant lists items and user info is not
 * locked. Edit and pay-again both open RalroVelCreatePayment with request code 2, and edit also
 * passes the payment to update. A RESULT_OK from that screen is passed up and this screen
 * finishes. Delete goes through a confirmation dialog whose results go to a CancelResultListener.
 * Request 7 results in onCustomResult either show an error or close the screen with the payload.
 */
package com.dortevik.app.ralrovel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.ralrovel.RalroVelMerchantFragment;

import app.core.domain.model.moxpay.Payment;
import app.core.screens.moxpay.payment.CancelResultListener;
import app.core.screens.moxpay.payment.MoxPayBaseActivity;
import app.core.services.calls.CallManager;
import app.service.request.PaymentCancelAction;
import app.core.service.strings.AppStrings;
import app.ui.buttons.ButtonBar;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;

/**
 * This activity displays the details of a specific {@link Payment}.
 *
 * <p>
 * Editable payments can be edited or cancelled, and payments of merchants with items can be paid again.
 * </p>
 */
public final class RalroVelReviewPayment extends MoxPayBaseActivity {

    @Override
    public String getScreenTitle() {
        return AppStrings.instance.getString(R.string.alias_dashboard_screentitlemoxpay_reviewpayment_txt);
    }

    @Override
    public void buildActions() {
        Payment payment = getPayment();

        // Edit is added before delete, and both are added before pay-again, which sets their order
        // in the action bar.
        if (payment.isEditable()) {
            ButtonBar.ButtonBarBuilder btnBuilder;

            btnBuilder = new ButtonBar.ButtonBarBuilder();
            btnBuilder.setType(ButtonBar.ButtonBarType.EDIT);
            btnBuilder.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEditClicked(RalroVelReviewPayment.this);
                }
            };

            this.addAction(btnBuilder.build());

            btnBuilder = new ButtonBar.ButtonBarBuilder();
            btnBuilder.setType(ButtonBar.ButtonBarType.DELETE);
            btnBuilder.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCancelDialog(RalroVelReviewPayment.this);
                }
            };

            this.addAction(btnBuilder.build());
        }

        // The merchant's items list is read directly, so it must be non-null. An empty list hides
        // pay-again, as does a locked user info.
        if (!payment.merchant.items.isEmpty() && !App.instance.getConfig().session.paymentData.userInfoLocked) {

            ButtonBar.ButtonBarBuilder btnBuilder = new ButtonBar.ButtonBarBuilder();
            btnBuilder.setType(ButtonBar.ButtonBarType.PAY);
            btnBuilder.setText(R.string.alias_ralrovel_payagain_btn_txt);
            btnBuilder.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPayAgainClicked(RalroVelReviewPayment.this);
                }
            };

            this.addAction(btnBuilder.build());
        }
    }

    /**
     * Starts {@link RalroVelCreatePayment} for editing.
     */
    public final void editPayment() {
        Intent intent = new Intent(this, RalroVelCreatePayment.class);
        // Both the payment and its merchant are passed, so the create screen has the merchant even
        // when editing.
        intent.putExtra(RalroVelCreatePayment.EXTRA_PAYMENT_TO_UPDATE, getPayment());
        intent.putExtra(RalroVelMerchantFragment.EXTRA_MERCHANT, getPayment().merchant);
        startActivityForResult(intent, 2);
    }

    /**
     * Starts RalroVelCreatePayment with only the merchant, so no existing payment is passed along.
     */
    public final void startNewPayment() {
        Intent intent = new Intent(this, RalroVelCreatePayment.class);
        // Request code 2 is shared with editPayment, so both flows end the same way in
        // onActivityResult.
        intent.putExtra(RalroVelMerchantFragment.EXTRA_MERCHANT, getPayment().merchant);
        startActivityForResult(intent, 2);
    }

    /**
     * Shows a dialog to confirm a user's wish to cancel a {@link Payment}.
     *
     * @param activity the screen showing the payment
     */
    public static void showCancelDialog(RalroVelReviewPayment activity) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        DialogBuilder dialogBuilder = new DialogBuilder();
        dialogBuilder.dismissEnabled = true;
        dialogBuilder.message = AppStrings.instance.getString(R.string.alias_moxpaycancelpaymentconfirmationdialog_txt);
        dialogBuilder.positiveButtonText = AppStrings.instance.getString(R.string.alias_moxpaycancelpayment_positive_btn_txt);
        dialogBuilder.negativeButtonText = AppStrings.instance.getString(R.string.alias_io_form_dialog_negative_button_txt);
        // getOrCreate looks up the dialog by the tag "cancel" in this fragment manager. The
        // results subscription and the showOnce call follow each time this method runs.
        ResultDialog dialog = ResultDialog.getOrCreate(fragmentManager, "cancel", dialogBuilder);

        // CancelResultListener receives the activity so it can act on the user's choice.
        dialog.observeResults(activity).subscribe(new CancelResultListener(activity));
        dialog.showOnce(activity.getSupportFragmentManager());
    }

    /**
     * Runs a PaymentCancelAction for the shown payment through the activity's CallManager.
     */
    public static void retryPayment(RalroVelReviewPayment reviewPayment) {
        CallManager callManager = reviewPayment.getCallManager();

        callManager.execute(new PaymentCancelAction(reviewPayment.getPayment()));
    }

    /**
     * Static entry points used by the button listeners in buildActions. Each delegates to the
     * matching instance method.
     */
    public static void onEditClicked(RalroVelReviewPayment activity) {
        activity.editPayment();
    }

    public static void onPayAgainClicked(RalroVelReviewPayment activity) {
        activity.startNewPayment();
    }

    @Override
    public void onCustomResult(int requestId, int resultCode, Bundle payload) {
        super.onCustomResult(requestId, resultCode, payload);
        // For request 7, code 201 shows the payload's EXTRA_TEXT as an error. Code 200 copies the
        // whole payload into the result intent and finishes with RESULT_OK. Other codes and
        // requests do nothing beyond the super call.
        switch (requestId) {
            case 7:
                switch (resultCode) {
                    case 201:
                        String message = payload.getString(Intent.EXTRA_TEXT);
                        this.showErrorMessage(message);
                        break;
                    case 200:
                        final Intent intent = new Intent();

                        intent.putExtras(payload);
                        this.setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                    default:
                }
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // The base class sees every result first; request 2 is then handled here.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                // Only RESULT_OK from the create screen closes this one. Any other result leaves
                // the review open.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            default:
        }
    }
}
