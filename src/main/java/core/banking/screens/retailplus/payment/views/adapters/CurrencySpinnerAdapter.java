package core.banking.screens.retailplus.payment.views.adapters;

import android.view.View;
import android.widget.TextView;

import ui.spinner.BaseSpinnerItem;

import java.util.Currency;

/**
 * Shows a currency in the currency spinner by its code.
 */
public class CurrencySpinnerAdapter extends BaseSpinnerItem<Currency> {

    @Override
    public void bindView(final Object item, final View view) {
        final Currency value = (Currency) item;
        ((TextView) view).setText(value.getCurrencyCode());
    }
}
