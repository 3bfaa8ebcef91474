package telvilia.rewards.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.ledger.points.model.Reward;
import telvilia.rewards.TelviLiaRewardsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the rewards home: the user's purchased and redeemed rewards (as the last buzz
 * points load left them in the rewards cache), each a list that can be pulled to reload. A tap on
 * a reward asks the screen for its details.
 */
public class OffersPagerAdapter extends PagerAdapter {

    public final int pageCount;
    public final TelviLiaRewardsFragment fragment;

    public List<Reward> purchasedRewards = new ArrayList<>();
    public List<Reward> redeemedRewards = new ArrayList<>();

    public final RewardListAdapter purchasedAdapter;
    public final RewardListAdapter redeemedAdapter;

    public OffersPagerAdapter(final int pageCount, final TelviLiaRewardsFragment fragment) {
        this.pageCount = pageCount;
        this.fragment = fragment;
        purchasedAdapter = new RewardListAdapter(fragment.getActivity(), purchasedRewards);
        redeemedAdapter = new RewardListAdapter(fragment.getActivity(), redeemedRewards);
    }

    /**
     * Redraws both pages from the rewards cache.
     */
    @SuppressWarnings("unchecked")
    public void refreshRewards() {
        purchasedRewards = (List<Reward>) App.instance.getConfig().rewardsCache.entries.getOrDefault("purchasedRewards", purchasedRewards);
        redeemedRewards = (List<Reward>) App.instance.getConfig().rewardsCache.entries.getOrDefault("redeemedRewards", redeemedRewards);
        purchasedAdapter.items = purchasedRewards;
        redeemedAdapter.items = redeemedRewards;
        purchasedAdapter.notifyDataSetChanged();
        redeemedAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return AppStrings.instance.getString(position == 0
                ? R.string.alias_buzz_points_rewards_purchased_title_txt
                : R.string.alias_buzz_points_rewards_redeemed_title_txt);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final ListView list = new ListView(container.getContext());
        final RewardListAdapter adapter = position == 0 ? purchasedAdapter : redeemedAdapter;
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, index, id) -> fragment.requestRewardDetail(adapter.getItem(index)));
        // The screen finds each page's refresh layout by these tags.
        final SwipeRefreshLayout page = new SwipeRefreshLayout(container.getContext());
        page.setId(R.id.swiperefresh);
        page.setTag(position == 0 ? "purchasedRewardsView" : "redeemedRewardsView");
        page.setOnRefreshListener(fragment::reloadRewards);
        page.addView(list);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        container.removeView((View) object);
    }
}
