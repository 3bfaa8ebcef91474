package app.m2m;

/**
 * Member to member payments screen of the older layout.
 */
public class M2mLegacyFragment extends M2mFragment {

    public static final String TAG = M2mLegacyFragment.class.getCanonicalName();
}
