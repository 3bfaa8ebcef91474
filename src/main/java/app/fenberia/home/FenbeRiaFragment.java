package app.fenberia.home;

import app.fenberia.webbridge.PaymentsTabFragment;

/**
 * Home screen of the retail plus payments feature: the payments hub (payees, batches, history).
 */
public class FenbeRiaFragment extends PaymentsTabFragment {

    public static final String TAG = FenbeRiaFragment.class.getCanonicalName();
}
