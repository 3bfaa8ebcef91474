/*
 * Binds one transaction to each list row and hands the row's taps to the abstract hooks that a
 * subclass implements. getItemView reuses a recycled row only when its tag holds a
 * TransactionRowHolder. It then fills the texts and the details visibility from the transaction,
 * and sets every listener again so each closure holds this row's position and transaction, not
 * those from the row's earlier use. Every entry in the inherited items list must be a
 * DepositTransaction, or the cast fails.
 */
package app.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevik.DH21377.R;

import app.core.ledger.transactions.DepositTransaction;
import app.mobile.common.list.LoadingListAdapter;
import app.ui.transactions.TransactionRowHolder;

import java.text.NumberFormat;

/**
 * Transaction list rows: each row shows a transaction's description, date and amount; a tap
 * opens or closes its details, the menu button opens its menu, the check box marks it attended,
 * and the check image opens the image viewer. Subclasses handle those actions.
 */
public abstract class BaseListAdapter extends LoadingListAdapter {

    public abstract void toggleDetails(TransactionRowHolder holder, DepositTransaction transaction, View container);

    public abstract void showPopupMenu(TransactionRowHolder holder, DepositTransaction transaction, View container);

    public abstract void onCheckChanged(int position, TransactionRowHolder holder, View container);

    public abstract void onCheckImageClick(DepositTransaction transaction, View container);

    public abstract void onAttachImageClick(DepositTransaction transaction, View container);

    @Override
    public View getItemView(final int position, final View convertView, final ViewGroup parent) {
        // A convertView is reused only if its tag is a TransactionRowHolder; any other view is
        // replaced by a freshly inflated row.
        final View view = convertView != null && convertView.getTag() instanceof TransactionRowHolder
                ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_transaction, parent, false);
        TransactionRowHolder holder = (TransactionRowHolder) view.getTag();
        // A freshly inflated row has no tag yet, so its holder is made once here and kept in the
        // tag for later reuse.
        if (holder == null) {
            holder = new TransactionRowHolder(view);
            view.setTag(holder);
        }
        final TransactionRowHolder row = holder;
        final DepositTransaction transaction = (DepositTransaction) items.get(position);

        row.descriptionView.setText(transaction.getDescription());
        row.dateView.setText(transaction.getDate() == null ? ""
                : app.mobile.util.format.DateFormatter.formatDate(transaction.getDate()));
        // A null amount shows as empty text; otherwise it uses the default locale's currency
        // format, e.g. 12.5 becomes "$12.50" in a US locale.
        row.amountView.setText(transaction.getAmount() == null ? ""
                : NumberFormat.getCurrencyInstance().format(transaction.getAmount()));
        row.detailsLayout.setVisibility(transaction.isDetailsShown() ? View.VISIBLE : View.GONE);

        // Removing the listener first stops setChecked from firing onCheckChanged with the state
        // of the transaction this recycled row showed before.
        row.checkBox.setOnCheckedChangeListener(null);
        row.checkBox.setChecked(transaction.isAttended());
        row.checkBox.setOnCheckedChangeListener((button, checked) -> onCheckChanged(position, row, view));

        view.setOnClickListener(v -> toggleDetails(row, transaction, view));
        row.menuButton.setOnClickListener(v -> showPopupMenu(row, transaction, view));
        row.checkImageView.setOnClickListener(v -> onCheckImageClick(transaction, view));
        // The label is optional in the row layout, so it only gets a listener when present.
        if (row.checkImageLabel != null) {
            row.checkImageLabel.setOnClickListener(v -> onAttachImageClick(transaction, view));
        }
        return view;
    }
}
