package shared.app.feature.p2p.listener;

import android.view.View;

import com.dortevik.app.bratevan.activity.FullPersonToPersonCreatePaymentActivity;

/**
 * Checks the amount of a person-to-person payment as soon as its field loses focus, so an error
 * shows before the form is submitted.
 */
public class AmountFocusListener implements View.OnFocusChangeListener {

    public final FullPersonToPersonCreatePaymentActivity screen;


    public AmountFocusListener(FullPersonToPersonCreatePaymentActivity screen) {
        this.screen = screen;
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            screen.amountRow.validate();
        }
    }
}
