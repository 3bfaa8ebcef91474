package app.accountdetails.transactions;

import android.view.View;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.mobile.util.format.AmountFormatter;
import app.mobile.data.model.account.Account2;

/**
 * One account row of the account list beside the transactions (layout history_account_item):
 * the account's name, number and balance, a details button, and a background that shows whether the row
 * is the selected one.
 */
public class AccountRow {

    /** Selection state of a row; unselected rows alternate their background. */
    public enum RowState {
        SELECTED, UNSELECTED_EVEN, UNSELECTED_ODD
    }

    public final View itemView;
    public final TextView nameView;
    public final TextView numberView;
    public final TextView balanceView;
    public final View detailsButton;
    /** The view a details popup menu is anchored to. */
    public final View anchorView;

    public RowState state;

    public AccountRow(final View itemView) {
        this.itemView = itemView;
        this.nameView = itemView.findViewById(R.id.account_row_name);
        this.numberView = itemView.findViewById(R.id.account_row_number);
        this.balanceView = itemView.findViewById(R.id.account_row_balance);
        this.detailsButton = itemView.findViewById(R.id.account_row_details_button);
        final View anchor = itemView.findViewById(R.id.account_row_menu_anchor);
        this.anchorView = anchor != null ? anchor : detailsButton;
    }

    /**
     * Shows the account's nickname (its name if it has none), its display number (the plain number
     * if it has none) and its current balance.
     */
    public void bind(final Account2 account) {
        nameView.setText(account.getDisplayName());
        numberView.setText(account.formattedNumber != null ? account.formattedNumber : account.number);
        balanceView.setText(account.balances == null ? null : AmountFormatter.format(account.balances.current.amount));
    }

    /**
     * Shows or hides the details button.
     */
    public void setDetailsEnabled(final boolean enabled) {
        detailsButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        detailsButton.setEnabled(enabled);
    }

    /**
     * Colors the row for its state.
     */
    public void setState(final RowState state) {
        this.state = state;
        final AppStrings strings = AppStrings.instance;
        final int background;
        final int text;
        switch (state) {
            case SELECTED:
                background = strings.getColor(R.string.alias_dashboard_headerbackgroundcolor_txt);
                text = strings.getColor(R.string.alias_dashboard_headerfontcolor_txt);
                break;
            case UNSELECTED_EVEN:
                background = strings.getColor(R.string.alias_global_primarycellbackgroundcolor_txt);
                text = strings.getColor(R.string.alias_io_form_value_text_color_txt);
                break;
            default:
                background = strings.getColor(R.string.alias_io_form_row_background_color_txt);
                text = strings.getColor(R.string.alias_io_form_value_text_color_txt);
                break;
        }
        itemView.setBackgroundColor(background);
        nameView.setTextColor(text);
        numberView.setTextColor(text);
        balanceView.setTextColor(text);
        itemView.setSelected(state == RowState.SELECTED);
    }
}
