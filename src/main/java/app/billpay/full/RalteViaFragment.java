package app.billpay.full;

import app.core.ui.billpay.BillPayFragment;

/**
 * Full bill pay screen: the bill pay list with its payees and payment history.
 */
public class RalteViaFragment extends BillPayFragment {

    public static final String TAG = RalteViaFragment.class.getCanonicalName();
}
