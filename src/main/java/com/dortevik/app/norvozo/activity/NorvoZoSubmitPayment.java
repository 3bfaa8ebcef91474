/*
 * Shows a P2P payment for the user to confirm and then submits it as a new payment or as an
 * update. createIntent builds the launching intent, and populateScreen reads it into the payment
 * and isEdit fields, builds the rows and adds Confirm and Cancel buttons. Confirm calls
 * submitPayment, which logs an analytics event and sends a submit or update request depending on
 * isEdit, so populateScreen must have run first. onServiceResult closes the screen with result 16
 * or 7 when request code 19 or 25 succeeds.
 */
package com.dortevik.app.norvozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.core.data.model.p2p.P2pPayee;
import app.core.data.model.p2p.P2pPayment;
import app.core.data.model.p2p.PayeeAccountType;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.request.SubmitP2pPaymentRequest;
import app.core.service.request.UpdateP2pPaymentRequest;
import app.core.service.strings.AppStrings;
import shared.app.ui.detail.BaseActivity;
import app.ui.buttons.ButtonBar;
import app.mobile.util.format.DateFormatter;

import java.util.Objects;

public class NorvoZoSubmitPayment extends BaseActivity {

    /**
     * Both fields are filled from the intent in populateScreen and read by submitPayment, and they
     * keep these defaults only until populateScreen runs.
     */
    public boolean isEdit = false;
    public P2pPayment payment;

    /**
     * These keys must match the ones read in populateScreen. The payment uses
     * "com.dortevik.intent.extra.PAYMENT", not the "com.dortevik.extra." prefix the other keys
     * here use.
     */
    public static Intent createIntent(final P2pPayment payment, final boolean isEdit) {

        // The intent is built on the application context, so no calling activity is needed to
        // create it.
        final Intent startIntent = new Intent(App.instance.getApplicationContext(), NorvoZoSubmitPayment.class)
                .putExtra("com.dortevik.intent.extra.PAYMENT", payment);
        startIntent.putExtra("com.dortevik.extra.IS_THIS_AN_EDIT", isEdit);
        return startIntent;
    }

    @Override
    public String getScreenTitle() {

        return AppStrings.instance.getString(R.string.alias_internal_person_to_person_confirm_payment_submission_txt);
    }

    @Override
    public void populateScreen() {

        final AppStrings strings = AppStrings.instance;
        // This reads the key that createIntent writes, so an intent that carries the payment under
        // any other key leaves payment null.
        payment = getIntent().getParcelableExtra("com.dortevik.intent.extra.PAYMENT");

        isEdit = getIntent().getBooleanExtra("com.dortevik.extra.IS_THIS_AN_EDIT", false);

        // Get payee object for display
        final P2pPayee payee = ((P2pPayment.Details)payment).payee;

        // payment amount
        addSummaryRow("", ((P2pPayment.Details)payment).amount);

        // payee name
        addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_label_payee_txt)), payee.getFullName());

        if (!TextUtils.isEmpty(payee.getAccountNumber())) {

            // account number
            addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_label_payee_account_number_txt)), payee.getAccountNumber());
            if (payee.getAccountType() != null) { // account type
                addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_label_payee_account_type_txt)), ((PayeeAccountType.Option) payee.getAccountType()).label);
            }
        }
        // from account information
        addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_from_account_display_txt)), Analytics.formatAccount(((P2pPayment.Details)payment).fromAccount));

        //payment date
        addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_label_payment_date_txt)), DateFormatter.format(((P2pPayment.Details)payment).date));

        // Recurrence rows appear only for a non-null recurrence that is not one-time, and the null
        // check runs first so the frequency read cannot fail.
        if (((P2pPayment.Details)payment).recurrence != null && !((P2pPayment.Details)payment).recurrence.frequency.isOneTime) {
            addRecurrenceRows(((P2pPayment.Details)payment).recurrence);
        }

        // optional note
        addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_optional_note_display_txt)), ((P2pPayment.Details)payment).memo);

        // The reference number row is added only when isEdit is true.
        if (isEdit) {

            addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_reference_number_display_txt)), ((P2pPayment.Details)payment).referenceNumber);
        }
        final ButtonBar.ButtonBarBuilder confirmBuilder = new ButtonBar.ButtonBarBuilder();
        confirmBuilder.setType(ButtonBar.ButtonBarType.CONFIRM);

        confirmBuilder.onClickListener = v -> submitPayment();

        addButton(confirmBuilder.build());

        final ButtonBar.ButtonBarBuilder cancelBuilder = new ButtonBar.ButtonBarBuilder();
        cancelBuilder.setType(ButtonBar.ButtonBarType.DELETE);
        cancelBuilder.text = AppStrings.instance.getString(R.string.alias_global_cancelbutton_txt);

        cancelBuilder.onClickListener = view -> {
            // Cancel reports 33 with no data, and NorvoZoReviewPayment relays 33 from its edit
            // flow up to its own caller.
            setResult(33);
            finish();
        };

        addButton(cancelBuilder.build());
    }

    public void submitPayment() {

        if (isEdit)
        {
            // Each branch logs its own analytics event before sending, and isEdit holds the value
            // read in populateScreen.
            Analytics.getInstance().logEvent(2370);
            getDispatcher().submit(new UpdateP2pPaymentRequest(payment));
        }
        else {
            Analytics.getInstance().logEvent(2369);
            getDispatcher().submit(new SubmitP2pPaymentRequest(payment));
        }
    }

    @Override
    public void onServiceResult(final int requestCode, final int resultCode, final Bundle results) {

        super.onServiceResult(requestCode, resultCode, results);

        switch (requestCode) {

            case 19:

                // Success of request 19 returns all the service results with result 16, while a
                // 201 shows the error text and keeps the screen open.
                if (resultCode == 200) {

                    final Intent intent = new Intent().putExtras(results);
                    setResult(16, intent);
                    finish();
                } else if (resultCode == 201) {

                    showError(results.getString(Intent.EXTRA_TEXT));
                }
                // request 25 has its own completion handling
                break;
            // Success of request 25 returns result 7, which is one of the two codes
            // NorvoZoReviewPayment relays from its edit screen. The switch has no default, so
            // other codes get only the base handling.
            case 25:

                if (resultCode == 200){

                    final Intent completeIntent = new Intent().putExtras(results);
                    setResult(7, completeIntent);
                    finish();
                } else if (resultCode == 201) {

                    showError(results.getString(Intent.EXTRA_TEXT));
                }
        }
    }
}
