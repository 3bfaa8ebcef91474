/*
 * Shows a three-page reward catalog with a point balance bar and runs the flow from location
 * lookup to reward purchase. Creating the fragment starts a LocationTask. When it completes it
 * calls submitLocation, which either sends the last location with the event "ALL" or shows a
 * dialog whose RewardsRetryListener fetches again. Server results come back through
 * onBundleResult, keyed by request code: 3 fills the available, purchased and redeemed pages, 4
 * opens the detail dialog for the reward chosen through selectReward, and 6 completes a purchase
 * confirmed in showMessage. activeReward is the state shared across these steps, so selectReward
 * must set it before the detail or purchase results arrive. A purchase also deducts its points
 * from the app config balance and asks TelviLiaRewardsFragment to reload.
 */
package telvilia.rewards;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.SlidingTabLayout;

import d.b.k.j_2;

import app.location.LocationFetcher;
import app.service.request.LocationMessageRequest;
import app.service.request.SelectRewardRequest;
import app.service.request.PurchaseRewardRequest;
import app.core.domain.banking.support.view.utils.Analytics;
import app.util.StringUtils;
import telvilia.detail.TelviLiaDetailDialog;
import app.core.service.strings.AppStrings;
import core.app.service.session.account.AccountHolder;
import app.ledger.points.model.Reward;
import app.ledger.points.model.RewardDetails;
import app.ledger.points.model.RewardsCatalog;
import telvilia.rewards.list.RewardsPagerAdapter;
import telvilia.rewards.list.RewardsView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Buzz Points all rewards screen fragment.
 */
