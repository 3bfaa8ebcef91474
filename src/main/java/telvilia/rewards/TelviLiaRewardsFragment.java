/*
 * Shows the main rewards screen: a balance bar, a two-page offers pager, and a button that opens
 * AllRewardsFragment when the location permission check returns true. Once the view is laid out,
 * it sends a silent LoadRewardsRequest. Results arrive in onBundleResult, which first stops the
 * refresh spinners on the pages tagged "purchasedRewardsView" and "redeemedRewardsView" and
 * dismisses progress. It then refreshes the pager for request 2 or opens a detail dialog for
 * request 5. reloadRewards clears both config caches before loading again, and AllRewardsFragment
 * calls it after a successful purchase; requestRewardDetail sends a detail request by reward id.
 */
package telvilia.rewards;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.SlidingTabLayout;

import app.base.fragment.BaseActivity;
import app.base.fragment.Permission;
import app.core.domain.banking.support.view.utils.Analytics;
import app.service.request.LoadRewardsRequest;
import app.service.request.RewardDetailRequest;
import telvilia.rewards.list.OffersPagerAdapter;
import app.util.StringUtils;
import telvilia.detail.TelviLiaDetailDialog;
import app.core.service.strings.AppStrings;
import app.ledger.points.model.Reward;
import app.ledger.points.model.RewardDetails;

import java.text.DecimalFormat;

/**
 * Buzz Points Rewards main screen fragment.
 */
