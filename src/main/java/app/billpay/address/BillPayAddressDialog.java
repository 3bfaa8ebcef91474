/*
 * Fills an info dialog with the bill-pay add-address disclaimer. It shows a header with a title
 * and message, then an address row, then a date row whose value comes from the fragment arguments.
 */
package app.billpay.address;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import client.core.ui.dialogs.info.InfoDialogFragment;

public class BillPayAddressDialog extends InfoDialogFragment {
    public static final String TAG = BillPayAddressDialog.class.getCanonicalName();

    @Override
    public void populateFields() {

        // The caller must set an arguments bundle before the dialog fills its fields, because
        // getArguments() returns null without one. If the key is absent, the date row gets a null
        // value.
        final String date = getArguments().getString("com.dortevik.extra.DATE");

        setHeader(AppStrings.instance
                .getString(R.string.alias_payee_billpay_add_address_disclaimer_title_txt),
                AppStrings.instance
                        .getString(R.string.alias_payee_billpay_add_address_disclaimer_message_txt));
        addItem(AppStrings.instance
                .getString(R.string.alias_payee_billpay_add_address_address_title_txt),
                AppStrings.instance
                        .getString(R.string.alias_payee_billpay_add_address_address_message_txt));
        addItem(AppStrings.instance
                        .getString(R.string.alias_payee_billpay_add_address_date_title_txt),
                date);
    }

}
