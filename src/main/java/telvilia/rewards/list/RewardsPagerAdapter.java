/*
 * Builds one ListView page per pager position and maps the position, shifted by firstPage, to one
 * of three reward lists, each backed by a RewardListAdapter made in the constructor. getPageTitle
 * and adapterFor use the same shifted index, so a page's title and its list always agree. Each row
 * tap goes through onRewardClick, and each list passes through pageOf before it is added.
 * Subclasses can override those two hooks to handle taps differently or to wrap the list in
 * another view.
 */
package telvilia.rewards.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.ledger.points.model.Reward;
import telvilia.rewards.AllRewardsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the rewards screen: available, purchased and redeemed rewards, each a list. A tap
 * on a reward selects it on the screen. A screen that shows fewer of these pages
 * ({@link OffersPagerAdapter}) starts at a later one.
 */
public class RewardsPagerAdapter extends PagerAdapter {

    /**
     * Returned unchanged by getCount. With firstPage 1 and pageCount 2, positions 0 and 1 map to
     * purchased and redeemed. A count of 3 would reach page 3, which adapterFor maps to the
     * redeemed adapter while getPageTitle gives the error title.
     */
    public final int pageCount;
    /**
     * The public constructor only accepts an AllRewardsFragment, which is what the cast in
     * onRewardClick relies on.
     */
    public final Fragment fragment;
    /** The list on the first page: 0 available, 1 purchased, 2 redeemed rewards. */
    public final int firstPage;

    /**
     * Field initializers run before the constructor body, so these lists already exist when the
     * adapters are built around them.
     */
    public List<Reward> availableRewards = new ArrayList<>();
    public List<Reward> purchasedRewards = new ArrayList<>();
    public List<Reward> redeemedRewards = new ArrayList<>();

    public final RewardListAdapter availableAdapter;
    public final RewardListAdapter purchasedAdapter;
    public final RewardListAdapter redeemedAdapter;

    public RewardsPagerAdapter(final int pageCount, final AllRewardsFragment fragment) {
        this(pageCount, fragment, 0);
    }

    /**
     * Calls fragment.getActivity(), so the fragment must already be attached; otherwise the
     * adapters get a null context.
     */
    protected RewardsPagerAdapter(final int pageCount, final Fragment fragment, final int firstPage) {
        this.pageCount = pageCount;
        this.fragment = fragment;
        this.firstPage = firstPage;
        availableAdapter = new RewardListAdapter(fragment.getActivity(), availableRewards);
        purchasedAdapter = new RewardListAdapter(fragment.getActivity(), purchasedRewards);
        redeemedAdapter = new RewardListAdapter(fragment.getActivity(), redeemedRewards);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough
        // here.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // For example, with firstPage 1, position 1 gives 2 and the redeemed title; any index past
        // 2 gives the error title.
        switch (firstPage + position) {
            case 0:
                return AppStrings.instance.getString(R.string.alias_buzz_points_rewards_available_title_txt);
            case 1:
                return AppStrings.instance.getString(R.string.alias_buzz_points_rewards_purchased_title_txt);
            case 2:
                return AppStrings.instance.getString(R.string.alias_buzz_points_rewards_redeemed_title_txt);
            default:
                return AppStrings.instance.getString(R.string.alias_global_tab_title_error_txt);
        }
    }

    /** The list adapter of a page. */
    public RewardListAdapter adapterFor(final int position) {
        // Any page other than 0 and 1 falls through to the redeemed adapter.
        final int page = firstPage + position;
        return page == 0 ? availableAdapter : page == 1 ? purchasedAdapter : redeemedAdapter;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final ListView list = new ListView(container.getContext());
        final RewardListAdapter adapter = adapterFor(position);
        list.setAdapter(adapter);
        // The lambda captures this page's adapter and reads the item at tap time, so it gets
        // whatever the list holds at that moment.
        list.setOnItemClickListener((parent, view, index, id) -> onRewardClick(adapter.getItem(index)));
        // In the base class pageOf returns the list itself. Whatever it returns is added to the
        // container and is the key that isViewFromObject and destroyItem receive.
        final View page = pageOf(container, list, position);
        container.addView(page);
        return page;
    }

    /** A reward of a page was tapped. */
    protected void onRewardClick(final Reward reward) {
        ((AllRewardsFragment) fragment).selectReward(reward);
    }

    /** The view of a page showing the list. */
    protected View pageOf(final ViewGroup container, final ListView list, final int position) {
        return list;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        // The object is the view that instantiateItem added, so removing it undoes that add.
        container.removeView((View) object);
    }
}
