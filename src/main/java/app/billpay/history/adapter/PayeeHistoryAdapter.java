/*
 * Binds bill-pay payee items into PayeeViewHolder rows for a list adapter tagged with the PAYEE
 * type, showing the name, the labelled account number and type, and a visible pay action.
 */
package app.billpay.history.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.mobile.data.model.billpay.BillPayee;
import app.mobile.ui.list.ItemListAdapter;
import app.mobile.widget.list.holder.PayeeViewHolder;

import java.util.List;

public class PayeeHistoryAdapter extends ItemListAdapter<BillPayee> {

    /**
     * Takes a raw List, and each element is cast to BillPayee only when it is bound, so an element
     * of another type fails there with a ClassCastException rather than here.
     */
    public PayeeHistoryAdapter(List items) {

        super(items);
        this.type = AdapterType.PAYEE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {

        final BillPayee accItem = (BillPayee) item;
        final PayeeViewHolder viewHolder = (PayeeViewHolder) holder;

        final String name = accItem.getName();
        viewHolder.nameText.setText(name);

        // Each label comes from AppStrings and is joined to its value with one space, so account
        // number 1234 shows as the label, a space, then 1234; a null value prints as "null".
        viewHolder.setAccountNumber(AppStrings.INSTANCE.getString(R.string.alias_billpay_payee_history_accountnumber_label_txt) + " " + accItem.getAccountNumber());
        viewHolder.setTypeText(AppStrings.INSTANCE.getString(R.string.alias_billpay_payee_history_type_label_txt) + " " + accItem.getType());

        viewHolder.setActionVisible(true);
        viewHolder.setActionText(AppStrings.INSTANCE.getString(R.string.alias_history_item_action_pay_txt));
    }
}
