/*
 * Handles the button chosen in a result dialog. Only the positive button acts: it calls the review
 * screen's static retryPayment with the screen given at construction.
 */
package app.core.screens.moxpay.payment;

import com.dortevik.app.ralrovel.activity.RalroVelReviewPayment;

import app.dialog.ResultDialog;

/**
 * Answer of the cancel-payment confirmation: the positive button cancels the shown payment.
 */
public class CancelResultListener implements j.o.b_2<ResultDialog.ButtonResult> {

    public final RalroVelReviewPayment screen;


    public CancelResultListener(RalroVelReviewPayment screen) {
        this.screen = screen;
    }


    @Override
    public void a(ResultDialog.ButtonResult result) {
        // Any other button, or a null result, does nothing.
        if (result == ResultDialog.ButtonResult.POSITIVE) {
            RalroVelReviewPayment.retryPayment(screen);
        }
    }
}
