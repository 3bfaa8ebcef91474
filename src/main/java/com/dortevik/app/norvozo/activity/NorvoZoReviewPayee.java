/*
 * Shows one P2P payee's details and lets the user delete or edit it. populateScreen reads the
 * payee from the launching intent and adds rows for the name, nickname and account. When any
 * processed payment exists for the payee, it also adds the amount and date of the first one that
 * getProcessedPayments finds in the app config history. Delete asks for confirmation and then
 * submits a DeletePayeeCall to the dispatcher, and onServiceResult closes the screen when request
 * code 18 succeeds. Edit opens NorvoZoCreatePayee for result, and onActivityResult passes that
 * outcome up and closes this screen.
 */
package com.dortevik.app.norvozo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.client.feature.ledger.id.FrequencyId;
import app.core.data.model.p2p.P2pPayee;
import app.core.data.model.p2p.P2pPayment;
import app.core.data.model.p2p.PayeeAccountType;
import app.core.domain.banking.support.view.utils.Analytics;
import app.platform.service.calls.DeletePayeeCall;
import app.core.service.strings.AppStrings;
import shared.app.ui.detail.BaseActivity;
import app.ui.buttons.ButtonBar;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Read-only detail screen for one P2P payee taken from the "com.dortevik.extra.PAYEE" extra. It
 * offers delete and edit actions.
 */
public class NorvoZoReviewPayee extends BaseActivity {

    @Override
    public String getScreenTitle() {

        return AppStrings.instance.getString(R.string.alias_internal_person_to_person_payee_details_title_txt);
    }

    @Override
    public void populateScreen() {

        // The payee extra must be present, because it is dereferenced right away and is also
        // captured by both button listeners below.
        final P2pPayee payee = getIntent().getParcelableExtra("com.dortevik.extra.PAYEE");

        setHeaderText(payee.getFirstName() + " " + payee.getLastName());
        if (!TextUtils.isEmpty(payee.getNickname())) {
            addDetailRow(Objects.requireNonNull(AppStrings.instance.getString(R.string.alias_internal_person_to_person_create_payee_nickname_txt)), payee.getNickname()); // Nickname
        }
        // account number
        addDetailRow(Objects.requireNonNull(AppStrings.instance.getString(R.string.alias_internal_person_to_person_create_payee_account_number_txt)), payee.getAccountNumber());
        if (payee.getAccountType() != null) { // account type
            // The account type is cast to PayeeAccountType.Option to read its label, so any other
            // non-null type would throw ClassCastException.
            addDetailRow(Objects.requireNonNull(AppStrings.instance.getString(R.string.alias_internal_person_to_person_label_payee_account_type_txt)), ((PayeeAccountType.Option) payee.getAccountType()).label);
        }
        //  last transaction information
        if (getProcessedPayments(payee.getId()).size() > 0){
            // This takes element 0 of the filtered list, which keeps the same order as the history
            // items, and it must be a P2pPayment.Details for the casts below.
            final P2pPayment lastPayment = getProcessedPayments(payee.getId()).get(0);
            addDetailRow(Objects.requireNonNull(AppStrings.instance.getString(R.string.alias_internal_person_to_person_payee_last_transaction_amount_txt)), AmountFormatter.format(((P2pPayment.Details) lastPayment).amount)); // Last amount
            addDetailRow(Objects.requireNonNull(AppStrings.instance.getString(R.string.alias_internal_person_to_person_payee_last_transaction_date_txt)), DateFormatter.format(((P2pPayment.Details) lastPayment).date)); // Last date

        }

        final ButtonBar.ButtonBarBuilder deleteBuilder = new ButtonBar.ButtonBarBuilder();
        deleteBuilder.setType(ButtonBar.ButtonBarType.DELETE);
        deleteBuilder.onClickListener = v -> {

            final Bundle args = new Bundle();
            args.putString(Intent.EXTRA_TITLE, AppStrings.instance.getString(R.string.alias_p2p_usermsgtitledeletepayee_txt));
            // The payee id travels in this Bundle and is read back in the confirm lambda, so the
            // dialog deletes the payee shown on this screen.
            args.putParcelable("com.dortevik.extra.PAYEE_TO_DELETE", payee.getId());

            // The dialog is not cancelable, so it closes only through confirm or cancel, and
            // cancel leaves everything as it was.
            new AlertDialog.Builder(this).setMessage(AppStrings.instance.getString(R.string.alias_io_form_delete_payee_dialog_message_txt)).setPositiveButton(AppStrings.instance.getString(R.string.alias_global_usermsgbuttonconfirm_txt), (dialog, which) -> {

                final FrequencyId payeeToDelete = args.getParcelable("com.dortevik.extra.PAYEE_TO_DELETE");

                Analytics.getInstance().logEvent(2375);

                // No progress is dismissed here, because onServiceResult dismisses progress for
                // whatever result arrives.
                getDispatcher().submit(new DeletePayeeCall(payeeToDelete));
            }).setNegativeButton(AppStrings.instance.getString(R.string.alias_global_usermsgbuttoncancel_txt), (dialog, which) -> {
            }).setCancelable(false).create().show();
        };
        addButton(deleteBuilder.build());

        final ButtonBar.ButtonBarBuilder editBuilder = new ButtonBar.ButtonBarBuilder();
        editBuilder.setType(ButtonBar.ButtonBarType.EDIT);

        editBuilder.onClickListener = v -> {

            final Bundle bundle = new Bundle();
            bundle.putString(Intent.EXTRA_TITLE, AppStrings.instance.getString(R.string.alias_p2p_usermsgtitledeletepayee_txt));
            final Intent intent = new Intent(NorvoZoReviewPayee.this, NorvoZoCreatePayee.class);
            // The full payee goes to the edit screen with EDIT_PAYEE set to true, and
            // NorvoZoSubmitPayee reads the same key to choose an update over an add.
            intent.putExtra("com.dortevik.extra.PAYEE", (Parcelable) payee);
            intent.putExtra("com.dortevik.extra.EDIT_PAYEE", true);
            // onActivityResult matches request code 12 to relay the outcome of the edit.
            startActivityForResult(intent, 12);
        };
        addButton(editBuilder.build());
    }

