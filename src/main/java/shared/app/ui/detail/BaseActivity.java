package shared.app.ui.detail;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;

import app.sami.DepositPresenter;
import app.ui.buttons.ButtonBar;
import core.banking.ui.detail.DetailActivity;

/**
 * Review and confirmation screen of a payment, payee or deposit: a header, label and value rows
 * and action button bars. Screens fill it in populateScreen or populateReview and add their
 * buttons in setupButtons; call results reach onServiceResult, onResult and onRequestResult, and a
 * successful login reaches onAuthenticated. The row and button methods are the names the screens
 * use for the same few views.
 */
public class BaseActivity extends DetailActivity {

    /** Calls {@link #initViews(Bundle)} before the content is built. */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        initViews(savedInstanceState);
        super.onCreateContent(savedInstanceState);
    }

    /** Sets up what the screen needs before its rows are added (e.g. dialogs). */
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void initLayout() {
        populateScreen();
        populateReview();
        setupButtons();
    }

    public void populateScreen() {
    }

    public void populateReview() {
    }

    public void setupButtons() {
    }

    // ---------------------------------------------------------------- header and rows

    public void setHeaderText(String title) {
        setHeader(title, null);
    }

    public void addHeader(String title) {
        setHeader(title, null);
    }

    public void addTwoLineHeader(String subtitle, String title) {
        setHeader(title, subtitle);
    }

    /** Adds a row; a number is shown as a currency amount. */
    public void addRow(String label, Object value) {
        addDetailRow(label, format(value));
    }

    public void addAmountRow(String label, Object amount) {
        addRow(label, amount);
    }

    public void addSummaryRow(String label, Object amount) {
        addRow(label, amount);
    }

    /** Adds the note as a row of its own when there is one. */
    public void showNote(String note) {
        if (note != null && !note.isEmpty()) {
            addDetailRow("", note);
        }
    }

    public void addReviewRow(String label, CharSequence value) {
        addDetailRow(label, value);
    }

    public void addAccountRow(String label, Object account) {
        addRow(label, account);
    }

    public void addRecurrenceRows(Object recurrence) {
        if (recurrence != null) {
            addDetailRow(null, String.valueOf(recurrence));
        }
    }

    /** Adds a row showing the image stored at the path. */
    public void addImageRow(String label, String imagePath) {
        TextView labelView = new TextView(this);
        labelView.setText(label);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        detailsLayout.addView(labelView);
        detailsLayout.addView(image);
    }

    /** Marks the end of the rows; the rows need nothing more. */
    public void finishRows() {
    }

    private static CharSequence format(Object value) {
        if (value instanceof Number) {
            return NumberFormat.getCurrencyInstance().format(value);
        }
        return value == null ? null : String.valueOf(value);
    }

    // ---------------------------------------------------------------- buttons

    public void addButton(ButtonBar bar) {
        addAction(bar);
    }

    public void addButtonBar(ButtonBar bar) {
        buttonCount++;
        String text = buttonTexts.get(buttonCount);
        if (text != null && bar.getArguments() != null && bar.getArguments().getString("text") == null) {
            bar.getArguments().putString("text", text);
        }
        addAction(bar);
    }

    /** Labels set with {@link #addButton(String, int)}, by 1-based bar position. */
    private final java.util.Map<Integer, String> buttonTexts = new java.util.HashMap<>();
    private int buttonCount;

    /** Sets the label of the button bar added at the given 1-based position (unless the bar has its own). */
    public void addButton(String text, int position) {
        buttonTexts.put(position, text);
    }

    /** Re-lays out the rows after they changed. */
    public void validate() {
        detailsLayout.requestLayout();
    }

    // ---------------------------------------------------------------- calls and results

    public DepositPresenter getDispatcher() {
        return getCallManager();
    }

    public DepositPresenter getRequestQueue() {
        return getCallManager();
    }

    public void dismissProgress() {
        dismissProgressDialogs();
    }

    public void showError(String message) {
        showErrorMessage(message);
    }

    public void showSubmitError(String message) {
        showErrorMessage(message);
    }

    public void showUpdateError(String message) {
        showErrorMessage(message);
    }

    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle result) {
        super.onBundleResult(requestCode, resultCode, result);
        onServiceResult(requestCode, resultCode, result);
        onResult(requestCode, resultCode, result);
        onRequestResult(requestCode, resultCode, result);
    }

    public void onServiceResult(int requestCode, int resultCode, Bundle result) {
    }

    public void onResult(int requestCode, int resultCode, Bundle result) {
    }

    public void onRequestResult(int requestCode, int resultCode, Bundle result) {
    }

    @Override
    public void onLoginResult(Bundle pending, int result, Bundle data) {
        super.onLoginResult(pending, result, data);
        if (result == 1) {
            onAuthenticated(data);
        }
    }

    /** The user logged in again when the screen asked for it. */
    public void onAuthenticated(Bundle result) {
    }
}
