/*
 * Binds payee rows in a RecyclerView list: each Payee item fills a PayeeViewHolder with its name,
 * subtitle and account number, and shows a pay action labelled from the string store.
 */
package app.payments.adapter.payee;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import app.list.ListAdapter;
import app.mobile.widget.list.holder.PayeeViewHolder;
import app.model.payments.Payee;
import app.core.service.strings.AppStrings;

import java.util.List;

public class PayeeListAdapter extends ListAdapter {

    public PayeeListAdapter(List list) {
        super(list);
        adapterType = AdapterType.PAYEE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Items must be Payee and holders PayeeViewHolder, or the casts throw ClassCastException.
        final Payee payee = (Payee) item;
        final PayeeViewHolder payeeVH = (PayeeViewHolder) holder;
        String payeeName = payee.getName();

        payeeVH.title.setText(payeeName);
        String payeeSubTitle = payee.getSubtitle();
        // A null or empty subtitle clears any subtitle set on this holder for an earlier row.
        if (!TextUtils.isEmpty(payeeSubTitle)) {
            payeeVH.setSubtitle(payeeSubTitle);
        } else {
            payeeVH.setSubtitle("");
        }
        payeeVH.setAccountNumber(payee.getAccountNumber());
        // The action is made visible on every bind, so recycled holders show it too.
        payeeVH.setActionVisible(true);
        payeeVH.setActionText(AppStrings.STRINGS_STORE.get(R.string.alias_history_item_action_pay_txt));
    }
}
