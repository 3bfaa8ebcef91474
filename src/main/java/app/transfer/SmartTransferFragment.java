/*
 * Extends the transfer screen with a second tab listing smart transfers, adding its own handling
 * before or after delegating to the parent's hooks. Taps and the details menu item open the review
 * screen with activity request code 4, and the secondary button opens the create screen with code
 * 3 once enough accounts qualify. The cancel menu item raises a confirm dialog whose positive
 * answer sends a DeleteSmartTransferCall. Refreshes go through refreshSmartTransfers, which uses
 * refreshPending to keep only one SmartTransfersCall outstanding. dialogHost is assigned only in
 * onActivityCreated, so the cancel item needs that to have run first.
 */
package app.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.transfer.smart.activity.SmartTransferCreateActivity;
import com.dortevik.app.transfer.smart.activity.SmartTransferReviewActivity;

import app.data.manifest.AccountManifest;
import app.dialog.DialogBuilder;
import app.dialog.DialogController;
import app.dialog.FragmentDialogController;
import app.dialog.ResultDialog;
import app.dialog.ResultDialogController;
import app.core.model.account.Account;
import app.data.model.account.AccountFilter;
import app.ledger.scheduled.model.ScheduleEntry;
import app.core.domain.banking.support.view.utils.Analytics;
import app.list.tab.TabPage;
import app.service.request.DeleteSmartTransferCall;
import app.service.request.SmartTransfersCall;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.transfer.smart.history.SmartTransferHistoryAdapter;

