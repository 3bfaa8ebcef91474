/*
 * Shows a read-only summary of a bill payment passed in the intent and, on confirm, queues one of
 * four service requests for it. initLayout reads the payment and edit flag, then adds rows for the
 * image, amount, pay-from, pay-to, dates, frequency, delivery method, non-business account and
 * memo, several of them only when their data is present. The request the button sends depends on
 * the edit flag and on whether the payment is from a business account. Replies arrive in
 * onRequestResult, which either returns the service message to the caller and finishes or shows an
 * error.
 */
package com.dortevik.app.torvavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import lib.banking.service.request.SubmitPaymentRequest;
import lib.banking.service.request.SavePaymentRequest;
import lib.banking.service.request.UpdatePaymentRequest;
import lib.banking.service.request.UpdateRecurringPaymentRequest;
import app.util.StringUtils;
import app.core.service.strings.AppStrings;
import lib.banking.data.model.billpay.PaymentItem;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import lib.banking.data.model.recurrence.RecurrenceRule;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import shared.app.ui.detail.BaseActivity;
import app.ui.buttons.ButtonBar;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Confirm the creation of a Payment.
 */
public class TorvaVikConfirmPaymentActivity extends BaseActivity {

    /**
     * The payment to confirm.
     */
    public PaymentItem payment;

    /**
     * Read from the "extra.EDIT_PAYMENT" extra, and together with isBusinessAccount it picks which
     * of four requests the confirm button sends.
     */
    public boolean editPayment;

    @Override
    public String getScreenTitle() {
        return AppStrings.instance.getString(R.string.alias_allied_billpay_screentitle_confirmpayment_txt);
    }