public class AllRewardsFragment
        extends app.base.fragment.CallAwareFragment
    implements Serializable, RewardsView {

    /** Card View Detail Styles**/
    public int detailStyleOne;

    /**
     * Paired with detailStyleOne; both are set in onCreateView, to 1 and 2, and passed unchanged
     * to every TelviLiaDetailDialog this screen opens.
     */
    public int detailStyleTwo;

    /** String constants */
    public static final String CLASS_NAME =
            AllRewardsFragment.class.getCanonicalName();

    /**
     * Adapter to populate the fragments
     */
    public RewardsPagerAdapter pagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    public ViewPager viewPager;

    // Tab strip for the reward lists
    public SlidingTabLayout tabLayout;

    // The reward selected by the user. Its points are deducted from the balance
    // once the purchase request goes through.
    public Reward activeReward;

    /**
     * Assigned in showMessage when the purchase confirmation opens, and dismissed when the
     * purchase result (request 6) succeeds, so showMessage must run before that result arrives.
     */
    public TelviLiaDetailDialog detailDialog;

    /**
     * Balance bar views, looked up in onCreateView; updateBalance writes into balanceValue, so it
     * can only run after the view exists.
     */
    public TextView balanceValue;
    public TextView balanceUnit;
    public ViewGroup balanceBar;
    public TextView balanceLabel;

    /** Catalog of all rewards */
    public RewardsCatalog allRewards;

    /**
     * This list and the two below hold the catalog from the last successful request 3 result, and
     * each is also handed to the pager adapter's matching page.
     */
    public List<Reward> availableRewards;

    public List<Reward> purchasedRewards;

    public List<Reward> redeemedRewards;

    /** Location Fetcher **/
    public LocationFetcher locationTask;

    /**
     * Runs after onCreateView, so the balance views already exist. pagerAdapter was built in
     * onCreate, and because the instance is retained, the same adapter is attached again when the
     * view is recreated.
     */
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = view.findViewById(R.id.sliding_tabs);

        tabLayout.setSelectedIndicatorColors(AppStrings.instance.getColor(R.string.alias_telvilia_tabbartintcolorselected_txt));
        tabLayout.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_global_tabbarbackgroundcolor_txt));
        tabLayout.setDividerColors(AppStrings.instance.getColor(R.string.alias_telvilia_tabbartintcolor_txt));
        tabLayout.setViewPager(viewPager);

        // Update the Balance to reflect accurate points.
        updateBalance(App.instance.getConfig().telviLia);

    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        /** Restore the saved active reward **/
        if (savedInstanceState != null) {

            // Restores the reward chosen before the state was saved, because the detail and
            // purchase results both read activeReward. The value is null when nothing had been
            // selected.
            activeReward = (Reward) savedInstanceState.
                    getSerializable("com.dortevik.intent.extra.EXTRA_ACTIVE_REWARD");
        }

        final View view = inflater.inflate(R.layout.buzz_points_rewards,
            container, false);

        // Track this screen
        Analytics.trackScreen(getActivity(),
                AppStrings.instance.getString(R.string.alias_dashboard_screen_title_buzz_point_all_rewards_txt), true);

        // TelviLiaRewardsFragment uses this same layout, and there this button opens the current
        // screen. Here it is hidden.
        view.findViewById(R.id.all_rewards).setVisibility(View.GONE);

        // Setup the Card Views.
        detailStyleOne = 1;
        detailStyleTwo = 2;

        // Set the Activity Balance Label color via alias:
        balanceBar = view.findViewById(R.id.activity_balance_bar);
        balanceLabel = balanceBar.findViewById(R.id.activity_balance_bar_label);
        balanceValue = balanceBar.findViewById(R.id.activity_balance_bar_value);
        balanceUnit = balanceBar.findViewById(R.id.activity_balance_bar_unit);
        balanceBar.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_telvilia_activitypointbalancebackgroundcolor_txt));
        StringUtils.applyTextColor(AppStrings.instance, R.string.alias_telvilia_activitypointbalancecolor_txt, balanceLabel);
        balanceLabel.setText(AppStrings.instance.getString(R.string.alias_telvilia_activitypointbalancelabel_txt));
        StringUtils.applyTextColor(AppStrings.instance, R.string.alias_telvilia_activitypointbalancecolor_txt, balanceUnit);
        balanceUnit.setText(AppStrings.instance.getString(R.string.alias_telvilia_activitypointbalanceunits_txt));
        StringUtils.applyTextColor(AppStrings.instance, R.string.alias_telvilia_activitypointbalancecolor_txt, balanceValue);

        return view;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Async Task/Cached data
        setRetainInstance(true);
        // The adapter is created before any view exists and is attached to the pager in
        // onViewCreated; it is given 3, matching the three lists it later receives in request 3.
        pagerAdapter = new RewardsPagerAdapter(3, this);

        // The location lookup starts as soon as the fragment is created, and its completion leads
        // to submitLocation.
        showResourceMessage(104);
        fetchLocation();
    }

    @Override
    public void onDestroy () {
        // Only a task still RUNNING is cancelled. A cancelled AsyncTask does not call
        // onPostExecute, so submitLocation is not reached after the fragment is destroyed.
        super.onDestroy();
        //Cancel the location Async Task
        if ((locationTask != null) &&
                (locationTask.getStatus().equals(AsyncTask.Status.RUNNING))) {

            locationTask.cancel(true);
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {

        /** Saving the reward for lifecycle changes **/
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreateView reads back; a null activeReward is saved as
        // null.
        outState.putSerializable("com.dortevik.intent.extra.EXTRA_ACTIVE_REWARD",
            activeReward);

    }

    @Override
    public void onBundleResult (final int requestCode, int resultCode,
        Bundle payload) {
        super.onBundleResult(requestCode, resultCode, payload);

        // For each request code, result 200 carries a payload to use and 201 carries an error text
        // under Intent.EXTRA_TEXT. Any other result code does nothing here.
        switch (requestCode) {

            // Reward detail
            case 4:
                if (resultCode == 200) {

                    // The dialog shows the points of activeReward, which selectReward set before
                    // sending its request, rather than anything read from the payload.
                    RewardDetails reward = (RewardDetails)
                            payload.getSerializable(
                                    "com.dortevik.intent.extra.BUZZ_POINTS_REWARD_DETAILS");
                    TelviLiaDetailDialog bpDialog = new TelviLiaDetailDialog(this, reward.getDetail(), detailStyleOne, detailStyleTwo);
                    bpDialog.setPoints(String.valueOf(activeReward.getPoints()));
                    bpDialog.show(getActivity().getSupportFragmentManager(), "buzz_points_reward_detail_dialog");

                } else if (resultCode == 201) {
                    showFatalError(payload.getString(Intent.EXTRA_TEXT));
                }

                break;
            // All rewards
            case 3:
                if (resultCode == 200) {

                    allRewards = (RewardsCatalog) payload.
                            getSerializable("com.dortevik.intent.extra.BUZZ_POINTS_ALL_REWARDS_BUNDLE");

                    availableRewards = allRewards.getAvailableRewards();
                    // getAdapter() returns the pagerAdapter set in onViewCreated, so all three
                    // casts refer to the same object. For each page, the adapter's list field and
                    // its inner adapter's items are replaced by the catalog list, and then that
                    // inner adapter is notified. An empty catalog list leaves its page empty.
                    RewardsPagerAdapter availablePager = (RewardsPagerAdapter) viewPager.getAdapter();
                    availablePager.availableRewards = availableRewards;
                    availablePager.availableAdapter.items.clear();
                    availablePager.availableAdapter.items = availableRewards;
                    availablePager.availableAdapter.notifyDataSetChanged();

                    purchasedRewards = allRewards.getPurchasedRewards();
                    RewardsPagerAdapter purchasedPager = (RewardsPagerAdapter) viewPager.getAdapter();
                    purchasedPager.purchasedRewards = purchasedRewards;
                    purchasedPager.purchasedAdapter.items.clear();
                    purchasedPager.purchasedAdapter.items = purchasedRewards;
                    purchasedPager.purchasedAdapter.notifyDataSetChanged();

                    redeemedRewards = allRewards.getRedeemedRewards();
                    RewardsPagerAdapter redeemedPager = (RewardsPagerAdapter) viewPager.getAdapter();
                    redeemedPager.redeemedRewards = redeemedRewards;
                    redeemedPager.redeemedAdapter.items.clear();
                    redeemedPager.redeemedAdapter.items = redeemedRewards;
                    redeemedPager.redeemedAdapter.notifyDataSetChanged();

                } else if (resultCode == 201) {
                    showFatalError(payload.getString(Intent.EXTRA_TEXT));
                }

                break;
            // Purchase reward
            case 6:
                if (resultCode == 200) {

                    // The order matters: the detail dialog stored by showMessage is closed first,
                    // then the config balance drops by the reward's points. Example: 2,000 points
                    // minus a 1,500 point reward leaves 500, which updateBalance shows as "500".
                    detailDialog.dismiss();
                    int balance = App.instance.getConfig().telviLia;
                    App.instance.getConfig().telviLia = balance - activeReward.getPoints();
                    showInfoSnackbar("Purchased!");

                    // The main rewards fragment is looked up by its CLASS_NAME tag and told to
                    // reloadRewards, which clears the rewards and offers caches before loading its
                    // lists again.
                    TelviLiaRewardsFragment parentFragment = (TelviLiaRewardsFragment) getFragmentManager().
                            findFragmentByTag(TelviLiaRewardsFragment.CLASS_NAME);
                    parentFragment.reloadRewards();

                    // Update the balance to reflect the difference.
                    updateBalance(App.instance.getConfig().telviLia);
                } else if (resultCode == 201) {
                    // A failed purchase is reported as non-fatal, unlike failures of the other two
                    // requests.
                    showNonFatalError(payload.getString(Intent.EXTRA_TEXT));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static route to showResourceMessage, used by RewardsRetryListener before it fetches the
     * location again.
     */
    public static void showMessageFor (AllRewardsFragment fragment, int messageId) {
        fragment.showResourceMessage(messageId);
    }

    /**
     * The client response back from the Async Location Task.
     * Once the task has been completed we submit the
     * users location with the operation. Without a location a dialog
     * is shown that tries again.
     */
    @Override
    public void submitLocation (String event) {

        // Reads lastLocation from the fragment's current locationTask rather than from the task's
        // result argument; event is "ALL" when called from LocationTask.
        if (locationTask.lastLocation != null) {
            //Send to the system
            getCallManager().send(
                    new LocationMessageRequest(locationTask.lastLocation, event));
        } else {
            final String txt9 = AppStrings.instance.getString(R.string.alias_buzz_points_no_location_message_title_txt);
            final String txt10 = AppStrings.instance.getString(R.string.alias_buzz_points_no_location_message_txt);
            final String txt11 = AppStrings.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt);

            // With no location, a dialog is built from the three strings above. Its acknowledge
            // button runs RewardsRetryListener, which shows message 104 and calls fetchLocation,
            // so the lookup repeats each time the user acknowledges.
            final j_2.a_2 builder = new j_2.a_2(getActivity());
            builder.a.f = txt9;
            builder.a.h = txt10;
            builder.a(txt11, new RewardsRetryListener(this));
            builder.a().show();
        }

    }

    /**
     * Request the details for the selected reward.
     */
    public void selectReward (Reward reward) {

        // Stored before the request goes out, so the detail result, showMessage and the purchase
        // result all act on this reward; it is also saved in onSaveInstanceState.
        activeReward = reward;

        getCallManager().send(
            new SelectRewardRequest(reward));
    }

    /**
     * Checks against AccountHolder's balance, not the config telviLia shown in the bar. Example:
     * a 1,500 point reward against a balance of 1,000 leaves a shortfall of 500, which replaces
     * "||" in the message. When points equal the balance, the confirmation opens.
     */
    public void showMessage (TelviLiaDetailDialog dialog) {

        if (activeReward.getPoints() > AccountHolder.getInstance().balance) {
            int diff = activeReward.getPoints() - AccountHolder.getInstance().balance;
            //Not enough balance
            showInfoSnackbar(AppStrings.instance.getString(R.string.alias_buzz_points_detail_not_enough_points).replace("||", String.valueOf(diff)));
        } else {

            // This branch is reached when the points are equal to or below AccountHolder's
            // balance. Only the confirm label gets a listener, which sends PurchaseRewardRequest
            // for activeReward; the cancel label is given null.
            final j_2.a_2 builder = new j_2.a_2(
                getActivity());

            final String msg = AppStrings.instance.getString(
                R.string.alias_buzz_points_purchase_reward_confirmation_dialog_message_txt);

            builder.a.h = msg;

            final String title = AppStrings.instance.getString(
                R.string.alias_buzz_points_purchase_reward_confirmation_dialog_title_txt);

            builder.a.f = title;

            builder.c(AppStrings.instance.getString(
                R.string.alias_global_usermsgbuttonconfirm_txt),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface id, int clicked) {

                        // Confirmed: send the purchase request for the active reward.
                        getCallManager().send(
                                new PurchaseRewardRequest(activeReward));
                    }
                });

            builder.a(AppStrings.instance.getString(
                R.string.alias_alert_dialog_cancel_txt), null);

            builder.a().show();
            // Kept so that a request 6 success can dismiss it. It is assigned whether or not the
            // user goes on to confirm.
            detailDialog = dialog;
        }

    }

    /** Starts the task that fetches the device's location. */
    public final void fetchLocation () {
        //Execute the Location Task
        locationTask = (LocationTask) new LocationTask(getActivity(), this).
                execute(getResources().getInteger(R.integer.location_timeout_millis));
    }

    /**
     * Formats with grouping separators: for example, 1234567 becomes "1,234,567". The int is shown
     * as it is, so a negative balance such as -500 keeps its minus sign.
     */
    public void updateBalance (int newBalance) {

        // Set the value with comma format to enhance user interface.
        DecimalFormat formatter = new DecimalFormat("#,###");

        balanceValue.setText(formatter.format(newBalance));

    }

    /**
     * Asynchronous task to fetch the device's location. Calls back to the main
     * fragment when the result is ready.
     */
    public static class LocationTask extends LocationFetcher {
        /**
         * The fragment that receives submitLocation once the task finishes.
         */
        public RewardsView listener;

        public LocationTask (Activity activity, RewardsView listener) {
            super(activity);
            this.listener = listener;
        }

        @Override
        public void onPreExecute () {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute (Location result) {
            // deliverResult is called before submitLocation, which then reads
            // locationTask.lastLocation from the fragment instead of using result directly.
            super.deliverResult(result);
            // Call its completion method.
            listener.submitLocation("ALL");
        }
    }

}
