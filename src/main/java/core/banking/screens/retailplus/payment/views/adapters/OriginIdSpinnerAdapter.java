/*
 * Writes an originating account into its spinner row as text.
 */
package core.banking.screens.retailplus.payment.views.adapters;

import android.view.View;
import android.widget.TextView;

import core.banking.app.features.retailplus.OriginatingAccount;

import ui.spinner.BaseSpinnerItem;

/**
 * Shows an originating account (payer id) in its spinner.
 */
public class OriginIdSpinnerAdapter extends BaseSpinnerItem<OriginatingAccount> {

    /**
     * String.valueOf calls OriginatingAccount.toString, which returns the name; a null item shows
     * as "null".
     */
    @Override
    public void bindView(final Object item, final View view) {
        ((TextView) view).setText(String.valueOf(item));
    }
}
