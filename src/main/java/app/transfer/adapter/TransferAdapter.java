/*
 * Fills list rows with Deposit records. Each bound item is cast to Deposit and each holder to
 * ItemViewHolder, so other types throw ClassCastException. Account name, memo, description,
 * formatted amount and date fill the row, and the arrow is always shown.
 */
package app.transfer.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.core.model.account.Account;
import data.model.deposit.Deposit;
import ui.list.ListAdapter;
import platform.mobile.ui.list.holder.ItemViewHolder;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;

import java.util.List;

/**
 * Binds transfer items to list view holders.
 */
public class TransferAdapter extends ListAdapter
{
    public TransferAdapter(List data)
    {
        super(data);
        adapterType = ListAdapter.AdapterType.TRANSFER;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object dataItem)
    {
        final Deposit transfer = ( Deposit ) dataItem;
        final ItemViewHolder viewHolder = ( ItemViewHolder ) holder;

        Account account = transfer.account;
        final String accountName = account == null ? "" : account.getName();

        // For example, account "Checking" with memo "Rent" gives "Checking Rent". Without an
        // account it gives " Rent", and a null memo appends "null".
        final String title = new StringBuilder().append(accountName).append( " " ).append( transfer.memo ).toString();

        viewHolder.titleView.setText( title );
        viewHolder.setDescription( transfer.getDescription() );
        viewHolder.setAmount( AmountFormatter.format( transfer.amount ) );
        viewHolder.setDate( DateFormatter.format( transfer.getDate() ) );
        viewHolder.setArrowVisible( true );
    }
}
