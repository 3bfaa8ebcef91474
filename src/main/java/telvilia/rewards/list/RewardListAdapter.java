package telvilia.rewards.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.ledger.points.model.Reward;

import java.util.List;

/**
 * One row per reward: its text and the points it costs.
 */
public class RewardListAdapter extends BaseAdapter {

    public final Context context;
    public List<Reward> items;

    public RewardListAdapter(final Context context, final List<Reward> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Reward getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(AppStrings.instance.getColor(R.string.alias_telvilia_descriptive_text_color_txt));
        final Reward reward = items.get(position);
        row.setText(reward + "\n" + reward.getPoints() + " "
                + AppStrings.instance.getString(R.string.alias_telvilia_activitypointbalanceunits_txt));
        return row;
    }
}
