package app.calronex.accounts;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.core.model.account.Account;
import app.core.service.strings.AppStrings;

/**
 * Renders an account as one line of text in a spinner row. The account that a deep link points
 * at (if any) is remembered with the renderer so a re-created spinner keeps it.
 */
public class AccountItemRenderer implements SpinnerComponent.ItemRenderer<Account, TextView> {

    /** Id of the account a deep link asked for, or null. */
    public final String deepLinkableAccountId;

    public AccountItemRenderer(final String deepLinkableAccountId) {
        this.deepLinkableAccountId = deepLinkableAccountId;
    }

    @Override
    public void bindNullView(final TextView view) {
        view.setText(AppStrings.instance.getString(R.string.alias_io_form_dropdown_empty_text_txt));
    }

    @Override
    public void bindView(final Account account, final TextView view) {
        view.setText(String.valueOf(account));
    }

    @Override
    public TextView createView(final Context context, final ViewGroup viewGroup) {
        final TextView view = new TextView(context);
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(AppStrings.instance.getColor(R.string.alias_io_form_value_text_color_txt));
        return view;
    }
}
