/*
 * Shows a LoanTransfer read from the intent as label and value rows, and on confirm dispatches a
 * SubmitLoanTransfer. The LOAN_EDIT flag picks both the screen title and whether the call updates
 * or creates. The call carries REQUEST_SUBMIT, which is how onServiceResult knows its answer. On
 * success it marks account state stale and closes with the answer; on failure it shows the error
 * text and leaves the screen open for another try.
 */
package com.dortevik.app.loans.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import java.util.Map;

import app.core.domain.banking.support.view.utils.Analytics;
import app.core.model.response.ImageResponse;
import app.core.service.strings.AppStrings;
import app.mobile.domain.entities.loans.LoanTransfer;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import app.service.request.EndpointCall;
import app.service.request.SessionParams;
import app.ui.buttons.ButtonBar;
import shared.app.ui.detail.BaseActivity;

/**
 * Shows a loan transfer built by {@link LoansCreateActivity} for review and sends it on confirm.
 * On success the screen closes with RESULT_OK and the server's answer as the result data.
 */
public class LoansSubmitActivity extends BaseActivity {

    /** Request code of the submit call. */
    public static final int REQUEST_SUBMIT = 9;

    @Override
    public String getScreenTitle() {
        // A missing LOAN_EDIT extra counts as false, so the create title is used.
        return AppStrings.instance.getString(getIntent().getBooleanExtra("com.dortevik.intent.extra.LOAN_EDIT", false)
                ? R.string.alias_dashboard_screentitleeditloantransfer_txt
                : R.string.alias_dashboard_screentitlecreateloantransfer_txt);
    }

    @Override
    public void populateReview() {
        final AppStrings strings = AppStrings.instance;
        // The extra is required: the first three rows read fromAccount, toAccount and sendDate
        // with no null check. The type, amount, percentage, frequency and note rows appear only
        // when set.
        final LoanTransfer transfer = (LoanTransfer) getIntent().getSerializableExtra("com.dortevik.intent.extra.LOAN_OBJECT");

        addReviewRow(strings.getString(R.string.alias_loans_createtransfer_fromaccountdisplay_txt),
                Analytics.formatAccountLabel(transfer.fromAccount, transfer.fromAccountLabel));
        addReviewRow(strings.getString(R.string.alias_loans_createtransfer_toaccountdisplay_txt),
                Analytics.formatAccountLabel(transfer.toAccount, transfer.toAccountLabel));
        addReviewRow(strings.getString(R.string.alias_loans_createtransfer_senddatedisplay_txt), DateFormatter.format(transfer.sendDate));
        if (transfer.transferType != null) {
            addReviewRow(strings.getString(R.string.alias_loans_createtransfer_typedisplay_txt), transfer.transferType.getName());
        }
        if (transfer.amount != null) {
            addReviewRow(strings.getString(R.string.alias_loans_createtransfer_amountdisplay_txt), AmountFormatter.format(transfer.amount));
        }
        if (transfer.percentAmount != null) {
            addReviewRow(strings.getString(R.string.alias_loans_createtransfer_percentagedisplay_txt), AmountFormatter.formatPercent(transfer.percentAmount));
        }
        // Both recurrence and its frequency must be set, since the row shows the frequency's
        // description.
        if (transfer.recurrence != null && transfer.recurrence.frequency != null) {
            addReviewRow(strings.getString(R.string.alias_scheduletransfer_frequency_label_txt), transfer.recurrence.frequency.description);
        }
        if (transfer.note != null) {
            addReviewRow(strings.getString(R.string.alias_loans_createtransfer_notedisplay_txt), transfer.note);
        }

        final ButtonBar.ButtonBarBuilder confirm = new ButtonBar.ButtonBarBuilder();
        confirm.setType(ButtonBar.ButtonBarType.CONFIRM);
        // The transfer and the edit flag are captured when tapped; the answer comes back through
        // onServiceResult with REQUEST_SUBMIT.
        confirm.onClickListener = v -> getDispatcher().submit(new SubmitLoanTransfer(transfer,
                getIntent().getBooleanExtra("com.dortevik.intent.extra.LOAN_EDIT", false)));
        addButtonBar(confirm.build());
    }

    @Override
    public void onServiceResult(final int requestCode, final int resultCode, final Bundle result) {
        // Base handling runs first for every request code; only the submit answer is handled here.
        super.onServiceResult(requestCode, resultCode, result);
        if (requestCode == REQUEST_SUBMIT) {
            if (resultCode == ImageResponse.SUCCESS) {
                // After a successful submit the cached account state is flagged stale.
                App.instance.getConfig().accountState.stale = true;
                // The whole result bundle is copied into the returned intent, so the caller gets
                // the server's answer as extras.
                setResult(RESULT_OK, new Intent().putExtras(result));
                finish();
            } else {
                // On failure the message comes from Intent.EXTRA_TEXT in the result bundle, and
                // the screen stays open.
                showError(result.getString(Intent.EXTRA_TEXT));
            }
        }
    }

    /** Sends a new or edited loan transfer. */
    public static class SubmitLoanTransfer extends EndpointCall {

        public final LoanTransfer transfer;

        public SubmitLoanTransfer(LoanTransfer transfer, boolean edit) {
            // The edit flag picks the endpoint: true sends "loantransferupdate" and false sends
            // "loantransfercreate".
            super(REQUEST_SUBMIT, edit ? "loantransferupdate" : "loantransfercreate", true);
            this.transfer = transfer;
            errorCode = 102;
        }

        @Override
        protected void put(Map<String, String> params) {
            // Both account ids are read unconditionally, so both accounts must be set. The other
            // fields go through SessionParams.text, except transfertype and memo, which are put as
            // they are and may be null.
            params.put("fromaccount", SessionParams.text(transfer.fromAccount.accountId));
            params.put("toaccount", SessionParams.text(transfer.toAccount.accountId));
            params.put("senddate", SessionParams.text(transfer.sendDate));
            params.put("transfertype", transfer.transferType == null ? null : transfer.transferType.id);
            params.put("amount", SessionParams.text(transfer.amount));
            params.put("percentage", SessionParams.text(transfer.percentAmount));
            params.put("recurrence", SessionParams.text(transfer.recurrence));
            params.put("memo", transfer.note);
        }
    }
}
