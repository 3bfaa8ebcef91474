package core.banking.screens.retailplus.payment.views.adapters;

import android.view.View;
import android.widget.TextView;

import core.banking.app.features.retailplus.Payee;

import ui.spinner.BaseSpinnerItem;

/**
 * Shows a payee in the payee spinner by its name.
 */
public class PayeeSpinnerAdapter extends BaseSpinnerItem<Payee> {

    @Override
    public void bindView(final Object item, final View view) {
        final Payee value = (Payee) item;
        ((TextView) view).setText(value.name);
    }
}
