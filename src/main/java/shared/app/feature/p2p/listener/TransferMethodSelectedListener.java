package shared.app.feature.p2p.listener;

import android.view.View;

import com.dortevik.app.bratevan.activity.FullPersonToPersonCreatePaymentActivity;

import shared.app.model.domain.p2p.TransferMethod;

/**
 * Shows the entry row of the picked transfer method (email or phone) and hides the other. With a
 * preset payee the rows are fixed by the payee, so a selection changes nothing.
 */
public class TransferMethodSelectedListener implements j.o.b_2<TransferMethod> {

    public final FullPersonToPersonCreatePaymentActivity screen;


    public TransferMethodSelectedListener(FullPersonToPersonCreatePaymentActivity screen) {
        this.screen = screen;
    }


    @Override
    public void a(TransferMethod method) {
        if (screen.payee != null) {
            return;
        }

        screen.emailRow.setVisibility(method == TransferMethod.EMAIL ? View.VISIBLE : View.GONE);
        screen.phoneRow.setVisibility(method == TransferMethod.PHONE ? View.VISIBLE : View.GONE);
    }
}
