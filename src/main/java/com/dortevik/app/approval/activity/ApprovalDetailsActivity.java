/*
 * Shows one pending approval: the item arrives as a serializable intent extra, its details are
 * fetched once and rendered as HTML in a WebView, and up to two buttons built from the item's
 * actions submit it. Details and submit requests go through the call manager, and their outcomes
 * return to onBundleResult keyed by result type. Type 3 fills the WebView or shows an error, while
 * type 2 opens acknowledgement dialog 500 or shows an error toast. Acknowledging or cancelling
 * that dialog finishes the activity, so a successful submit ends the screen.
 */
package com.dortevik.app.approval.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;

import d.b.k.j_2;

import app.core.domain.model.approval.ApprovalItem;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.request.ApprovalDetailsRequest;
import app.core.service.request.ApprovalSubmitRequest;
import app.core.service.strings.AppStrings;
import app.base.fragment.BaseActivity;

/**
 * <p/>
 * Activity to display details of a pending approval
 */
public class ApprovalDetailsActivity extends BaseActivity {
    /**
     * Set in onCreateContent and read later by submitAction and the buttons; its actions list must
     * be non-null.
     */
    public ApprovalItem approvalItem;
    /**
     * Kept as a field because the HTML to show arrives later, in onBundleResult.
     */
    public WebView webView;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_approval_details);

        // A missing extra leaves approvalItem null, and the actions checks below then throw.
        approvalItem = (ApprovalItem) getIntent().getSerializableExtra("com.dortevik.extra.ITEM");

        ViewGroup buttonLayout = (ViewGroup) findViewById(R.id.grp_buttons);

        MaterialButton bankerBtn = (MaterialButton) buttonLayout.findViewById(R.id.btn_one);
        // The first button needs at least two actions and takes the first one, while the second
        // button needs one and takes the last. With one action only the second button shows; with
        // two they get actions 0 and 1; with three the middle action gets no button.
        if (approvalItem.actions.size() >= 2) {
            String label = approvalItem.actions.get(0).label;
            int background = AppStrings.StringResources.getColor(R.string.alias_approvals_cellbuttononebackgroundcolor_txt);
            int foreground = AppStrings.StringResources.getColor(R.string.alias_approvals_cellbuttononecolor_txt);
            Analytics.styleButton(bankerBtn, label, background, foreground);

            // The first button submits with isPrimary true and the second with false.
            bankerBtn.setOnClickListener(v -> {
                Analytics.getInstance().logEvent(1750);
                submitAction(true);
            });
        } else {
            bankerBtn.setVisibility(View.GONE);
        }

        MaterialButton userBtn = (MaterialButton) buttonLayout.findViewById(R.id.btn_two);
        if (approvalItem.actions.size() >= 1) {
            String label = approvalItem.actions.get(approvalItem.actions.size() - 1).label;
            int background = AppStrings.StringResources.getColor(R.string.alias_approvals_cellbuttontwobackgroundcolor_txt);
            int foreground = AppStrings.StringResources.getColor(R.string.alias_approvals_cellbuttontwocolor_txt);
            Analytics.styleButton(userBtn, label, background, foreground);

            userBtn.setOnClickListener(v -> {
                Analytics.getInstance().logEvent(1751);
                submitAction(false);
            });
        } else {
            userBtn.setVisibility(View.GONE);
        }

        webView = (WebView) findViewById(R.id.webview);
        webView.setBackgroundColor(AppStrings.StringResources.getColor(R.string.alias_approvals_detailsareabackgroundcolor_txt));
        // JavaScript is enabled so scripts in the loaded details HTML can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        // On recreation the details request is skipped, so only the first creation fetches the
        // details; the WebView is not reloaded here.
        if (savedInstanceState != null) {
            return;
        }

        getCallManager().execute(new ApprovalDetailsRequest(approvalItem.getRequestId()));
    }

    /**
     * Dialog 500 takes its message from EXTRA_TEXT in the args given to showDialog, and both the
     * acknowledge button and cancelling call finish().
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        if (id == 500) {

            j_2.a_2 builder = new j_2.a_2(this);
            String messageText = args.getString(Intent.EXTRA_TEXT);
            builder.a.h = messageText;
            DialogInterface.OnClickListener onPositiveButtonClick = (dialog, which) -> {
                finish();
            };
            builder.c(AppStrings.StringResources.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), onPositiveButtonClick);
            DialogInterface.OnCancelListener onCancelListener = (dialog) -> finish();
            builder.a.s = onCancelListener;

            return builder.a();

        } else {
            return super.onCreateDialog(id, args);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Android creates a managed dialog once and reuses it, so the message and button text are
        // set again here for each showing, picking up the latest result text.
        if (id == 500) {
            j_2 alert = (j_2) dialog;
            String messageText = args.getString(Intent.EXTRA_TEXT);
            alert.c.a(messageText);

            alert.b(DialogInterface.BUTTON_POSITIVE).setText(
                    AppStrings.StringResources.getString(R.string.alias_global_usermsgbuttonacknowledge_txt));
        }
        super.onPrepareDialog(id, dialog, args);
    }

    @Override
    public void onBundleResult(int type, int resultCode, Bundle resultArgs) {
        super.onBundleResult(type, resultCode, resultArgs);

        // Only result codes 200 and 201 are handled for each type; other codes and types do
        // nothing beyond the base class.
        switch (type) {
            case 3:
                switch (resultCode) {
                    case 200:
                        // The 200 payload in EXTRA_TEXT is treated as HTML and loaded as UTF-8
                        // with a null base URL.
                        webView.loadDataWithBaseURL(null, resultArgs.getString(Intent.EXTRA_TEXT), "text/html", "UTF-8", null);
                        break;

                    case 201:
                        showErrorMessage(resultArgs.getString(Intent.EXTRA_TEXT));

                        break;
                }
                break;

            case 2:
                switch (resultCode) {
                    case 200:
                        // resultArgs is passed through as the dialog args, so its EXTRA_TEXT
                        // becomes the dialog message.
                        showDialog(500, resultArgs);
                        break;

                    case 201:
                        String errorMsg = resultArgs.getString(Intent.EXTRA_TEXT);
                        showErrorToast(errorMsg);
                        break;
                }
                break;


            default:
                break;
        }
    }

    /**
     * Convenience method to submit an action
     */
    public final void submitAction(boolean isPrimary) {
        // Sends the whole item together with a flag for which of the two buttons was pressed,
        // rather than the chosen action itself.
        getCallManager().execute(new ApprovalSubmitRequest(approvalItem, isPrimary));
    }

}
