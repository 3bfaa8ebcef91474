/*
 * Binds payment rows: each Payment item fills an ItemViewHolder with a pay-from title, formatted
 * amount and date, note and status, and shows the row action.
 */
package app.transfers.adapter.transfer;

import androidx.recyclerview.widget.RecyclerView;

import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import app.list.ListAdapter;
import platform.mobile.ui.list.holder.ItemViewHolder;
import app.model.payments.Payment;

import java.util.List;

public class TransferListAdapter extends ListAdapter {

    public TransferListAdapter(List list) {
        super(list);
        adapterType = AdapterType.TRANSFER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        final Payment payment = (Payment) item;
        final ItemViewHolder itemVH = (ItemViewHolder) holder;
        // With payee Rent and account Checking, the title reads Pay Rent from Checking. The
        // wording is fixed English, formatted with the locale from Analytics.
        String paymentText = String.format(Analytics.getLocale(), "Pay %s from %s", payment.getPayeeName(), payment.getAccountName());
        itemVH.title.setText(paymentText);

        itemVH.setAmount(AmountFormatter.format(payment.getAmount()));
        // A null date is passed on as null rather than formatted.
        itemVH.setDate(payment.getDate() != null ? DateFormatter.format(payment.getDate()) : null);

        itemVH.setNote((CharSequence) payment.getNote());
        itemVH.setStatus(payment.getStatus());
        itemVH.setActionVisible(true);
    }
}