    /**
     * Filter out the processed payments for this payee
     *
     * @return the transactions related to this payee and nothing else
     */
    public final List<P2pPayment> getProcessedPayments(final FrequencyId payeeId) {

        // The shared payment history is read from the app config on every call, and each item must
        // be a P2pPayment.Details. payeeId must be non-null because equals is called on it.
        final List<P2pPayment> transactions = App.instance.getConfig().p2p.history.items;

        final List<P2pPayment> filteredTransactions = new ArrayList<>();

        for(final P2pPayment payment : transactions){

            final P2pPayment.Details casted = (P2pPayment.Details) payment;

            // The status must equal "Processed" exactly, case included. For example, a history of
            // three payments where two go to this payee and one of those is Processed yields a
            // list of one. No match yields an empty list, never null.
            if(payeeId.equals(casted.payee.getId()) && casted.status.equals("Processed"))
                filteredTransactions.add(payment);
        }

        return filteredTransactions;
    }

    @Override
    public void onServiceResult(final int requestCode, final int resultCode, final Bundle results) {

        super.onServiceResult(requestCode, resultCode, results);

        // Progress is dismissed for every service result, including request codes this screen
        // ignores.
        dismissProgress();

        if (requestCode == 18) {

            // Success (200) returns the service's EXTRA_TEXT message to the caller with result 11
            // and closes the screen. Failure (201) shows that message and keeps the screen open.
            if (resultCode == 200) {

                final Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_TEXT, results.getString(Intent.EXTRA_TEXT));
                setResult(11, intent);
                finish();

            } else if (resultCode == 201) {

                showError(results.getString(Intent.EXTRA_TEXT));
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (requestCode == 12) {
            // Result 30 from the edit screen is passed up unchanged, and 30 is also the code
            // NorvoZoSubmitPayee sets after a successful update.
            if (resultCode == 30) {
                setResult(30, data);
                finish();
                return;
            }

            // Any other edit result still closes this screen and reports 33 with whatever data
            // came back, including after a plain back press.
            setResult(33, data);
            finish();

        } else if (requestCode == 33) {
            setResult(33, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
