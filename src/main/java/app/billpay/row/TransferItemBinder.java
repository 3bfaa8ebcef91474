/*
 * Binds Payment objects to history rows with a name, description, amount, recurring icon and two
 * date lines. A config setting decides whether the delivery date or the send date goes on the
 * first line.
 */
package app.billpay.row;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import client.core.data.model.payee.Payment;
import app.core.service.strings.AppStrings;
import client.core.ui.lists.ListAdapter;
import platform.mobile.ui.list.holder.ItemViewHolder;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;

import java.util.List;

public class TransferItemBinder extends ListAdapter {

	public TransferItemBinder(final List list) {
		super(list);
		itemType = ListAdapter.AdapterType.TRANSFER;
	}

	@Override
	public void bindItem(final RecyclerView.ViewHolder holder, final Object item) {
		final Payment payment = (Payment) item;
		final ItemViewHolder viewHolder = (ItemViewHolder) holder;

		// Set the name
		final String name = payment.payee != null ? (payment.payeeName + " " + payment.payee.accountSuffix) : payment.payeeName;
		// With a payee attached, the title is payeeName plus the payee's account suffix; without
		// one, it is payeeName alone.
		viewHolder.title.setText(name);

		// Set the description
		viewHolder.setDescription(payment.description);

		// Set the amount
		viewHolder.setAmount(AmountFormatter.format(payment.amount));

		if (payment.recurring) {
			viewHolder.showRecurringIcon(true);

			// Show recurrence
			if (payment.payee != null && payment.payee.hasPayments() && payment.payee.payments.get(0).recurrence != null) {
				// The recurrence text comes from the payee's first payment, not from this payment,
				// and needs that payee, a first payment and a non-null recurrence to exist.
				final StringBuilder subText = new StringBuilder();
				subText.append(AppStrings.instance.getString(R.string.alias_history_item_label_recurrence_txt)).append(" ");
				subText.append(payment.payee.payments.get(0).recurrence.frequency.label);

				viewHolder.setRecurrenceText(subText.toString());
			} else {
				viewHolder.setRecurrenceText(null);
			}
		} else {
			viewHolder.showRecurringIcon(false);
			viewHolder.setRecurrenceText(null);
		}

		// When the flag is true, line one shows the delivery date and line two shows the send
		// date; otherwise the order is reversed.
		if(App.instance.getConfig().settings.billPaySettings.dates.showDeliveryDateFirst){
			// Show delivery date
			StringBuilder subText = new StringBuilder();
			subText.append(AppStrings.instance.getString(R.string.alias_payee_billpay_delivery_date_label_txt)).append(" ");
			subText.append(DateFormatter.format(payment.deliveryDate));
			viewHolder.setSubtextOne(subText.toString());
			// Show send date
			if(payment.sendDate != null){
				// The date on the second line is shown only when it is non-null, and is cleared
				// otherwise.
				subText = new StringBuilder();
				subText.append(AppStrings.instance.getString(R.string.alias_payee_billpay_send_date_label_txt)).append(" ");
				subText.append(DateFormatter.format(payment.sendDate));
				viewHolder.setSubtextTwo(subText.toString());
			} else {
				viewHolder.setSubtextTwo(null);
			}
		} else {
			// Show send date
			StringBuilder subText = new StringBuilder();
			subText.append(AppStrings.instance.getString(R.string.alias_payee_billpay_send_date_label_txt)).append(" ");
			// The first-line date is always formatted, with no null check on it.
			subText.append(DateFormatter.format(payment.sendDate));
			viewHolder.setSubtextOne(subText.toString());
			// Show delivery date
			if(payment.deliveryDate != null) {
				subText = new StringBuilder();
				subText.append(AppStrings.instance.getString(R.string.alias_payee_billpay_delivery_date_label_txt)).append(" ");
				subText.append(DateFormatter.format(payment.deliveryDate));
				viewHolder.setSubtextTwo(subText.toString());
			} else {
				viewHolder.setSubtextTwo(null);
			}
		}

		// Show Chevron
		viewHolder.showChevron(true);
	}
}
