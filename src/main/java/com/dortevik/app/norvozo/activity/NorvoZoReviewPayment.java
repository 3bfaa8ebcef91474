/*
 * Shows one P2P payment's details and, when the payment is cancellable, offers a cancel action and
 * sometimes an edit action. populateScreen reads the payment from the launching intent and builds
 * the summary, payee, account, date, recurrence, memo and reference rows. Cancel goes through a
 * confirmation ResultDialog whose subscribed callback submits a CancelP2pPaymentRequest. Edit
 * opens NorvoZoCreatePayment for result unless the payment is drawn from an ExternalAccount.
 * onServiceResult closes the screen when request code 24 or 25 succeeds, and onActivityResult
 * relays codes 7 and 33 from the edit flow.
 */
package com.dortevik.app.norvozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.dortevik.DH21377.R;

import app.core.data.model.account.ExternalAccount;
import app.core.data.model.p2p.P2pPayee;
import app.core.data.model.p2p.P2pPayment;
import app.core.data.model.p2p.PayeeAccountType;
import app.core.model.recurrence.Recurrence;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.request.CancelP2pPaymentRequest;
import app.core.service.strings.AppStrings;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import shared.app.ui.detail.BaseActivity;
import app.ui.buttons.ButtonBar;
import app.mobile.util.format.DateFormatter;

import rx.functions.Action1;

import java.util.Objects;

public class NorvoZoReviewPayment extends BaseActivity {

    /**
     * This is set in populateScreen only for cancellable payments and is read when the cancel
     * button is clicked, so it stays null otherwise.
     */
    public ResultDialog confirmDeleteDialog;

    @Override
    public String getScreenTitle() {

        return AppStrings.instance.getString(R.string.alias_internal_person_to_person_payment_details_title_txt);
    }

