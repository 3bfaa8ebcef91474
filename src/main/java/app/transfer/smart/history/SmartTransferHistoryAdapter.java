/*
 * Binds ScheduleEntry items into the shared item view holder for the smart transfer history list.
 * The title and description put the from and to account names into localized format strings, and
 * fall back to the entry's label and description when there is no account object. The status shows
 * the recurrence's account name, and the detail shows the owner's account name.
 */
package app.transfer.smart.history;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.ledger.scheduled.model.ScheduleEntry;
import app.core.domain.banking.support.view.utils.Analytics;
import platform.mobile.ui.list.ListAdapter;
import platform.mobile.ui.list.holder.ItemViewHolder;
import app.mobile.util.format.AmountFormatter;

import java.util.List;

public class SmartTransferHistoryAdapter extends ListAdapter
{
	public SmartTransferHistoryAdapter(List list)
	{
		super(list);
		// Marks the list as a transfer list for the base adapter.
		this.adapterType =  AdapterType.TRANSFER;
	}


	@Override
	public void bindItem(RecyclerView.ViewHolder rawViewHolder, Object item)
	{
		ItemViewHolder viewHolder = (ItemViewHolder) rawViewHolder;
		ScheduleEntry entry = (ScheduleEntry) item;

		String fromTitle = entry.getLabel();
		String drawToTitle = entry.getDescription();

		// The label is used only when fromAccount is null, and the account's name replaces it
		// otherwise; the to side follows the same rule with the description.
		String fromAccountNickName = fromTitle;
		if (entry.fromAccount != null)
		{
			fromAccountNickName = entry.fromAccount.getName();
		}

		String toAccountNickName = drawToTitle;
		if (entry.toAccount != null)
		{
			toAccountNickName = entry.toAccount.getName();
		}

		String titleFormat = AppStrings.instance.getString(R.string.alias_smarttransfers_history_item_title);
		// The name fills the format string's placeholder, using the locale from
		// Analytics.getLocale.
		String title = String.format(Analytics.getLocale(), titleFormat, fromAccountNickName);
		viewHolder.title.setText(title);

		String descriptionFormat = AppStrings.instance.getString(R.string.alias_smarttransfers_history_item_description);
		String description = String.format(Analytics.getLocale(), descriptionFormat, toAccountNickName);
		viewHolder.setDescription((CharSequence) description);

		viewHolder.setStatus(entry.recurrence.accountName);
		viewHolder.setDetail(entry.owner.accountName);
		viewHolder.setAmount(AmountFormatter.format(entry.amount));
		viewHolder.setActionsVisible(true);
	}
}
