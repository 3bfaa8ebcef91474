/*
 * Binds transfer records into generic ItemViewHolder rows for an adapter tagged with the TRANSFER
 * type. Each row gets the payee name as its title, a formatted amount, and labelled sent and
 * delivery dates. Pending transfers get a different label set from past ones. The row also gets
 * the status and, for recurring transfers, a recurrence label. The details area is always shown.
 */
package app.billpay.history.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.mobile.data.model.billpay.Transfer;
import app.mobile.ui.list.ItemListAdapter;
import platform.mobile.ui.list.holder.ItemViewHolder;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;

import java.util.List;

public class TransferHistoryAdapter extends ItemListAdapter<Transfer> {

    /**
     * Takes a raw List, and elements are cast to Transfer only at bind time.
     */
    public TransferHistoryAdapter(List items) {

        super(items);
        this.type = AdapterType.TRANSFER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {

        final Transfer transferItem = (Transfer) item;
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;

        if (transferItem.isRecurring()) {
            viewHolder.setRecurring(true);
        } else {
            viewHolder.setRecurring(false);
        }

        final String payeeName = transferItem.getPayeeName();
        viewHolder.titleText.setText(payeeName);

        // The amount is shown as formatted by AmountFormatter, not as the raw value.
        viewHolder.setAmount(AmountFormatter.format(transferItem.getAmount()));

        // A date setter runs only when that date is non-null, so a transfer without a sent date
        // never calls setSentDate during this bind.
        if (transferItem.getSentDate() != null) {

            // The pending flag picks the label: a pending transfer shows the pending sent-date
            // label, a space, then the formatted date, and any other transfer shows the history
            // sent-date label instead.
            if (transferItem.isPending()) {
                viewHolder.setSentDate(AppStrings.INSTANCE.getString(R.string.alias_billpay_payment_pending_sentdate_label_txt)
                        + " " + DateFormatter.format(transferItem.getSentDate()));

            } else {
                viewHolder.setSentDate(AppStrings.INSTANCE.getString(R.string.alias_billpay_payment_history_sentdate_label_txt)
                        + " " + DateFormatter.format(transferItem.getSentDate()));
            }
        }

        if (transferItem.getDeliveryDate() != null) {

            // The delivery date follows the same rule as the sent date: a pending label for
            // pending transfers and a history label otherwise.
            if (transferItem.isPending()) {
                viewHolder.setDeliveryDate(AppStrings.INSTANCE.getString(R.string.alias_billpay_payment_pending_deliverydate_label_txt)
                        + " " + DateFormatter.format(transferItem.getDeliveryDate()));

            } else {
                viewHolder.setDeliveryDate(AppStrings.INSTANCE.getString(R.string.alias_billpay_payment_history_deliverydate_label_txt)
                        + " " + DateFormatter.format(transferItem.getDeliveryDate()));
            }
        }

        // The status goes to the holder as returned, with no label added.
        viewHolder.setStatus(transferItem.getStatus());


        // The recurrence text is set on every bind, and null is passed when there is no label.
        // RecyclerView reuses holders across items, so each row sets this value explicitly.
        if (transferItem.isRecurring()) {
            viewHolder.setRecurring(true);
            if (transferItem.getRecurrence() != null) {
                // The label is built from the recurrence's frequency description, so the null
                // check on the recurrence comes first.
                viewHolder.setRecurrenceText(AppStrings.INSTANCE.getString(R.string.alias_history_item_label_recurrence_txt) + " " + transferItem.getRecurrence().frequency.description);
            } else {
                viewHolder.setRecurrenceText(null);
            }
        } else {
            viewHolder.setRecurring(false);
            viewHolder.setRecurrenceText(null);
        }


        // Details are made visible for every transfer, whatever its status.
        viewHolder.setDetailsVisible(true);
    }
}
