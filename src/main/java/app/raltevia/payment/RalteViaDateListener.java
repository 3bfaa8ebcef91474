package app.raltevia.payment;

import com.dortevik.app.raltevia.activity.RalteViaCreatePayment;

import app.mobile.common.request.SetPaymentDateCall;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.ui.picker.DateSelectDialog;

import java.util.Date;

/**
 * Implements DateSetListener to put the picked date on the payment screen
 * and send it to the service together with the selected account.
 */
public class RalteViaDateListener implements DateSelectDialog.DateSetListener {

    public final RalteViaCreatePayment activity;

    public RalteViaDateListener(final RalteViaCreatePayment activity) {

        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {

        Analytics.getInstance().track(1175);

        // A null date leaves the row and the service untouched, but the analytics event above is
        // still tracked.
        if (date != null) {
            activity.startDate.setDate(date);
            // The date is read back from the row after setting it, so the service receives the
            // value the row actually stores.
            activity.getCallManager().send(new SetPaymentDateCall(activity.payeeSpinner.getValue(), activity.startDate.getValue()));
        }
    }
}
