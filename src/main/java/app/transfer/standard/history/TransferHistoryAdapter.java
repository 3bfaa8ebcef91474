/*
 * Binds ScheduledTransaction items into the shared item view holder for the scheduled transfer
 * history list. Each row shows the description as its title, a from/to account line, the formatted
 * amount and the status. A recurrence line and flag are shown only for recurring transfers, and
 * the start date only when one exists. The row's actions are always shown.
 */
package app.transfer.standard.history;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import app.util.StringUtils;
import app.core.service.strings.AppStrings;
import app.core.domain.banking.support.view.utils.Analytics;
import app.ledger.scheduled.query.ScheduledTransaction;
import platform.mobile.ui.list.ListAdapter;
import platform.mobile.ui.list.holder.ItemViewHolder;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;

import java.util.List;

public class TransferHistoryAdapter extends ListAdapter
{
	/**
	 * Constructor
	 *
	 * @param data The items to show within the list
	 */
	public TransferHistoryAdapter(List data)
	{
		super(data);
		// Marks the list as a transfer list for the base adapter.
		this.adapterType =  AdapterType.TRANSFER;
	}


	@Override
	public void bindItem(RecyclerView.ViewHolder rawViewHolder, Object item)
	{
		ItemViewHolder viewHolder = (ItemViewHolder) rawViewHolder;
		ScheduledTransaction scheduledTransaction =  (ScheduledTransaction) item;

		CharSequence fromAccountDisplay = Analytics.getAccountDisplay(scheduledTransaction.fromAccount);
		CharSequence toAccountDisplay = Analytics.getAccountDisplay(scheduledTransaction.toAccount);

		// The line joins four parts with single spaces: the from label, the from account display,
		// the to label and the to account display.
		CharSequence accountDisplay = AppStrings.instance.getString(R.string.alias_scheduletransfer_fromaccountdisplay_txt) + " "
										+ fromAccountDisplay + " " + AppStrings.instance.getString(R.string.alias_scheduletransfer_toaccountdisplay_txt) + " " + toAccountDisplay;

		viewHolder.setDescription(accountDisplay);
		viewHolder.setAmount(AmountFormatter.format(scheduledTransaction.amount));
		viewHolder.title.setText(scheduledTransaction.description);
		viewHolder.setStatus(scheduledTransaction.status);

		// The text stays null for one-time transfers, so null is passed to setDetail for them.
		String recurrenceText = null;
		if (scheduledTransaction.recurring)
		{
			viewHolder.setRecurring(true);
			StringBuilder recurrenceTextBuilder = new StringBuilder();
			// The localized recurrence label is put first, with the frequency's label appended
			// after it.
			StringUtils.appendString(AppStrings.instance, R.string.alias_history_item_label_recurrence_txt, recurrenceTextBuilder, " ");
			recurrenceTextBuilder.append(scheduledTransaction.recurrence.frequency.label);
			recurrenceText = recurrenceTextBuilder.toString();
		}
		else
		{
			viewHolder.setRecurring(false);
		}

		viewHolder.setDetail(recurrenceText);
		// The date is set when a start date exists and cleared otherwise.
		if ( scheduledTransaction.startDate != null)
		{
			viewHolder.setDate(DateFormatter.formatDate(scheduledTransaction.startDate));
		}
		else
		{
			viewHolder.setDate("");
		}
		viewHolder.setActionsVisible(true);
	}
}
