package telvilia.rewards;

import android.content.DialogInterface;

/**
 * Dialog button handler: shows message 104 on the held fragment, then restarts its location fetch.
 */
public class RewardsRetryListener implements DialogInterface.OnClickListener {

    public final AllRewardsFragment fragment;

    public RewardsRetryListener (AllRewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        // Show the loading message and try to fetch the location again.
        AllRewardsFragment.showMessageFor(fragment, 104);
        fragment.fetchLocation();
    }
}
