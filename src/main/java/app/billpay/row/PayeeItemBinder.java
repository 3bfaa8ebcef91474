/*
 * Binds Payee objects to payee rows. Each row shows a title of name plus account suffix, an
 * optional last-paid line, icons and a recurrence line taken from the payee's first payment, and a
 * fixed pay action.
 */
package app.billpay.row;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import client.core.data.model.payee.Payee;
import app.core.service.strings.AppStrings;
import client.core.ui.lists.ListAdapter;
import app.mobile.widget.list.holder.PayeeViewHolder;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;

import java.util.List;

public class PayeeItemBinder extends ListAdapter {

	public PayeeItemBinder(final List list) {
		super(list);
		// The item type tells the base adapter which kind of rows this adapter holds.
		itemType = ListAdapter.AdapterType.PAYEE;
	}

	@Override
	public void bindItem(final RecyclerView.ViewHolder holder, final Object item) {
		final Payee payee = (Payee) item;
		final PayeeViewHolder viewHolder = (PayeeViewHolder) holder;

		// Set the payee name
		final String name = payee.name + " " + payee.accountSuffix;
		viewHolder.title.setText(name);

		// Set the subtextOne (last paid information)
		if (payee.getLastPaidDate() != null && payee.getLastPaidAmount() != null) {
			// The last-paid line appears only when both the date and the amount exist. It joins
			// the label, formatted amount, "on" label and formatted date with single spaces.
			final StringBuilder subText = new StringBuilder(
					AppStrings.instance.getString(R.string.alias_history_item_label_last_paid_txt)).append(" ");
			subText.append(AmountFormatter.format(payee.getLastPaidAmount())).append(" ");
			subText.append(AppStrings.instance.getString(R.string.alias_history_item_label_on_txt)).append(" ");
			subText.append(DateFormatter.format(payee.getLastPaidDate()));

			viewHolder.setSubtextOne(subText.toString());
		} else {
			viewHolder.setSubtextOne(null);
		}

		// Show/Hide Warning Icon
		if (payee.hasPayments() && payee.payments.get(0).isRecurring()) {
			// Only payments.get(0) is checked, and the hasPayments test runs first, so an empty
			// payment list never reaches get(0).
			viewHolder.showWarningIcon(true);
		} else {
			viewHolder.showWarningIcon(false);
		}

		// Show/Hide Scheduled Icon
		if (payee.hasPayments() && payee.payments.get(0).isScheduled()) {
			viewHolder.showScheduledIcon(true);
		} else {
			viewHolder.showScheduledIcon(false);
		}

		// Show recurrence
		if (payee.hasPayments() && payee.payments.get(0).isRecurring() && payee.payments.get(0).recurrence != null) {
			// A recurrence line needs the first payment to be recurring and to have a non-null
			// recurrence, and it shows that recurrence's frequency label.
			final StringBuilder subText = new StringBuilder();
			subText.append(AppStrings.instance.getString(R.string.alias_history_item_label_recurrence_txt)).append(" ");
			subText.append(payee.payments.get(0).recurrence.frequency.label);

			viewHolder.setSubtextTwo(subText.toString());
		} else {
			// Each branch sets a value, including null, so a recycled holder never keeps text from
			// the payee it showed before.
			viewHolder.setSubtextTwo(null);
		}

		// Show Chevron
		viewHolder.showChevron(true);

		// Action
		viewHolder.setActionText(AppStrings.instance.getString(R.string.alias_history_item_action_pay_txt));
	}
}
