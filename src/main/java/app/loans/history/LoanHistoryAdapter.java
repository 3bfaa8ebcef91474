/*
 * Binds past loan transfers into list rows. Each row gets a title that joins the labelled from and
 * to accounts, an amount shown either as a percentage or as a currency value, the note and icon,
 * an optional recurrence line and a send date line. Every optional line is explicitly set or
 * cleared, so a reused row never shows text left from an earlier item.
 */
package app.loans.history;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.domain.entities.loans.LoanTransfer;
import app.mobile.domain.entities.loans.TransferOptions;
import app.core.model.recurrence.Recurrence;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import app.mobile.widgets.list.ListAdapter;
import platform.mobile.ui.list.holder.ItemViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class LoanHistoryAdapter extends ListAdapter {

    public LoanHistoryAdapter(List items) {
        super(items);
        adapterType = AdapterType.TRANSFER;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, Object item) {
        LoanTransfer loan = (LoanTransfer) item;
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        AppStrings resources = AppStrings.instance;

        String from = Analytics.formatAccount(
                resources.getString(R.string.alias_loans_historylabel_fromaccountlabel_txt),
                loan.fromAccount, loan.fromAccountName);
        String to = Analytics.formatAccount(
                resources.getString(R.string.alias_loans_historylabel_toaccountlabel_txt),
                loan.toAccount, loan.toAccountName
        );

        itemHolder.setTitle(from + " " + to);
        BigDecimal amount;
        // Percent-of-balance transfers show percentAmount as a percentage. For example, a type
        // with that value type and a percentAmount of 25 takes this branch, while one with a null
        // percentAmount falls through to the currency check.
        if (loan.transferType != null && loan.transferType.valueType == TransferOptions.ValueType.percent_of_balance &&
                (amount = loan.percentAmount) != null) {
            itemHolder.setAmountText(AmountFormatter.formatPercent(amount));
        } else if ((amount = loan.amount) != null && amount.compareTo(BigDecimal.ZERO) > 0) {
            // Only a positive amount is shown; zero, negative or null amounts clear the amount
            // text.
            itemHolder.setAmountText(AmountFormatter.formatAmount(loan.amount));
        } else {
            itemHolder.setAmountText(null);
        }
        itemHolder.noteView.setText(loan.note);
        itemHolder.setIcon(loan.icon);

        Recurrence recurrence;
        // The recurrence line appears only for recurring transfers whose recurrence carries a
        // description. Otherwise the line is hidden and its text cleared.
        if (loan.recurring && (recurrence = loan.recurrence) != null && recurrence.description != null) {
            itemHolder.setRecurrenceVisible(true);
            StringBuilder builder = new StringBuilder();
            builder.append(resources.getString(R.string.alias_history_item_label_recurrence_txt)).append(" ");
            builder.append(loan.recurrence.description.description);
            itemHolder.setRecurrenceText(builder.toString());
        } else {
            itemHolder.setRecurrenceVisible(false);
            itemHolder.setRecurrenceText(null);
        }

        if (loan.sendDate != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(resources.getString(R.string.alias_loans_historylabel_senddatelabel_txt)).append(" ");
            builder.append(DateFormatter.formatDate(loan.sendDate));
            itemHolder.setSendDateText(builder.toString());
        } else {
            itemHolder.setSendDateText(null);
        }

        // The send date view stays visible even when its text was cleared for a missing date.
        itemHolder.setSendDateVisible(true);
    }
}
