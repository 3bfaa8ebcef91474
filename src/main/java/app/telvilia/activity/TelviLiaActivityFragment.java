package app.telvilia.activity;

import com.dortevik.DH21377.R;

import app.telvilia.TelviLiaInfoFragment;

/**
 * Buzz points activity screen: the member's point balance and purchased and redeemed rewards, as
 * the buzz points load (request 2) leaves them.
 */
public class TelviLiaActivityFragment extends TelviLiaInfoFragment {

    public static final String TAG = TelviLiaActivityFragment.class.getCanonicalName();

    @Override
    protected int titleAlias() {
        return R.string.alias_buzz_points_activity_screentitle_txt;
    }

    @Override
    protected boolean showsOffers() {
        return false;
    }
}