import j.o.d_2;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartTransferFragment extends TransferFragment {

    /**
     * Set when a SmartTransfersCall is sent and cleared only when onRequestResult sees request
     * code 4; while it is set, further refresh requests are dropped.
     */
    public boolean refreshPending;
    public SmartTransferHistoryAdapter smartTransferAdapter;
    public ResultDialogController<DeleteConfirmAction, SmartTransferFragment> dialogHost;

    @Override
    public void createAdapters() {
        super.createAdapters();
        // super runs first so the parent's transfer adapter exists, because the parent's
        // createTabs uses it for the first tab.
        this.smartTransferAdapter = new SmartTransferHistoryAdapter(new ArrayList());
        this.smartTransferAdapter.onItemClickListener = (historyList, position) -> {
            ScheduleEntry item = (ScheduleEntry) historyList.get(position);
            Intent intent = new Intent(getActivity(), SmartTransferReviewActivity.class);
            intent.putExtra("com.dortevik.intent.extra.SMART_TRANSFER", item);
            startActivityForResult(intent, 4);
        };

        // The long-press menu's first item repeats the tap action. The second asks for deletion
        // through dialogHost and carries the pressed entry as the dialog payload.
        this.smartTransferAdapter.onItemLongPressListener = (popupMenu, historyList, position) -> {
            popupMenu.getMenu().add(AppStrings.StringResources.getString(R.string.alias_history_item_action_details_txt)).setOnMenuItemClickListener(item -> {
                ScheduleEntry entry = (ScheduleEntry) historyList.get(position);
                Intent intent = new Intent(getActivity(), SmartTransferReviewActivity.class);
                intent.putExtra("com.dortevik.intent.extra.SMART_TRANSFER", entry);
                startActivityForResult(intent, 4);
                return true;
            });

            popupMenu.getMenu().add(AppStrings.StringResources.getString(R.string.alias_history_item_action_cancel_payment_txt)).setOnMenuItemClickListener(item -> {
                Analytics.getInstance().logEvent(2143);
                // The entry travels with the dialog and comes back as the third argument of
                // ConfirmDeleteObserver.a, so the observer needs no reference to this list.
                dialogHost.showDialogWithPayload(DeleteConfirmAction.CONFIRM_DELETE, new ConfirmDeleteObserver(), (ScheduleEntry) historyList.get(position));
                return true;
            });
            popupMenu.show();
        };
    }

    @Override
    public void createTabs() {
        // super adds the plain transfer tab first, so the smart transfer tab always comes after
        // it.
        super.createTabs();
        TabPage tabPage = new TabPage<>(AppStrings.StringResources.getString(R.string.alias_transfers_smart_transfers_tab_txt), smartTransferAdapter);
        tabPage.refreshAction = () -> refreshSmartTransfers();
        addTab(tabPage);
    }

    @Override
    public void setupSecondaryButton(ImageButton btn) {
        ButtonStyler buttonStyler = new ButtonStyler();
        buttonStyler.apply(btn, buttonStyler.resources.getString(R.string.alias_transfers_create_smart_transfer_button_img));

        btn.setContentDescription(
                AppStrings.StringResources.getString(R.string.alias_transfers_largebuttontwo_accessibility_txt)
        );

        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(view -> {
            Analytics.getInstance().logEvent(2141);

            // Pre-check
            List<Account> filteredFromAccounts = App.instance.getConfig().getAccounts(AccountFilter.SMART_TRANSFER);
            // At least two accounts must pass the SMART_TRANSFER filter. With zero or one, the
            // create screen is never opened and only a message is shown.
            if (filteredFromAccounts.size() < 2) {
                showMessage(AppStrings.StringResources.getString(R.string.alias_smarttransfers_errormultipleaccountsrequired_txt));
            } else {
                startActivityForResult(new Intent(getActivity(), SmartTransferCreateActivity.class), 3);
            }
        });
    }

    @Override
    public void applyAccountData(AccountManifest data) {
        super.applyAccountData(data);
        // A stale smart-transfer state triggers a network refresh. Otherwise cached items are
        // copied in only when needsItems() is true, and they are read from App.instance's config
        // rather than from the data argument.
        if (data.smartTransferState.stale) {
            refreshSmartTransfers();
        } else if (this.smartTransferAdapter.needsItems()) {
            this.smartTransferAdapter.setItems(App.instance.getConfig().smartTransferState.data.items);
        }
    }

    @Override
    public void onRequestResult(int requestCode, int responseCode, Bundle arguments) {
        // super also handles request code 3, so a 200 result there also shows the message and
        // refreshes the transfer list before this method does the same for smart transfers. super
        // also hides the loading indicator.
        super.onRequestResult(requestCode, responseCode, arguments);
        String msg = arguments.getString("android.intent.extra.TEXT");

        if (requestCode == 3) {
            if (responseCode == 200) {
                showMessage(msg);
                refreshSmartTransfers();
            } else if (responseCode == 201) {
                showAlert(msg);
            }
        } else if (requestCode == 4) {
            // The flag is cleared before the response is checked, so the next
            // refreshSmartTransfers call can proceed even after a 201 result.
            this.refreshPending = false;

            if (responseCode == 200) {
                this.smartTransferAdapter.setItems(App.instance.getConfig().smartTransferState.data.items);
            } else if (responseCode == 201) {
                showError(msg);
            }
        }
    }

    public final void refreshSmartTransfers() {
        // Example: two refresh actions in quick succession send one SmartTransfersCall; the second
        // is ignored until request code 4 clears the flag.
        if (refreshPending) {
            return;
        }

        this.refreshPending = true;

        getCallManager().execute(new SmartTransfersCall());
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        this.dialogHost = FragmentDialogController.attachTo(this);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Codes 3 and 4 belong to the create and review screens started here; any other code,
        // including the parent's 1 and 2, goes to super.
        if (requestCode == 3 || requestCode == 4) {
            // -1 is Activity.RESULT_OK; any other result leaves the list untouched.
            if (responseCode == -1) {
                String msg = data.getStringExtra("android.intent.extra.TEXT");
                showMessage(msg);

                refreshSmartTransfers();
            }
        } else {
            super.onActivityResult(requestCode, responseCode, data);
        }
    }

    /**
     * Being static, it holds no reference to an outer fragment; the fragment and the entry arrive
     * as arguments with each result. Only POSITIVE sends the delete, and every other button does
     * nothing.
     */
    public static final class ConfirmDeleteObserver
            implements d_2<ResultDialog.ButtonResult, SmartTransferFragment, ScheduleEntry> {
        @Override
        public void a(ResultDialog.ButtonResult buttonResult, SmartTransferFragment smartTransferFragment, ScheduleEntry scheduleEntry) {
            switch (buttonResult) {
                case POSITIVE: {
                    sendDeleteAction(smartTransferFragment, scheduleEntry);
                    break;
                }
            }
        }
    }

    public static void sendDeleteAction(SmartTransferFragment smartTransferFragment, ScheduleEntry scheduleEntry) {
        // The delete request identifies the smart transfer by the entry's id alone.
        smartTransferFragment.getCallManager().execute(new DeleteSmartTransferCall(scheduleEntry.id));
    }

    public enum DeleteConfirmAction implements DialogController.ConfigProvider {
        /**
         * The only config, a confirm/cancel dialog that is built fresh on each getConfig() call.
         */
        CONFIRM_DELETE {
            @Override
            public DialogBuilder getConfig() {
                DialogBuilder dialogBuilder = new DialogBuilder();
                dialogBuilder.dismissOnFinish = true;
                StringUtils.setDialogTexts(
                        dialogBuilder,
                        R.string.alias_smarttransfers_confirm_delete_dialog_message_txt,
                        R.string.alias_global_usermsgbuttonconfirm_txt,
                        R.string.alias_global_usermsgbuttoncancel_txt);

                return dialogBuilder;
            }
        };
    }

}