    @Override
    public void populateScreen() {

        // obj holds three texts in turn: the from-account name, then the confirmation message,
        // then the cancel button label.
        Object obj;
        final AppStrings strings = AppStrings.instance;

        // The payment must be present and must be a P2pPayment.Details, because every row below
        // casts it.
        final P2pPayment payment = getIntent().getParcelableExtra("com.dortevik.extra.PAYMENT");
        final P2pPayee payee = ((P2pPayment.Details)payment).payee;

        addSummaryRow("", ((P2pPayment.Details)payment).amount);
        // Without a payee the name and account rows are skipped, and the account type row also
        // needs a non-empty account number.
        if (payee != null) {

            // payee name
            addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_label_payee_txt)), payee.getFullName());
            if (!TextUtils.isEmpty(payee.getAccountNumber())) {

                // account number
                addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_label_payee_account_number_txt)), payee.getAccountNumber());
                if (payee.getAccountType() != null) { // account type
                    addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_label_payee_account_type_txt)), ((PayeeAccountType.Option) payee.getAccountType()).label);
                }
            }
        }
        // from account information
        obj = ((P2pPayment.Details)payment).fromAccount.getDisplayName();
        if (obj == null) {
            // A from account without a display name shows the not-available text instead, but
            // fromAccount itself must be non-null.
            obj = AppStrings.instance.getString(R.string.alias_internal_person_to_person_label_account_na_txt);
        }
        // from account
        addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_from_account_display_txt)), (CharSequence) obj);

        //payment date
        addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_label_payment_date_txt)), DateFormatter.format(((P2pPayment.Details)payment).date));

        // recurrence info
        final Recurrence recurrence = ((P2pPayment.Details)payment).recurrence;
        if (recurrence != null) {

            // A one-time recurrence adds no rows, the same as having no recurrence at all.
            if (!recurrence.frequency.isOneTime) {
                addRecurrenceRows(recurrence);
            }
        }
        // optional note
        final CharSequence edMemo =  ((P2pPayment.Details)payment).memo;

        // The memo and reference rows appear only when they are non-empty, unlike
        // NorvoZoSubmitPayment, which always adds the memo row.
        if (!TextUtils.isEmpty(edMemo)) {
            addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_optional_note_display_txt)), edMemo.toString());
        }
        // reference number
        final CharSequence OJO =  ((P2pPayment.Details)payment).referenceNumber;

        if (!TextUtils.isEmpty(OJO)) {

            addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_reference_number_display_txt)), OJO.toString());
        }

        if (((P2pPayment.Details)payment).isCancellable) {
            // The message depends on the payment's own frequency field, not on the recurrence
            // checked above. A one-time payment gets the single-cancel text, and any other payment
            // gets the series text.
            if (((P2pPayment.Details)payment).frequency.isOneTime) {
                obj = AppStrings.instance.getString(R.string.alias_internal_person_to_person_cancel_payment_message_txt);
            } else {
                obj = AppStrings.instance.getString(R.string.alias_internal_person_to_person_cancel_series_message_txt);
            }
            final FragmentManager supportFragmentManager = getSupportFragmentManager();

            final DialogBuilder dialog = new DialogBuilder();
            dialog.modal = true;
            dialog.message = (String) obj;
            dialog.setPositiveText(R.string.alias_global_usermsgbuttonconfirm_txt);
            dialog.setNegativeText(R.string.alias_global_usermsgbuttoncancel_txt);
            // The dialog is obtained under the tag "confirm_delete_payment" with the modal confirm
            // and cancel setup above, and the callback below is subscribed to its results.
            confirmDeleteDialog = ResultDialog.getOrCreate(supportFragmentManager, "confirm_delete_payment", dialog);

            final Action1<ResultDialog.ButtonResult> callback = result -> {
                // Only the result whose ordinal is 0 goes on to log the event and submit the
                // cancel request, and every other result returns without doing anything.
                if (result.ordinal() != 0) {
                    return;
                }
                Analytics.getInstance().logEvent(2371);
                // The cancel request carries the whole payment object, not just an id.
                getDispatcher().submit(new CancelP2pPaymentRequest(payment));
            };

            confirmDeleteDialog.observeResults(this).subscribe(callback);

            if (((P2pPayment.Details)payment).frequency.isOneTime) {
                obj = AppStrings.instance.getString(R.string.alias_template_cancel_payment_accessibility_txt);
            } else {
                obj = AppStrings.instance.getString(R.string.alias_template_cancel_series_accessibility_txt);
            }
            final ButtonBar.ButtonBarBuilder cancelBuilder = new ButtonBar.ButtonBarBuilder();
            cancelBuilder.setType(ButtonBar.ButtonBarType.DELETE);
            // The button label uses the accessibility text chosen just above, again split by
            // one-time versus series.
            cancelBuilder.text = Objects.requireNonNull(obj).toString();
            // The click only shows the dialog, and the cancel request is sent later from the
            // subscribed callback.
            cancelBuilder.onClickListener = v -> NorvoZoReviewPayment.this.confirmDeleteDialog.showOnce(getSupportFragmentManager());
            addButton(cancelBuilder.build());

            // payments from this account type cannot be edited
            if (!(((P2pPayment.Details) payment).fromAccount instanceof ExternalAccount)) {

                final ButtonBar.ButtonBarBuilder editBuilder = new ButtonBar.ButtonBarBuilder();
                editBuilder.setType(ButtonBar.ButtonBarType.EDIT);
                editBuilder.onClickListener = v -> {
                    final Intent intent = new Intent(NorvoZoReviewPayment.this, NorvoZoCreatePayment.class);
                    final Bundle extras = new Bundle();

                    extras.putBoolean("com.dortevik.extra.IS_THIS_AN_EDIT", true);
                    // The payment goes to the edit screen as a Parcelable with IS_THIS_AN_EDIT set
                    // to true, and NorvoZoSubmitPayment reads its edit flag under that same key.
                    extras.putParcelable("com.dortevik.extra.PAYMENT_FOR_EDIT", payment);
                    intent.putExtras(extras);
                    // onActivityResult checks request code 4 to relay the outcome of the edit.
                    startActivityForResult(intent, 4);
                };
                addButton(editBuilder.build());
            }
        }
    }

    @Override
    public void onServiceResult(final int requestCode, final int resultCode, final Bundle bundle) {

        super.onServiceResult(requestCode, resultCode, bundle);

        // Progress is dismissed before the request code is checked, so it also closes for codes
        // this screen ignores.
        dismissProgress();

        final Intent intent = new Intent();

        // Success of request 24 returns result 13 and success of request 25 returns 7, and both
        // pass the service's EXTRA_TEXT and close the screen. A 201 on either shows that text and
        // keeps the screen open, and any other code gets nothing beyond the base handling.
        if (requestCode != 24) {

            if (requestCode == 25) {

                if (resultCode == 200) {

                    intent.putExtra(Intent.EXTRA_TEXT, bundle.getString(Intent.EXTRA_TEXT));
                    setResult(7, intent);
                    finish();
                    return;
                }
                if (resultCode == 201) {
                    showError(bundle.getString(Intent.EXTRA_TEXT));
                }
            }
        } else {

            if (resultCode == 200) {

                intent.putExtra(Intent.EXTRA_TEXT, bundle.getString(Intent.EXTRA_TEXT));
                setResult(13, intent);
                finish();
                return;
            }

            if (resultCode == 201) {

                showError(bundle.getString(Intent.EXTRA_TEXT));
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (requestCode != 4) {

            super.onActivityResult(requestCode, resultCode, data);
        } else {

            // From the edit flow only 7 and 33 are relayed with their data and close this screen.
            // These are the codes NorvoZoSubmitPayment sets for a successful request 25 and for
            // its cancel button. Any other result leaves this screen open.
            if (resultCode != 7 && resultCode != 33) {
                return;
            }
            setResult(resultCode, data);
            finish();
        }
    }
}
