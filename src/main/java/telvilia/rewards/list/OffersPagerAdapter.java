package telvilia.rewards.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.ledger.points.model.Reward;
import telvilia.rewards.TelviLiaRewardsFragment;

import java.util.List;

/**
 * The pages of the rewards home: the user's purchased and redeemed rewards (as the last buzz
 * points load left them in the rewards cache), each a list that can be pulled to reload. A tap on
 * a reward asks the screen for its details.
 */
public class OffersPagerAdapter extends RewardsPagerAdapter {

    public OffersPagerAdapter(final int pageCount, final TelviLiaRewardsFragment fragment) {
        super(pageCount, fragment, 1);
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
    protected void onRewardClick(final Reward reward) {
        ((TelviLiaRewardsFragment) fragment).requestRewardDetail(reward);
    }

    @Override
    protected View pageOf(final ViewGroup container, final ListView list, final int position) {
        // The screen finds each page's refresh layout by these tags.
        final SwipeRefreshLayout page = new SwipeRefreshLayout(container.getContext());
        page.setId(R.id.swiperefresh);
        page.setTag(position == 0 ? "purchasedRewardsView" : "redeemedRewardsView");
        page.setOnRefreshListener(((TelviLiaRewardsFragment) fragment)::reloadRewards);
        page.addView(list);
        return page;
    }
}