public class TelviLiaRewardsFragment
        extends app.base.fragment.CallAwareFragment {

    /** String constants */
    public static final String CLASS_NAME =
        TelviLiaRewardsFragment.class.getCanonicalName();

    /**
     * Adapter to populate the fragments
     */
    public OffersPagerAdapter pagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    public ViewPager viewPager;

    // Tab strip for the reward lists
    public SlidingTabLayout tabLayout;

    /** Card View Detail Styles**/
    public int detailStyleOne;

    /**
     * Set to 3 in onCreate, with detailStyleOne set to 2, and passed to the detail dialog for
     * request 5; AllRewardsFragment passes 1 and 2 instead.
     */
    public int detailStyleTwo;

    /**
     * Balance bar views found in onCreateView; updateBalance, called from onViewCreated, writes
     * into balanceValue.
     */
    public TextView balanceValue;
    public TextView balanceUnit;
    public ViewGroup balanceBar;
    public TextView balanceLabel;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.buzz_points_rewards, container,
                false);

        // Track this screen
        Analytics.trackScreen(getActivity(),
                AppStrings.instance.getString(R.string.alias_dashboard_screen_title_buzz_point_rewards_txt), true);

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

        // Colors the balance value and looks up the all rewards button.
        final MaterialButton allRewardsButton = (MaterialButton) StringUtils.applyTextColorAndFind(AppStrings.instance,
                R.string.alias_telvilia_activitypointbalancecolor_txt, balanceValue, view, R.id.all_rewards);
        allRewardsButton.setText(AppStrings.instance.getString(R.string.alias_buzz_points_all_rewards_button_title_txt));

		allRewardsButton.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_buzz_points_fullwidthbuttonbackgroundcolor1_txt));
		allRewardsButton.setTextColor(AppStrings.instance.getColor(R.string.alias_telvilia_fullwidthbuttonlabelcolor1_txt).intValue());
        allRewardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View item) {

                // The cast requires the host to be a BaseActivity. AllRewardsFragment is shown
                // only when checkPermission returns true for Permission.LOCATION; a false result
                // leaves this screen as it is.
                boolean needsPermission = ((BaseActivity)
                        getActivity()).checkPermission(Permission.LOCATION,
                        R.id.btn_buzz_points_all_rewards);

                if (needsPermission) {
                    ((BaseActivity) getActivity()).showFragment(AllRewardsFragment.CLASS_NAME,
                            null, true);
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewpager);
        // A new OffersPagerAdapter, given 2, is built each time the view is created, unlike
        // AllRewardsFragment, which builds its adapter once in onCreate.
        pagerAdapter = new OffersPagerAdapter(2, this);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = view.findViewById(R.id.sliding_tabs);

        tabLayout.setSelectedIndicatorColors(AppStrings.instance.getColor(R.string.alias_telvilia_tabbartintcolorselected_txt));
        tabLayout.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_global_tabbarbackgroundcolor_txt));
        tabLayout.setDividerColors(AppStrings.instance.getColor(R.string.alias_telvilia_tabbartintcolor_txt));
        tabLayout.setViewPager(viewPager);

        // Update the Balance to reflect accurate points.
        updateBalance(App.instance.getConfig().telviLia);

        // The user's rewards; silent, since the pages that show progress are not laid out yet.
        getCallManager().send(new LoadRewardsRequest(), true);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Async Task/Cached data
        setRetainInstance(true);

        // Set here rather than in onCreateView; with the retained instance, they keep these values
        // across view recreation.
        detailStyleOne = 2;
        detailStyleTwo = 3;
    }

    @Override
    public void onBundleResult (final int requestCode, int resultCode,
        Bundle payload) {
        // The swipe layouts live inside the pages tagged "purchasedRewardsView" and
        // "redeemedRewardsView", so those pages must exist in the pager. Both spinners are stopped
        // and progress is dismissed before any request-specific handling, so every request and
        // result code ends the loading state.
        final SwipeRefreshLayout myRewardsSwipeLayout =
                (SwipeRefreshLayout) viewPager.findViewWithTag("purchasedRewardsView").findViewById(R.id.swiperefresh);
        final SwipeRefreshLayout redeemedRewardsSwipeLayout =
                (SwipeRefreshLayout) viewPager.findViewWithTag("redeemedRewardsView").findViewById(R.id.swiperefresh);
        myRewardsSwipeLayout.setRefreshing(false);
        redeemedRewardsSwipeLayout.setRefreshing(false);
        dismissProgress();
        super.onBundleResult(requestCode, resultCode, payload);

        switch (requestCode) {

            // Rewards reloaded
            case 2:
                // A successful reload only asks the pager adapter to refresh; nothing is read from
                // the payload here.
                if (resultCode == 200) {

                    ((OffersPagerAdapter) viewPager.getAdapter()).refreshRewards();

                } else if (resultCode == 201) {
                    showFatalError(payload.getString(Intent.EXTRA_TEXT));
                }

                break;

            // Reward detail
            case 5:
                if (resultCode == 200) {
                    RewardDetails reward = (RewardDetails)
                            payload.getSerializable(
                                    "com.dortevik.intent.extra.BUZZ_POINTS_REWARD_DETAILS");
                    // Unlike AllRewardsFragment, no points are set on this dialog.
                    TelviLiaDetailDialog bpDialog = new TelviLiaDetailDialog(this, reward.getDetail(), detailStyleOne, detailStyleTwo);
                    bpDialog.show(getActivity().getSupportFragmentManager(), "buzz_points_reward_detail_dialog");
                } else if (resultCode == 201) {
                    showFatalError(payload.getString(Intent.EXTRA_TEXT));
                }

                break;

            default:
                break;
        }

    }

    /**
     * Base error handling runs only for requests other than 2, and only when c() is false on both
     * layouts, the pages tagged as in onBundleResult.
     */
    @Override
    public void onError2 (int requestId, int returnCode) {
        final SwipeRefreshLayout myOffersSwipeLayout =
                (SwipeRefreshLayout) viewPager.findViewWithTag("purchasedRewardsView").findViewById(R.id.swiperefresh);
        final SwipeRefreshLayout allOffersSwipeLayout =
                (SwipeRefreshLayout) viewPager.findViewWithTag("redeemedRewardsView").findViewById(R.id.swiperefresh);

        //if neither swipe refresh layout is showing the loader then we can handle some additional errors.
        if (myOffersSwipeLayout.isRefreshing() == false &&
                allOffersSwipeLayout.isRefreshing() == false &&
                requestId != 2) {
            //Now that we are not within a loader, lets handle this error.
            super.onError2(requestId, returnCode);
        }
    }

    /**
     * Sends only the reward's id, not the whole Reward.
     */
    public void requestRewardDetail (Reward reward) {

        getCallManager().send(
                new RewardDetailRequest(reward.getId()));
    }

    /**
     * Both config caches are emptied before the request is sent. Unlike the load in onViewCreated,
     * this send passes no true flag.
     */
    public void reloadRewards () {

        App.instance.getConfig().rewardsCache.entries.clear();
        App.instance.getConfig().offersCache.entries.clear();

        //Send the request to async and reload the rewards catalog.
        getCallManager().send(new LoadRewardsRequest());
    }

    /**
     * Same formatting as AllRewardsFragment: 12500 is shown as "12,500".
     */
    public void updateBalance (int newBalance) {

        // Set the value with comma format to enhance user interface.
        DecimalFormat formatter = new DecimalFormat("#,###");
        balanceValue.setText(formatter.format(newBalance));

    }

    @Override
    public void onPause () {
        //Hide any open progress dialog
        super.onPause();
        // Progress is dismissed on every pause, after the base class has handled the pause, so no
        // indicator stays up while the fragment is not in front.
        dismissProgress();
    }
}
