/*
 * Drives the transfer list screen: it fills a single history tab from the account manifest, lets
 * users open, create or cancel scheduled transfers, and refreshes the list after each change. Taps
 * and the details menu item start the review screen with activity request code 2. The primary
 * button starts the create screen with code 1 once checkEligibility passes, and the cancel menu
 * item shows one of four confirmation dialogs built in onStart. Each dialog's callback reads the
 * transaction stored as that dialog's payload and calls cancelTransfer with a cancelSeries flag
 * chosen by the pressed button. Results keyed by request code arrive through onRequestResult and
 * onActivityResult, and both end in refreshTransfers or a direct adapter update.
 */
package app.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.transfer.standard.activity.TransferCreateActivity;
import com.dortevik.app.transfer.standard.activity.TransferReviewActivity;

import androidx.fragment.app.FragmentManager;

import app.data.manifest.AccountManifest;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.core.model.account.Account;
import app.data.model.account.AccountFilter;
import app.bank.data.model.navigation.Navigation;
import app.core.domain.banking.support.view.utils.Analytics;
import app.ledger.scheduled.query.ScheduledTransaction;
import app.list.BaseListFragment;
import app.list.tab.TabPage;
import app.service.request.CancelTransferCall;
import app.service.request.TransfersCalls;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.transfer.standard.history.TransferHistoryAdapter;

