package app.bank.feature.c2c.adapter;

import android.widget.PopupMenu;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;

import app.bank.data.model.c2c.Payee;
import app.list.tab.TabAdapter;

import java.util.Comparator;
import java.util.List;

/**
 * Customer-to-customer payees, each with a pay link.
 */
public class PayeesAdapter extends TabAdapter<Payee> {

    /** Fills and shows the popup menu of a long-pressed row. */
    public MenuListener<Payee> contextMenuListener;

    /** Called when a row's pay link is tapped. */
    public ItemListener<Payee> payListener;

    /** Orders payees by their text, ignoring case. */
    public static final Comparator<Payee> COMPARATOR =
            (a, b) -> String.valueOf(a).compareToIgnoreCase(String.valueOf(b));

    @Override
    public CharSequence getActionText() {
        return AppStrings.instance.getString(R.string.alias_history_item_action_pay_txt);
    }

    @Override
    public void onItemAction(final List<Payee> items, final int position) {
        if (payListener != null) payListener.onItem(items, position);
    }

    public PayeesAdapter(final List<Payee> items) {
        super(items);
    }

    @Override
    public void onItemMenu(final PopupMenu popup, final List<Payee> items, final int position) {
        if (contextMenuListener != null) contextMenuListener.onMenu(popup, items, position);
    }
}
