package app.raltevia;

import app.billpay.full.RalteViaFragment;

/**
 * Full bill pay screen as opened from app shortcuts and by its own tag.
 */
public class BillPayFragment extends RalteViaFragment {

    public static final String TAG = BillPayFragment.class.getCanonicalName();
}
