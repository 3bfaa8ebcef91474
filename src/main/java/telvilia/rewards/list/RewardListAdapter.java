/*
 * Adapts a list of rewards to a list view, building each row in code as a vertical layout with two
 * text lines. The first line is the reward's string form; the second is its points followed by the
 * units text. The items list is public and can be swapped by a caller, who then has to call
 * notifyDataSetChanged.
 */
package telvilia.rewards.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.ledger.points.model.Reward;

import java.util.List;

/**
 * One row per reward: its name and the points it costs.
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
        // A null list counts as empty, so the adapter can exist before rewards load. getItem and
        // getView still assume a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Reward getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled LinearLayout is reused, and removeAllViews below clears its old lines so text
        // views don't pile up.
        final LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(context);
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.removeAllViews();
        final Reward reward = items.get(position);
        // The name and the points on lines of their own.
        for (String text : new String[]{String.valueOf(reward), reward.getPoints() + " "
                + AppStrings.instance.getString(R.string.alias_telvilia_activitypointbalanceunits_txt)}) {
            final TextView line = new TextView(context);
            line.setTextColor(AppStrings.instance.getColor(R.string.alias_telvilia_descriptive_text_color_txt));
            line.setText(text);
            row.addView(line);
        }
        return row;
    }
}
