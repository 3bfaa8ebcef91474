/*
 * Renders bank accounts in a dropdown: each row shows the account's nickname, or its institution
 * name when no nickname is set, above the account number, and an empty dropdown shows a
 * placeholder in the nickname field.
 */
package ui.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.data.model.a2a.AccountDisplayItem;
import app.util.StringUtils;

import static app.core.service.strings.AppStrings.StringResources;

public class AccountSpinnerItem implements SpinnerComponent.ItemRenderer {

    @Override
    public View createView(Context context, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // All three text views get the same color alias, the account number through
        // StringUtils.applyTextColor.
        LinearLayout accountContainer = (LinearLayout)layoutInflater.inflate(R.layout.list_item_account_to_account_from_or_to_account, parent, false);
        ((TextView)accountContainer.findViewById(R.id.txt_account_nickname)).setTextColor(StringResources.getColor(R.string.alias_dashboard_transfersacctidfromcolor_txt));
        ((TextView)accountContainer.findViewById(R.id.txt_account_institution_name)).setTextColor(StringResources.getColor(R.string.alias_dashboard_transfersacctidfromcolor_txt));
        TextView accountTail = (TextView)accountContainer.findViewById(R.id.txt_account_number);
        StringUtils.applyTextColor(StringResources, R.string.alias_dashboard_transfersacctidfromcolor_txt, accountTail);
        return accountContainer;
    }

    @Override
    public void resetView(View view) {
        // Shows the empty-dropdown placeholder in the nickname field and hides the other two
        // fields.
        LinearLayout linearLayout = (LinearLayout)view;
        // The fields are looked up on each call; the view must be a LinearLayout, as createView
        // builds it.
        TextView nicknameText = (TextView)linearLayout.findViewById(R.id.txt_account_nickname);
        TextView institutionNameText = (TextView)linearLayout.findViewById(R.id.txt_account_institution_name);
        TextView accountNumberText = (TextView)linearLayout.findViewById(R.id.txt_account_number);
        nicknameText.setText(StringResources.getString(R.string.alias_io_form_dropdown_empty_text_txt));
        institutionNameText.setVisibility(View.GONE);
        accountNumberText.setVisibility(View.GONE);
    }

    @Override
    public void bindView(Object item, View view) {
        // The item must be an AccountDisplayItem; any other type throws ClassCastException.
        AccountDisplayItem displayItem = (AccountDisplayItem)item;
        LinearLayout linearLayout = (LinearLayout)view;
        TextView nicknameText = (TextView)linearLayout.findViewById(R.id.txt_account_nickname);
        TextView institutionNameText = (TextView)linearLayout.findViewById(R.id.txt_account_institution_name);
        TextView accountNumberText = (TextView)linearLayout.findViewById(R.id.txt_account_number);
        // Both name fields are hidden first because a reused row may still show a previous item or
        // the reset state.
        nicknameText.setVisibility(View.GONE);
        institutionNameText.setVisibility(View.GONE);
        String nickname = displayItem.nickname;
        String institutionName = displayItem.institutionName;
        // A non-empty nickname wins; e.g. a null nickname and a non-empty institution name show
        // the institution line, while both empty leave only the account number.
        if (nickname != null && !nickname.isEmpty()) {
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(nickname);
        } else {
            nicknameText.setVisibility(View.GONE);
            if (institutionName != null && !institutionName.isEmpty()) {
                institutionNameText.setVisibility(View.VISIBLE);
                institutionNameText.setText(institutionName);
            } else {
                institutionNameText.setVisibility(View.GONE);
            }
        }

        // Made visible again since resetView hides it; the number is shown whatever the name
        // fields hold.
        accountNumberText.setVisibility(View.VISIBLE);
        accountNumberText.setText(displayItem.accountNumber);
    }
}
