/*
 * Binds a list of money-in/money-out items to display-only list rows, each showing a description,
 * both formatted amounts with their labels, and a bar animated to the share of incoming money. The
 * labels are read once in the constructor, and getView reuses row views through a
 * MoneyMovementViewHolder kept in each view's tag.
 */
package app.ui.transactions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;

import com.dortevik.DH21377.R;

import app.core.resources.StringResources;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

public class MoneyMovementAdapter extends BaseAdapter
{
	/**
	 * One row's data; both amounts must be non-null, since getView formats them and calls
	 * floatValue on each.
	 */
	public static final class MoneyMovementItem
	{
		public final BigDecimal	amountIn, amountOut;
		public final String		description;

		public MoneyMovementItem(final String description, final BigDecimal moneyIn, final BigDecimal moneyOut)
		{
			this.description = description;
			amountIn = moneyIn;
			amountOut = moneyOut;
		}
	}

	public final String				moneyInLabel, moneyOutLabel;
	public final NumberFormat			formatter;
	public final List<MoneyMovementItem> movements;

	/**
	 * Adapter showing the money in and money out of each item.
	 */
	public MoneyMovementAdapter(final List<MoneyMovementItem> moneyMovements, final NumberFormat fmt)
	{
		movements = moneyMovements;
		moneyInLabel = StringResources.instance.getString(R.string.alias_transactionsplus_moneyinlabel_txt);
		moneyOutLabel = StringResources.instance.getString(R.string.alias_transactionsplus_moneyoutlabel_txt);
		formatter = fmt;
	}

	/**
	 * Together with isEnabled returning false, this makes every row non-clickable and
	 * non-selectable.
	 */
	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public int getCount()
	{
		return movements.size();
	}

	@Override
	public Object getItem(final int index)
	{
		return movements.get(index);
	}

	@Override
	public long getItemId(final int index)
	{
		return index;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		MoneyMovementViewHolder holder = null;
		if (convertView != null)
		{
			// Re-using views.
			holder = (MoneyMovementViewHolder) convertView.getTag();
		}
		else
		{
			// Creating item views. Used to cache all the Views to speed up lookups.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_money_movement, null);
			// The holder is built once per inflated view and stored as its tag, so the reuse
			// branch above skips the view lookups.
			holder = new MoneyMovementViewHolder(convertView);
			convertView.setTag(holder);
		}

		final MoneyMovementItem item = movements.get(position);
		final NumberFormat formatter = this.formatter;
		final String moneyInLabel = this.moneyInLabel;
		final String moneyOutLabel = this.moneyOutLabel;

		holder.date.setText(item.description);
		holder.positiveAmount.setText(formatter.format(item.amountIn));
		holder.positiveLabel.setText(moneyInLabel);
		holder.negativeAmount.setText(formatter.format(item.amountOut));
		holder.negativeLabel.setText(moneyOutLabel);

		final View movingView = holder.graphView;
		final float in = item.amountIn.floatValue();
		final float out = item.amountOut.floatValue();
		final float total = in + out;
		// Share of money in, divided by the modifier below so that an even split keeps the bar at
		// full width: in=30 and out=10 give 0.75, then 1.5. Equal amounts take 0.5 directly, which
		// becomes 1.
		float newPos = (in != out) ? in / total : .5f;
		final float modifier = .5f;
		newPos = newPos / modifier;
		// Scales only horizontally, from the bar's laid-out width to newPos times that width,
		// pivoting on its left edge.
		final ScaleAnimation scale = new ScaleAnimation(1, newPos, 1, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

		scale.setDuration(1500);
		// Keeps the final scale after the 1.5-second run; without it the bar would snap back to
		// its original width.
		scale.setFillAfter(true);

		movingView.startAnimation(scale);
		return convertView;
	}

	@Override
	public boolean isEnabled(final int position)
	{
		return false;
	}

}
