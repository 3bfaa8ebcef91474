package app.core.widgets.review;

import android.text.TextUtils;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.model.account.Account;
import app.core.service.strings.AppStrings;
import app.ui.buttons.ButtonBar;
import core.banking.ui.detail.DetailActivity;

/**
 * Review screen of a submitted payment: label and value rows filled by populateDetails, an
 * optional note, sections and action bars.
 */
public class BaseReviewActivity extends DetailActivity {

    public String getTitleText() {
        return null;
    }

    public void populateDetails() {
    }

    @Override
    public String getScreenTitle() {
        return getTitleText();
    }

    @Override
    public void initLayout() {
        populateDetails();
    }

    public void addDetail(String label, CharSequence value) {
        addDetailRow(label, value);
    }

    /** Shows the payee by nickname, else by name, with its display number when known. */
    public void addPayeeDetail(String label, Account payee) {
        CharSequence name = payee.nickname != null ? payee.nickname : payee.name;
        addDetailRow(label, payee.accountNumberForDisplay == null ? name
                : name + " " + payee.accountNumberForDisplay);
    }

    /** Adds the memo row; an empty memo adds nothing. */
    public void addNote(String note) {
        if (!TextUtils.isEmpty(note)) {
            addDetailRow(AppStrings.instance.getString(R.string.alias_scheduletransfer_optionalnotedisplay_txt), note);
        }
    }

    /** Adds a section heading; the count is the number of action bars that follow it. */
    public void addSection(String title, int count) {
        TextView heading = new TextView(this);
        heading.setText(title);
        detailsLayout.addView(heading);
    }

    public void addButtonBar(ButtonBar bar) {
        addAction(bar);
    }
}