import j.o.b_2;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends BaseListFragment {
    public static final String TAG = TransferFragment.class.getCanonicalName();
    public TransferHistoryAdapter adapter;
    // Dialogs for deleting a transfer
    public ResultDialog oneTimeDialog;
    /**
     * Shown for recurring transfers when both the next instance and the whole series may be
     * cancelled. Its three buttons pick one occurrence, all future ones or nothing.
     */
    public ResultDialog recurringDialog;
    /**
     * Shown for recurring transfers when next-instance cancellation is not allowed.
     */
    public ResultDialog seriesDialog;
    /**
     * Shown for recurring transfers when next-instance cancellation is allowed but series
     * cancellation is not.
     */
    public ResultDialog nextInstanceDialog;

    @Override
    public final String getTitle() {
        return AppStrings.StringResources.getString(R.string.alias_dashboard_screentitletransfers_txt);
    }

    @Override
    public void createAdapters() {
        this.adapter = new TransferHistoryAdapter(new ArrayList());
        // Opens the review screen for the tapped row with request code 2; onActivityResult turns a
        // RESULT_OK outcome into a message and a refresh.
        this.adapter.onItemClickListener = (historyList, position) -> {
            ScheduledTransaction item = (ScheduledTransaction) historyList.get(position);
            Intent intent = new Intent(getActivity(), TransferReviewActivity.class);
            intent.putExtra("com.dortevik.extra.TRANSFER", item);
            startActivityForResult(intent, 2);
        };

        this.adapter.onItemLongPressListener = (popupMenu, historyList, position) -> {
            popupMenu.getMenu().add(AppStrings.StringResources.getString(R.string.alias_history_item_action_details_txt)).setOnMenuItemClickListener(item -> {
                ScheduledTransaction entry = (ScheduledTransaction) historyList.get(position);
                Intent intent = new Intent(getActivity(), TransferReviewActivity.class);
                intent.putExtra("com.dortevik.extra.TRANSFER", entry);
                startActivityForResult(intent, 2);
                return true;
            });

            // The cancel item appears only for pending transfers that are one-time, or recurring
            // with at least one permitted cancel mode. Example: a pending recurring transfer with
            // both permissions false gets only the details item, and a transfer that is not
            // pending never gets the cancel item.
            if (((ScheduledTransaction) historyList.get(position)).pending
                    && (!((ScheduledTransaction) historyList.get(position)).recurring
                    || App.instance.getConfig().transferState.data.canCancelNextInstance()
                    || App.instance.getConfig().transferState.data.canCancelSeries())) {

                // Add the cancel pending button
                popupMenu.getMenu().add(AppStrings.StringResources.getString(R.string.alias_history_item_action_cancel_transfer_txt)).setOnMenuItemClickListener(item -> {
                    Analytics.getInstance().logEvent(1165);

                    // The dialog fields are assigned in onStart, so this relies on onStart having
                    // run. The choice below follows the same permissions that let this item
                    // appear.
                    ResultDialog resultDialog = null;
                    if (((ScheduledTransaction) historyList.get(position)).recurring) {
                        if (App.instance.getConfig().transferState.data.canCancelNextInstance() && App.instance.getConfig().transferState.data.canCancelSeries()) {
                            resultDialog = recurringDialog;
                        } else if (App.instance.getConfig().transferState.data.canCancelNextInstance()) {
                            resultDialog = nextInstanceDialog;
                        } else {
                            // Assume only series cancellation
                            resultDialog = seriesDialog;
                        }
                    } else {
                        resultDialog = oneTimeDialog;
                    }

                    // The transaction is stored on the dialog itself so the callback registered in
                    // onStart can read it back with getPayload after a button is pressed.
                    resultDialog.setSerializablePayload(historyList.get(position));
                    resultDialog.showOnce(getFragmentManager());

                    return true;
                });
            }
            popupMenu.show();
        };
    }

    @Override
    public void createTabs() {
        // A single tab whose refreshAction reruns refreshTransfers; subclasses add further tabs
        // after calling super.
        TabPage tabPage = new TabPage<>("activity", this.adapter);
        tabPage.refreshAction = () -> refreshTransfers();
        addTab(tabPage);
    }

    /**
     * Only scheduleRef and the flag are sent. The dialog callbacks pass true for one-time, series
     * and all-future choices, and false for a single occurrence.
     */
    public final void cancelTransfer(ScheduledTransaction transaction, boolean cancelSeries) {
        getCallManager().execute(new CancelTransferCall(transaction.scheduleRef, cancelSeries));
    }

    public void applyAccountData(AccountManifest accountManifestModel) {
        // A stale transfer state sends a fresh TransfersCall. Otherwise the manifest's cached
        // transfers are copied in only when needsItems() is true.
        if (accountManifestModel.transferState.stale) {
            refreshTransfers();
        } else if (this.adapter.needsItems()) {
            this.adapter.setItems(accountManifestModel.getTransfers());
        }
    }

    @Override
    public final void setupPrimaryButton(ImageButton imageButton) {
        ButtonStyler bs = new ButtonStyler();
        bs.apply(
                imageButton,
                bs.resources.getString(R.string.alias_create_money_transfer_button_img)
        );

        imageButton.setContentDescription(
                AppStrings.StringResources.getString(R.string.alias_transfers_largebuttonone_accessibility_txt)
        );

        imageButton.setOnClickListener(view -> {
            Analytics.getInstance().logEvent(1164);

            String errorMessage = null;
            TransferEligibility eligibility;
            // When the cross-customer resource reads true, any non-empty from and to lists qualify
            // unless both hold the same single account. When it reads false, there must also be a
            // same-customer pair with different account ids.
            if (AppStrings.StringResources.getBoolean(R.string.alias_are_transfersacrosscustomers_allowed, false)) {
                eligibility = checkEligibility(false);
            } else {
                eligibility = checkEligibility(true);
            }

            // All three enum values are covered. Only the eligible case starts an activity, which
            // leaves errorMessage null so no message follows.
            switch (eligibility) {
                case TRANSFERS_UNSUPPORTED: {
                    errorMessage = AppStrings.StringResources.getString(R.string.alias_scheduletransfer_erroraccounteligibility_txt);
                    break;
                }
                case INSUFFICIENT_ELIGIBLE_ACCOUNTS: {
                    errorMessage = AppStrings.StringResources.getString(R.string.alias_scheduletransfer_errormultipleaccountsrequired_txt);
                    break;
                }
                case TRANSFERS_ELIGIBLE: {
                    startActivityForResult(new Intent(getActivity(), TransferCreateActivity.class), 1);
                    break;
                }
            }

            if (errorMessage != null) {
                showMessage(errorMessage);
            }
        });
    }

    @Override
    public int getBackgroundImageId() {
        return R.string.alias_background_money_transfer_button_img;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Loads or refreshes the list on every start, before the dialogs are built;
        // applyAccountData does not touch them.
        applyAccountData(
                App.instance.getConfig()
        );

        // Dialogs for deleting a scheduled transfer
        FragmentManager fragmentManager = getFragmentManager();
        DialogBuilder oneTimeBuilder = new DialogBuilder();
        oneTimeBuilder.dismissOnFinish = true;
        StringUtils.setDialogTexts(oneTimeBuilder, R.string.alias_dashboard_usermsgtitlecanceltransfer_txt,
                R.string.alias_global_usermsgbuttonconfirm_txt, R.string.alias_global_usermsgbuttoncancel_txt);
        // Each dialog uses its own fixed tag with getOrCreate, and the four tags differ so each
        // lookup returns its own dialog.
        oneTimeDialog = ResultDialog.getOrCreate(fragmentManager, "confirm_delete_one_time", oneTimeBuilder);

        FragmentManager recurringFragmentManager = getFragmentManager();
        DialogBuilder recurringBuilder = new DialogBuilder();
        recurringBuilder.dismissOnFinish = true;
        // This builder sets its buttons one by one because it needs a third, neutral button for
        // cancelling all future transfers.
        recurringBuilder.setMessageId(R.string.alias_transfersscreen_usermsgtitlecancelrecurringtransfer_txt);
        recurringBuilder.setPositiveButtonId(R.string.alias_transfersscreen_usermsgtitlecancelrecurringtransfer_specificOccurencetxt);
        recurringBuilder.setNegativeButtonId(R.string.alias_transfersscreen_usermsgtitlecancelrecurringtransfer_dissmissDialogue_txt);
        recurringBuilder.setNeutralButton(R.string.alias_transfersscreen_usermsgtitlecancelrecurringtransfer_allfuturetransfer_txt);
        recurringDialog = ResultDialog.getOrCreate(recurringFragmentManager, "confirm_delete_recurring", recurringBuilder);

        FragmentManager seriesFragmentManager = getFragmentManager();
        DialogBuilder seriesBuilder = new DialogBuilder();
        seriesBuilder.dismissOnFinish = true;
        StringUtils.setDialogTexts(seriesBuilder, R.string.alias_io_form_cancel_entire_series_dialog_message_txt,
                R.string.alias_global_usermsgbuttonconfirm_txt, R.string.alias_global_usermsgbuttoncancel_txt);
        seriesDialog = ResultDialog.getOrCreate(seriesFragmentManager, "confirm_delete_series", seriesBuilder);

        FragmentManager nextInstanceFragmentManager = getFragmentManager();
        DialogBuilder nextInstanceBuilder = new DialogBuilder();
        nextInstanceBuilder.dismissOnFinish = true;
        StringUtils.setDialogTexts(nextInstanceBuilder, R.string.alias_io_form_cancel_next_instance_dialog_message_txt,
                R.string.alias_global_usermsgbuttonconfirm_txt, R.string.alias_global_usermsgbuttoncancel_txt);
        nextInstanceDialog = ResultDialog.getOrCreate(nextInstanceFragmentManager, "confirm_delete_next_instance", nextInstanceBuilder);

        b_2<ResultDialog.ButtonResult> oneTimeDialogCallback = (ResultDialog.ButtonResult result) -> {
            final ScheduledTransaction transaction = (ScheduledTransaction) oneTimeDialog.getPayload();
            switch (result) {
                case POSITIVE:
                    // A one-time transfer is cancelled with cancelSeries true; NEUTRAL and
                    // NEGATIVE do nothing.
                    cancelTransfer(transaction, true);
                    break;
                case NEUTRAL:
                    break;
                case NEGATIVE:
                    break;
            }
        };

        // Recurring callback is special in that it will propagate the cancelSeries flag to true or false depending
        // on the button that is selected. Positive Button - "Specific Occurrence", Negative Button - "Cancel", Neutral Button - "All Future Transfer"
        b_2<ResultDialog.ButtonResult> recurringDialogCallback = (ResultDialog.ButtonResult result) -> {
            final ScheduledTransaction transaction = (ScheduledTransaction) recurringDialog.getPayload();
            switch (result) {
                case POSITIVE:
                    cancelTransfer(transaction, false);
                    break;
                case NEUTRAL:
                    cancelTransfer(transaction, true);
                    break;
                case NEGATIVE:
                    break;
            }
        };

        b_2<ResultDialog.ButtonResult> seriesDialogCallback = (ResultDialog.ButtonResult result) -> {
            final ScheduledTransaction transaction = (ScheduledTransaction) seriesDialog.getPayload();
            switch (result) {
                case POSITIVE:
                    // Series cancellation passes true, the same flag the recurring dialog uses for
                    // its all-future choice.
                    cancelTransfer(transaction, true);
                    break;
                case NEUTRAL:
                    break;
                case NEGATIVE:
                    break;
            }
        };

        b_2<ResultDialog.ButtonResult> nextInstanceDialogCallback = (ResultDialog.ButtonResult result) -> {
            final ScheduledTransaction transaction = (ScheduledTransaction) nextInstanceDialog.getPayload();
            switch (result) {
                case POSITIVE:
                    // Next-instance cancellation passes false, matching the recurring dialog's
                    // specific-occurrence choice.
                    cancelTransfer(transaction, false);
                    break;
                case NEUTRAL:
                    break;
                case NEGATIVE:
                    break;
            }
        };

        // Each callback goes to its own dialog's observeResults(this) and reads only that dialog's
        // payload. onStart repeats this on every start, after the fields have been reassigned.
        oneTimeDialog.observeResults(this).c(oneTimeDialogCallback);
        recurringDialog.observeResults(this).c(recurringDialogCallback);
        seriesDialog.observeResults(this).c(seriesDialogCallback);
        nextInstanceDialog.observeResults(this).c(nextInstanceDialogCallback);
    }



    @Override
    public void onRequestResult(int requestCode, int responseCode, Bundle resultArgs) {
        super.onRequestResult(requestCode, responseCode, resultArgs);
        // The loading indicator is hidden for every request code, including codes this method does
        // not handle.
        hideLoading();

        String msg = resultArgs.getString("android.intent.extra.TEXT");
        switch (requestCode) {
            case 1: {
                // A 200 result reloads the adapter from the cached manifest and navigates to the
                // transfers target. A 201 result shows the returned text as an error, and other
                // codes only hide loading.
                if (responseCode == 200) {
                    this.adapter.setItems(App.instance.getConfig().getTransfers());
                    navigateTo(Navigation.NavigationTarget.TRANSFERS);
                } else if (responseCode == 201) {
                    showError(msg);
                }
                break;
            }
            case 3: {
                // A 200 result shows the text and refreshes, while a 201 result shows it as an
                // alert. SmartTransferFragment also reacts to this code after calling super.
                if (responseCode == 200) {
                    showMessage(msg);
                    refreshTransfers();
                } else if (responseCode == 201) {
                    showAlert(msg);
                }
                break;
            }
        }
    }

    public final void refreshTransfers() {
        // Unlike refreshSmartTransfers, this has no pending guard, so each call sends a new
        // TransfersCall.
        getCallManager().execute(new TransfersCalls());
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Codes 1 and 2 come from the create and review screens started here; any other code goes
        // to super.
        if (requestCode == 1 || requestCode == 2) {
            if (responseCode == -1) {
                String msg = data.getStringExtra("android.intent.extra.TEXT");

                showMessage(msg);

                refreshTransfers();

                // onDataChanged runs after the refresh request. The message text comes from the
                // finished screen's result Intent.
                onDataChanged();
            }
        } else {
            super.onActivityResult(requestCode, responseCode, data);
        }
    }

    /**
     * Outcome of checkEligibility; the primary button maps each value to its own response.
     */
    public enum TransferEligibility {
        TRANSFERS_UNSUPPORTED,
        INSUFFICIENT_ELIGIBLE_ACCOUNTS,
        TRANSFERS_ELIGIBLE
    }

    public final TransferEligibility checkEligibility(boolean requireSameCustomer) {
        final AccountManifest config = App.instance.getConfig();

        final List<Account> filteredFromAccounts = config.getAccounts(AccountFilter.TRANSFER_FROM);
        final List<Account> filteredToAccounts = config.getAccounts(AccountFilter.TRANSFER_TO);

        // If either list is empty, no transfer can be formed at all.
        if (filteredFromAccounts.isEmpty() || filteredToAccounts.isEmpty()) {
            return TransferEligibility.TRANSFERS_UNSUPPORTED;
        }

        // A single from account equal to the single to account leaves nowhere else to send money.
        // Example: from=[A], to=[A] gives INSUFFICIENT_ELIGIBLE_ACCOUNTS, while from=[A], to=[B]
        // moves on to the next check.
        if (filteredFromAccounts.size() == 1
                && filteredToAccounts.size() == 1
                && (filteredFromAccounts.get(0)).equals(filteredToAccounts.get(0))) {

            return TransferEligibility.INSUFFICIENT_ELIGIBLE_ACCOUNTS;
        }

        // Searches for any from/to pair that shares customerId but differs in accountId, and stops
        // at the first hit. Example: from=[A of customer 1], to=[B of customer 2] finds nothing
        // and returns INSUFFICIENT_ELIGIBLE_ACCOUNTS; adding C of customer 1 to the to list makes
        // it eligible.
        if (requireSameCustomer) {
            boolean eligibleForTransfers = false;
            for (Account fromAccount : filteredFromAccounts) {
                for (Account toAccount : filteredToAccounts) {
                    if (fromAccount.customerId.equals(toAccount.customerId)
                            && !fromAccount.accountId.equals(toAccount.accountId)) {
                        eligibleForTransfers = true;
                        break;
                    }
                }

                // Also leaves the outer loop once the inner loop has found a pair.
                if (eligibleForTransfers) {
                    break;
                }
            }

            if (!eligibleForTransfers) {
                // No two different accounts of the same customer, so not eligible for transfers.
                return TransferEligibility.INSUFFICIENT_ELIGIBLE_ACCOUNTS;
            }
        }

        // Otherwise eligible
        return TransferEligibility.TRANSFERS_ELIGIBLE;
    }
}
