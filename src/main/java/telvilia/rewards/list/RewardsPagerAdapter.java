package telvilia.rewards.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.ledger.points.model.Reward;
import telvilia.rewards.AllRewardsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the rewards screen: available, purchased and redeemed rewards, each a list. A tap
 * on a reward selects it on the screen.
 */
public class RewardsPagerAdapter extends PagerAdapter {

    public final int pageCount;
    public final AllRewardsFragment fragment;

    public List<Reward> availableRewards = new ArrayList<>();
    public List<Reward> purchasedRewards = new ArrayList<>();
    public List<Reward> redeemedRewards = new ArrayList<>();

    public final RewardListAdapter availableAdapter;
    public final RewardListAdapter purchasedAdapter;
    public final RewardListAdapter redeemedAdapter;

    public RewardsPagerAdapter(final int pageCount, final AllRewardsFragment fragment) {
        this.pageCount = pageCount;
        this.fragment = fragment;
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
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        switch (position) {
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
        return position == 0 ? availableAdapter : position == 1 ? purchasedAdapter : redeemedAdapter;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final ListView list = new ListView(container.getContext());
        final RewardListAdapter adapter = adapterFor(position);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, index, id) -> fragment.selectReward(adapter.getItem(index)));
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        container.removeView((View) object);
    }
}