    @Override
    public void initLayout() {
        // These keys lack the "com.dortevik." prefix used by the payee screens, so callers must
        // use exactly these names.
        payment = (PaymentItem) getIntent().getSerializableExtra("extra.PAYMENT");
        editPayment = getIntent().getBooleanExtra("extra.EDIT_PAYMENT", false);

        // The submitted-image row appears only for a new image payment, and its path comes from
        // the "extra.IMAGE" extra, which is read only in this case.
        if (!editPayment) {
            if (payment.imagePayment) {
                String imagePath = getIntent().getStringExtra("extra.IMAGE");
                addImageRow(AppStrings.instance.getString(R.string.alias_allied_billpay_payment_submitted_image_label_txt), imagePath);
            }
        }

        addAmountRow(AppStrings.instance.getString(R.string.alias_io_form_amount_label_txt), payment.amount);

        String label = AppStrings.instance.getString(R.string.alias_allied_billpay_pay_from_label_txt);
        // Without an account object, the row falls back to plain text from fromAccountName.
        if (payment.fromAccount != null) {
            addAccountRow(label, payment.fromAccount);

        } else {
            addRow(label, payment.fromAccountName);
        }

        // A new image payment shows no pay-to row, but an edited one does. For example, name "City
        // Water", masked number "****1234" and nickname "Home" give "City Water ****1234\nHome";
        // without a nickname the second line is dropped.
        if (!editPayment && payment.imagePayment) {
            // do not add payee rows for image payment submit
        } else {


            String payeeValue = "";

            if (payment.payee.nickname != null && !payment.payee.nickname.isEmpty()) {
                payeeValue = payment.payee.name + " " + payment.payee.maskedAccountNumber + "\n" + payment.payee.nickname;
            } else {
                payeeValue = payment.payee.name + " " + payment.payee.maskedAccountNumber;
            }


            label = AppStrings.instance.getString(R.string.alias_allied_billpay_pay_to_label_txt);
            addRow(label, payeeValue);
        }

        // Add Payment Date
        String processDateValue = "";
        String deliveredDateValue = "";
        // This setting swaps which date is labelled as sent and which as delivered. When it is
        // true the send line uses scheduledDate and the delivered line uses the delivery method's
        // date; otherwise it is the reverse. Both lines go into one row, joined by a newline.
        if (App.instance.getConfig().billPay.settings.usesScheduledSendDate()) {
            StringBuilder processBuilder = new StringBuilder();
            StringUtils.appendLabel(AppStrings.instance, R.string.alias_allied_billpay_payment_send_date_label_txt, processBuilder, ": ");
            processDateValue = processBuilder.append(DateFormatter.formatDate(payment.scheduledDate.getTime())).toString();
            StringBuilder deliveredBuilder = new StringBuilder();
            StringUtils.appendLabel(AppStrings.instance, R.string.alias_allied_billpay_payment_delivered_by_date_label_txt, deliveredBuilder, ": ");
            deliveredDateValue = deliveredBuilder.append(DateFormatter.formatDate(payment.deliveryMethod.date)).toString();
        } else {
            StringBuilder processBuilder = new StringBuilder();
            StringUtils.appendLabel(AppStrings.instance, R.string.alias_allied_billpay_payment_send_date_label_txt, processBuilder, ": ");
            processDateValue = processBuilder.append(DateFormatter.formatDate(payment.deliveryMethod.date)).toString();
            StringBuilder deliveredBuilder = new StringBuilder();
            StringUtils.appendLabel(AppStrings.instance, R.string.alias_allied_billpay_payment_delivered_by_date_label_txt, deliveredBuilder, ": ");
            deliveredDateValue = deliveredBuilder.append(DateFormatter.formatDate(payment.scheduledDate.getTime())).toString();
        }
        label = AppStrings.instance.getString(R.string.alias_allied_billpay_payment_date_label_txt);
        addRow(label, processDateValue + "\n" + deliveredDateValue);

        // Adds the frequency row when the payment has a recurrence.
        if (payment.recurrence != null && payment.recurrence.end != null) {
            RecurrenceEnd.EndType endType = payment.recurrence.end.type;
            Object endValue = payment.recurrence.end.value;
            RecurrenceRule period = payment.recurrence.frequency;
            // This branches on the enum's ordinal, so reordering the RecurrenceEnd.EndType
            // constants changes which case runs. Ordinal 1 appends the end value as text, while
            // ordinal 2 casts it to Date, so that type must carry a Date. In both cases a null
            // value skips the frequency row entirely; any other ordinal shows only the frequency
            // and end-type labels.
            switch (endType.ordinal()) {
                case 1:
                    if (endValue != null) {
                        label = AppStrings.instance.getString(R.string.alias_allied_billpay_payment_frequency_label_txt);
                        addRow(label,
                                period.label + "\n" + endType.label + ": " + endValue);
                    }
                    break;
                case 2:
                    if (endValue != null) {
                        label = AppStrings.instance.getString(R.string.alias_allied_billpay_payment_frequency_label_txt);
                        addRow(label,
                                period.label + "\n" + endType.label + ": " + DateFormatter.formatDate((Date) endValue));
                    }
                    break;
                default:
                    label = AppStrings.instance.getString(R.string.alias_allied_billpay_payment_frequency_label_txt);
                    addRow(label,
                            period.label + "\n" + endType.label);
                    break;
            }
        } else if (payment.recurrence != null) {
            label = AppStrings.instance.getString(R.string.alias_allied_billpay_payment_frequency_label_txt);
            addRow(label, payment.recurrence.frequency.label);
        }

        // Adds delivery method label and value to row.
        label = AppStrings.instance.getString(R.string.alias_allied_billpay_payment_delivery_method_label_txt);
        // The fee is compared as formatted text against zero formatted by AmountFormatter,
        // ignoring case. A fee string that matches counts as free and only the method name is
        // shown; otherwise the fee follows in parentheses.
        if (!payment.deliveryMethod.getFee().equalsIgnoreCase(AmountFormatter.formatAmount(BigDecimal.ZERO))) {
            addRow(label, payment.deliveryMethod.name + " (" + payment.deliveryMethod.getFee() + ")");
        } else {
            addRow(label, payment.deliveryMethod.name);
        }

        // Adds the non-business account row.
        if (payment.isBusinessAccount()) {
            if (payment.nonBusinessAccount != null) {
                label = AppStrings.instance.getString(R.string.alias_allied_billpay_payment_non_business_label_txt);
                addRow(label, payment.nonBusinessAccount.getName());
            }
        }

        // Adds payment memo.
        if (payment.memo != null && !payment.memo.isEmpty()) {
            label = AppStrings.instance.getString(R.string.alias_allied_billpay_payment_memo_label_txt);
            addRow(label, payment.memo);
        }

        // Initialize this screen's button bar
        ButtonBar.ButtonBarBuilder buttonBarBuilder = new ButtonBar.ButtonBarBuilder();
        buttonBarBuilder.setType(ButtonBar.ButtonBarType.CONFIRM);
        buttonBarBuilder.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An edited business-account payment calls updateRecurringPayment, and any other
                // edit calls updatePayment. A new business-account payment calls submitPayment.
                // Any other new payment queues a SavePaymentRequest after logging an event chosen
                // by imagePayment. Replies arrive in onRequestResult.
                if(editPayment){
                    if(payment.isBusinessAccount()){
                        updateRecurringPayment();
                    }else{
                        updatePayment();
                    }
                }else{
                    if(payment.isBusinessAccount()){
                        submitPayment();
                    }else{
                        if(payment.imagePayment){
                            Analytics.getTracker().trackEvent(1391);
                        }else{
                            Analytics.getTracker().trackEvent(2179);
                        }
                        getRequestQueue().submit(new SavePaymentRequest(payment));
                    }
                }
            }
        };
        setButtonBar(buttonBarBuilder.build());
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, Bundle data) {
        super.onRequestResult(requestCode, resultCode, data);

        // Request codes 2 and 3 share the submit handling, and 4 and 5 share the update handling.
        // On 200, either group marks bill pay for refresh, returns the service text under
        // SNACKBAR_TEXT with result code 500 and closes the screen. On 201, it shows an error and
        // keeps the screen open. Other codes are ignored.
        switch (requestCode) {
            case 2:
            case 3: {
                switch (resultCode) {
                    case 200: {
                        App.instance.getConfig().billPay.refreshNeeded = true;

                        // Image payments log one more analytics event on success, in addition to
                        // the one logged when the request was queued.
                        if (payment.imagePayment) {
                            Analytics.getTracker().trackEvent(1393);
                        }
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("com.dortevik.extra.SNACKBAR_TEXT", data.getString(Intent.EXTRA_TEXT));
                        this.setResult(500, resultIntent);
                        finish();
                        break;
                    }
                    case 201: {
                        showSubmitError(data.getString(Intent.EXTRA_TEXT));
                        break;
                    }
                }
                break;
            }
            case 4:
            case 5: {
                switch (resultCode) {
                    case 200: {
                        App.instance.getConfig().billPay.refreshNeeded = true;
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("com.dortevik.extra.SNACKBAR_TEXT", data.getString(Intent.EXTRA_TEXT));
                        this.setResult(500, resultIntent);
                        finish();
                        break;
                    }
                    case 201: {
                        showUpdateError(data.getString(Intent.EXTRA_TEXT));
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Logs the same event number as the non-image save path, then queues SubmitPaymentRequest,
     * whose reply comes back through onRequestResult.
     */
    public final void submitPayment() {
        Analytics.getTracker().trackEvent(2179);
        getRequestQueue().submit(new SubmitPaymentRequest(payment));
    }

    /**
     * Shares its event number with updateRecurringPayment; only the type of request queued
     * differs.
     */
    public final void updatePayment() {
        Analytics.getTracker().trackEvent(2175);
        getRequestQueue().submit(new UpdatePaymentRequest(payment));
    }

    public final void updateRecurringPayment() {
        Analytics.getTracker().trackEvent(2175);
        getRequestQueue().submit(new UpdateRecurringPaymentRequest(payment));
    }
}
