package core.banking.ui.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.ui.buttons.ButtonBar;

/**
 * Screen that shows one item as a header, a column of label and value rows, and action button
 * bars below them. Subclasses fill it in initLayout.
 */
public class DetailActivity extends BaseActivity {

    public LinearLayout detailsLayout;
    public LinearLayout actionsLayout;
    public TextView headerTitle;
    public TextView headerSubtitle;

    /** The last call result, handed to onRetryCall when the user retries after an error. */
    public Bundle lastResult;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        headerTitle = new TextView(this);
        headerSubtitle = new TextView(this);
        headerTitle.setVisibility(View.GONE);
        headerSubtitle.setVisibility(View.GONE);
        detailsLayout = new LinearLayout(this);
        detailsLayout.setOrientation(LinearLayout.VERTICAL);
        actionsLayout = new LinearLayout(this);
        actionsLayout.setOrientation(LinearLayout.VERTICAL);
        actionsLayout.setId(View.generateViewId());
        content.addView(headerTitle);
        content.addView(headerSubtitle);
        content.addView(detailsLayout);
        content.addView(actionsLayout);
        scroll.addView(content);
        setContentView(scroll);
        String title = getScreenTitle();
        if (title != null) {
            setTitle(title);
        }
        initLayout();
    }

    /** Title of the screen; null keeps the default. */
    public String getScreenTitle() {
        return null;
    }

    /** Adds the header, rows and actions. */
    public void initLayout() {
    }

    public void setHeader(String title, String subtitle) {
        headerTitle.setText(title);
        headerTitle.setVisibility(View.VISIBLE);
        headerSubtitle.setText(subtitle);
        headerSubtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
    }

    /** Adds a row showing the amount in currency form. */
    public void addDetailRow(String label, java.math.BigDecimal amount) {
        addDetailRow(label, (CharSequence) app.mobile.util.format.AmountFormatter.format(amount));
    }

    public void addDetailRow(String label, CharSequence value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView labelView = new TextView(this);
        labelView.setText(label);
        TextView valueView = new TextView(this);
        valueView.setText(value);
        row.addView(labelView);
        row.addView(valueView);
        detailsLayout.addView(row);
    }

    /** Shows the screen's action bar. */
    public void setButtonBar(ButtonBar bar) {
        addAction(bar);
    }

    /** Adds an action bar below the others. */
    public void addAction(ButtonBar bar) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(actionsLayout.getId(), bar, null);
        transaction.commit();
    }

    @Override
    public void onBundleResult(int requestId, int resultCode, Bundle result) {
        lastResult = result;
        super.onBundleResult(requestId, resultCode, result);
    }

    @Override
    public void onErrorAction(int action) {
        super.onErrorAction(action);
        onRetryCall(lastResult);
    }

    /** Called when the user asks to retry after a failed call, with that call's result. */
    public void onRetryCall(Bundle result) {
    }
}
