/*
 * Shows a payee's bill pay rule for review, saves it on confirm and returns the outcome.
 * getScreenTitle picks the title from the "extra.RULE_TYPE" extra. populateReview builds rows from
 * the "extra.PAYEE" extra, and the confirm button submits SaveRule through the dispatcher.
 * onServiceResult handles only REQUEST_SAVE: on success it sets the config's needsPayeeRefresh
 * flag and finishes with result 500; otherwise it shows the error. Both the screen and SaveRule
 * read only rules.get(0), so the passed payee must hold the rule to save first.
 */
package com.dortevik.app.payeebillpay.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import java.util.Map;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.core.service.strings.AppStrings;
import app.mobile.data.model.payee.Payee;
import app.mobile.data.model.payee.RuleItem;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import app.ui.buttons.ButtonBar;
import shared.app.ui.detail.BaseActivity;

/**
 * Shows a bill pay rule (a recurring payment or a reminder) of a payee for confirmation and saves
 * it. On success the screen closes with result 500 and the server's message as the snackbar text.
 */
public class MelneLixPayConfirmRuleActivity extends BaseActivity {

    /** Request code of the save call. */
    public static final int REQUEST_SAVE = 12;

    @Override
    public String getScreenTitle() {
        final MelneLixPayCreateRuleActivity.RuleType ruleType =
                (MelneLixPayCreateRuleActivity.RuleType) getIntent().getSerializableExtra("extra.RULE_TYPE");
        // The extra must be set, because a switch on a null enum throws. CREATE_RECURRENCE and any
        // other constant fall to the default title.
        switch (ruleType) {
            case EDIT_RECURRENCE:
                return AppStrings.instance.get(R.string.alias_payee_billpay_edit_recurrence_title_txt);
            case CREATE_REMINDER:
                return AppStrings.instance.get(R.string.alias_payee_billpay_create_reminder_title_txt);
            case EDIT_REMINDER:
                return AppStrings.instance.get(R.string.alias_payee_billpay_edit_reminder_title_txt);
            default:
                return AppStrings.instance.get(R.string.alias_payee_billpay_create_recurrence_title_txt);
        }
    }

    @Override
    public void populateReview() {
        final AppStrings strings = AppStrings.instance;
        final Payee payee = (Payee) getIntent().getSerializableExtra("extra.PAYEE");
        // The payee must carry at least one rule; get(0) on an empty list throws.
        final RuleItem rule = payee.rules.get(0);

        addReviewRow(strings.get(R.string.alias_payee_billpay_pay_to_label_txt), payee.name);
        // Each optional row is added only when its value is present, so a reminder without an
        // amount or account shows fewer rows.
        if (rule.account != null) {
            addReviewRow(strings.get(R.string.alias_payee_billpay_pay_from_label_txt), rule.account.getDisplayName());
        }
        if (rule.amount != null) {
            addReviewRow(strings.get(R.string.alias_io_form_amount_label_txt), AmountFormatter.format(rule.amount));
        }
        if (rule.date != null) {
            addReviewRow(strings.get(R.string.alias_io_form_date_label_txt), DateFormatter.format(rule.date));
        }
        // The frequency row needs both a recurrence and its frequency.
        if (rule.recurrence != null && rule.recurrence.frequency != null) {
            addReviewRow(strings.get(R.string.alias_scheduletransfer_frequency_label_txt), rule.recurrence.frequency.description);
        }

        final ButtonBar.ButtonBarBuilder confirm = new ButtonBar.ButtonBarBuilder();
        confirm.setType(ButtonBar.ButtonBarType.CONFIRM);
        // The call gets the same Payee object the rows were read from, so the saved values match
        // the ones shown.
        confirm.onClickListener = v -> getDispatcher().submit(new SaveRule(payee));
        addButtonBar(confirm.build());
    }

    @Override
    public void onServiceResult(final int requestCode, final int resultCode, final Bundle result) {
        // Base handling runs first for every request code; only the save result is handled here.
        super.onServiceResult(requestCode, resultCode, result);
        if (requestCode == REQUEST_SAVE) {
            if (resultCode == ImageResponse.SUCCESS) {
                // The shared config flag is set before finishing, so code that later reads it sees
                // that the payees changed.
                App.instance.getConfig().billPay.needsPayeeRefresh = true;
                // The default of "" means the caller always receives a non-null snackbar text.
                setResult(500, new Intent().putExtra("com.dortevik.extra.SNACKBAR_TEXT", result.getString(Intent.EXTRA_TEXT, "")));
                finish();
            } else {
                showError(result.getString(Intent.EXTRA_TEXT));
            }
        }
    }

    /** Saves the payee's first rule. */
    public static class SaveRule extends SamiCall<ImageResponse> {

        public final Payee payee;

        public SaveRule(Payee payee) {
            // Passing REQUEST_SAVE as the request code is what lets onServiceResult pick this
            // call's result out from others.
            super(REQUEST_SAVE);
            this.payee = payee;
            errorCode = 102;
        }

        @Override
        public ImageResponse buildResult(ApiRequest apiRequest) {
            final Map<String, String> params = SessionParams.build(apiRequest);
            final RuleItem rule = payee.rules.get(0);
            params.put("payeeid", payee.id);
            // A rule without details sends a null rule type.
            params.put("ruletype", rule.details == null ? null : rule.details.type);
            params.put("accountid", rule.accountId);
            params.put("amount", SessionParams.text(rule.amount));
            params.put("date", SessionParams.text(rule.date));
            params.put("recurrence", SessionParams.text(rule.recurrence));
            return SessionParams.withText(new ImageResponse(ServerCall.request("billpay_rule", params), true));
        }
    }
}
