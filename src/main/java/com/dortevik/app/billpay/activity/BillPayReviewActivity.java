/*
 * Shows a previously submitted bill payment passed as the PAYMENT extra: amount, source account,
 * payee, optional delivery date and reference number, and memo. Source account and payee are
 * looked up in the local bill pay store first, falling back to the names carried by the payment. A
 * cancelable payment gets a delete button that opens a confirmation dialog bound in onStart.
 * Confirming sends a delete call, and its type 3 result is returned to the caller with all its
 * extras before the screen closes.
 */
package com.dortevik.app.billpay.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.core.model.account.Account;
import app.core.domain.model.billpay.SourceAccount;
import app.core.domain.model.billpay.Transfer;
import app.dialog.ResultDialog;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.util.format.DateFormatter;
import app.service.request.DeletePaymentAction2;
import app.core.service.strings.AppStrings;
import app.core.widgets.review.BaseReviewActivity;
import app.ui.buttons.ButtonBar;

import java.util.List;

/**
 * Review for a previously submitted Bill Pay
 */
public class BillPayReviewActivity extends BaseReviewActivity {

    /* Dialog used to confirm delete action */
    public ResultDialog confirmDialog;

    @Override
    public String getTitleText() {
        return AppStrings.StringResources.getString(R.string.alias_billpay_review_payment_title_txt);
    }

    @Override
    public void populateDetails() {

        // This extra is required, since every detail row below reads from it.
        Transfer details = (Transfer) getIntent().getSerializableExtra("com.dortevik.extra.PAYMENT");

        CharSequence currencyFormatted = details.getFormattedAmount();
        addDetail(AppStrings.StringResources.getString(R.string.alias_scheduletransfer_amountdisplay_txt), currencyFormatted);

        // Get the source account
        SourceAccount source = null;
        String accountNumber = details.getSourceAccountNumber();
        // Only a non-empty account number triggers the search, which takes the first store account
        // with an equal number. With no match, the payment's own source account name is shown
        // instead of a formatted account.
        if (accountNumber != null && !accountNumber.isEmpty()) {
            List<SourceAccount> sourceAccounts = App.instance.getConfig().billPay.store.getSourceAccounts(App
                    .instance.getConfig().getAccountData().accounts);
            for (SourceAccount account : sourceAccounts) {
                if (account.getAccountNumber().equals(accountNumber)) {
                    source = account;
                    break;
                }
            }
        }

        // Add source account object
        String sourceCharSeq = source == null ? details.getSourceAccountName() : Analytics.formatAccount(source)
                .toString();
        addDetail(AppStrings.StringResources.getString(R.string.alias_scheduletransfer_fromaccountdisplay_txt),
                (CharSequence) sourceCharSeq);

        // Try to find payee in local store, otherwise use details
        Account payee = App.instance.getConfig().billPay.store.findPayee(details.getPayeeId());
        if (payee != null) {
            addPayeeDetail(AppStrings.StringResources.getString(R.string.alias_billpay_selectpayeedisplay_txt), payee);
        } else {
            String payeeStr = details.getPayeeDescription() != null ? details.getPayeeName()
                    + " " + details.getPayeeDescription() : details.getPayeeName();
            addDetail(AppStrings.StringResources.getString(R.string.alias_billpay_selectpayeedisplay_txt), payeeStr);
        }

        // Delivery date
        if (details.getDeliveryDate() != null) {
            // The delivery date and reference number rows are added only when the payment carries
            // those values.
            addDetail(AppStrings.StringResources.getString(R.string.alias_billpay_delivery_date_label_txt),
                    DateFormatter.formatDate(details.getDeliveryDate()));
        }

        // Reference number
        if (details.getId() != null) {
            addDetail(AppStrings.StringResources.getString(R.string.alias_billpay_reference_number_label_txt), details.getId());
        }

        addNote(details.getMemo());

        // Delete button
        if (details.isCancelable()) {
            // Only cancelable payments get this section and the delete button. The click stores
            // the payment as the dialog payload, so the handler registered in onStart reads the
            // payment from the dialog.
            addSection(AppStrings.StringResources.getString(R.string.alias_global_payments_cancelbutton_txt), 1);
            final ButtonBar.Builder builder = new ButtonBar.Builder();
            builder.setType(ButtonBar.Type.DELETE);
            builder.onClickListener = view -> {
                confirmDialog.setSerializablePayload(details);
                confirmDialog.showOnce(getSupportFragmentManager());
            };
            addButtonBar(builder.build());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBundleResult(int type, int resultCode, Bundle resultArgs) {
        super.onBundleResult(type, resultCode, resultArgs);
        switch (type) {
            // Type 3 passes its result code and all result extras to the caller and closes the
            // screen, whatever the code.
            case 3:
                Intent dataIntent = new Intent();
                dataIntent.putExtras(resultArgs);
                setResult(resultCode, dataIntent);
                finish();
            default:
                break;
        }

    }

    /**
     * Cancels a payment
     *
     * @param payment - payment object to delete
     */
    public void cancelPayment(Transfer payment) {
        // Only the payment id is sent with the delete call.
        getCallManager().execute(new DeletePaymentAction2(payment.getId(), false));
    }

    @Override
    public void onStart() {
        super.onStart();

        // getOrCreate looks the dialog up by tag, so a dialog left from an earlier instance is
        // reused, and the result subscription is made again on each start. Only the first constant
        // of the result enum triggers the cancel; other results are ignored.
        confirmDialog = ResultDialog.getOrCreate(getSupportFragmentManager(),
                "dialog_confirm_delete", Analytics.getDeleteConfirmation());
        confirmDialog.observeResults(this).c(state -> {
            Transfer deleteItem = (Transfer) confirmDialog.getPayload();
            if (state.ordinal() == 0) {
                cancelPayment(deleteItem);
            }
        });
    }
}
