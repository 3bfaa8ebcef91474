package core.banking.screens.retailplus.payment.views.adapters;

import android.view.View;
import android.widget.TextView;

import core.banking.app.features.retailplus.PaymentMethod;

import ui.spinner.BaseSpinnerItem;

/**
 * Shows a payment method in the method spinner by its name.
 */
public class PaymentMethodSpinnerAdapter extends BaseSpinnerItem<PaymentMethod> {

    @Override
    public void bindView(final Object item, final View view) {
        final PaymentMethod value = (PaymentMethod) item;
        ((TextView) view).setText(value.name);
    }
}
