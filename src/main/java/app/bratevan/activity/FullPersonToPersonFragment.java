/*
 * Shows a two-tab list screen for person-to-person payments: payees and payment history, both
 * filled from the lists held in the app config's p2pData. Row popup menus open payment review,
 * confirm-and-cancel, confirm-and-delete, or a create screen with a send (0) or receive (1)
 * transaction type. The two large buttons start the same create screen once the user has an
 * eligible account. The confirmation dialogs are built in onStart, and their confirm result sends
 * the cancel or delete service call. A refreshPending flag is set by requestRefresh and cleared
 * when request type 1 completes or when any activity result arrives. onResume only refreshes while
 * that flag is clear.
 */
package app.bratevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.bratevan.activity.FullPersonToPersonCreatePaymentActivity;
import com.dortevik.app.bratevan.activity.FullPersonToPersonReviewPaymentActivity;

import app.common.dialog.text.DialogTexts;
import app.banking.service.ScreenButtons;
import app.mobile.common.request.CancelPaymentCall;
import app.mobile.common.request.DeletePayeeCall;
import app.service.request.FullPersonToPersonCalls;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.data.model.account.AccountFilter;
import app.bank.data.model.navigation.Navigation;
import app.mobile.data.model.p2p.Payee;
import app.mobile.data.model.p2p.Payment;
import shared.app.model.domain.p2p.TransferMethod;
import app.core.domain.banking.support.view.utils.Analytics;
import app.base.fragment.BaseActivity;
import app.mobile.feature.bratevan.adapter.HistoryAdapter;
import app.mobile.feature.bratevan.adapter.PayeeAdapter;
import app.mobile.feature.bratevan.adapter.RequestHistoryAdapter;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.list.BaseListFragment;
import app.list.tab.TabPage;

import java.util.ArrayList;

public class FullPersonToPersonFragment extends BaseListFragment implements ScreenButtons {

    public static final String TAG = FullPersonToPersonFragment.class.getCanonicalName();

    public PayeeAdapter payeeAdapter;
    /**
     * Assigned in setupAdapters, which must run before setupFilterButtons, because the tabs are
     * built with whatever adapter instance is stored here at that time.
     */
    public HistoryAdapter historyAdapter;
    /**
     * Null until onStart builds them, so the menu and button listeners that show or subscribe to
     * these dialogs depend on onStart having run.
     */
    public ResultDialog cancelPaymentDialog;
    public ResultDialog deletePayeeDialog;
    public final ButtonStyler buttonStyler = new ButtonStyler();
    public ResultDialog eligibilityDialog;
    /**
     * Set by requestRefresh and cleared by request type 1 completing or by onActivityResult. While
     * it is true, onResume does not start another refresh.
     */
    public boolean refreshPending;


    @Override
    public String getScreenTitle() {

        return AppStrings.INSTANCE.getString(R.string.alias_dashboard_screentitlefullp2p_txt);
    }

    @Override
    public void setupAdapters() {

        // The same feature flag also decides whether the Receive menu item and the request button
        // appear.
        if (AppStrings.INSTANCE.getBoolean(R.string.alias_is_full_p2p_request_enabled)) {
            this.historyAdapter = new RequestHistoryAdapter(new ArrayList<>(0));
        } else {
            this.historyAdapter = new HistoryAdapter(new ArrayList<>(0));
        }
        // Builds each history row's popup menu when it opens: Details is always added and Cancel
        // only for cancelable payments. The row's payment is looked up again by position inside
        // each click handler.
        this.historyAdapter.menuListener = (popupMenu, histList, position) -> {

            /*
             *
             * Details Menu
             *
             */
            MenuItem.OnMenuItemClickListener mi = menuItem -> {

                reviewPayment(histList.get(position));
                return true;
            };

            popupMenu.getMenu().add(AppStrings.INSTANCE.getString(R.string.alias_history_item_action_details_txt)).setOnMenuItemClickListener(mi);


            /*
             *
             * Cancel Menu (optional)
             *
             */
            final Payment payment = histList.get(position);

            if (payment.cancelable) {

                mi = menuItem -> {

                    // Analytics.
                    Analytics.getInstance().track(1818);

                    // The payment is stored as the dialog payload so the result handler set up in
                    // onStart can read it back. The cancel call is sent only after the user
                    // confirms.
                    cancelPaymentDialog.setSerializablePayload(histList.get(position));
                    cancelPaymentDialog.showOnce(getFragmentManager());

                    return true;
                };

                popupMenu.getMenu().add(AppStrings.INSTANCE.getString(R.string.alias_history_item_action_cancel_payment_txt)).setOnMenuItemClickListener(mi);
            }

            // Display the Popup Menu.
            popupMenu.show();
        };

        // A plain row tap opens the same review screen as the Details menu item.
        this.historyAdapter.itemClickListener = (list, position) -> reviewPayment(list.get(position));

        this.payeeAdapter = new PayeeAdapter(new ArrayList<>(0));
        this.payeeAdapter.menuListener = (popupMenu, payeeList, position) -> {

            /*
             *
             * Delete Menu
             *
             */
            MenuItem.OnMenuItemClickListener mi = menuItem -> {

                // As with cancel, the payee travels as the dialog payload, and deletePayee runs
                // only on confirmation.
                deletePayeeDialog.setSerializablePayload(payeeList.get(position));
                deletePayeeDialog.showOnce(getFragmentManager());

                return true;
            };

            popupMenu.getMenu().add(AppStrings.INSTANCE.getString(R.string.alias_history_item_action_delete_payee_txt)).setOnMenuItemClickListener(mi);


            /*
             *
             * "Send/Receive" Menu
             *
             */
            mi = menuItem -> {

                // The item id is 0 for Send and 1 for Receive, as added below. The ids match the
                // transaction types that the create button (0) and request button (1) pass.
                int id = menuItem.getItemId();
                final Payee payee = payeeList.get(position);

                // Analytics.
                Analytics.getInstance().track(1812);

                // Goto the Create Payment screen; the menu item id is passed as the transaction type.
                final Intent createPaymentIntent = new Intent(getActivity(), FullPersonToPersonCreatePaymentActivity.class);
                createPaymentIntent.putExtra("com.dortevik.extra.PAYEE", payee);
                createPaymentIntent.putExtra("com.dortevik.extra.TRANSACTION_TYPE", id);

                // Request code 103 is shared by every create and review screen started from this
                // fragment.
                startActivityForResult(createPaymentIntent, 103);
                return true;
            };

            popupMenu.getMenu().add(0, 0, 0, AppStrings.INSTANCE.getString(R.string.alias_full_p2p_transaction_type_dialog_send_txt)).setOnMenuItemClickListener(mi);

            if (AppStrings.INSTANCE.getBoolean(R.string.alias_is_full_p2p_request_enabled)) {
                // Receive is only offered when the request feature flag is on, so with it off
                // every payee menu starts a send.
                popupMenu.getMenu().add(0, 1, 0, AppStrings.INSTANCE.getString(R.string.alias_full_p2p_transaction_type_dialog_receive_txt)).setOnMenuItemClickListener(mi);
            }

            // Display the Popup Menu.
            popupMenu.show();
        };
    }

    @Override
    public void setupFilterButtons() {

        // Setup Tab Pages.
        final TabPage payeesTab = new TabPage<>(AppStrings.INSTANCE.getString(R.string.alias_bratevan_filterpayeesbutton_txt), payeeAdapter);
        // The payees tab is added before the history tab. Clicking either tab sends a fresh
        // refresh call rather than only switching lists.
        addTab(payeesTab);
        payeesTab.onClick = this::requestRefresh;

        final TabPage historyTab = new TabPage<>(AppStrings.INSTANCE.getString(R.string.alias_bratevan_filterhistorybutton_txt), historyAdapter);
        addTab(historyTab);
        historyTab.onClick = this::requestRefresh;
    }

    public void resumeRefresh() {

        // When the p2p data is loaded, dialog 104 is dismissed and a refresh is sent. Otherwise
        // the lists already stored in the config are shown without a service call.
        if (App.instance.getConfig().p2pData.loaded) {

            dismissDialog(104);

            requestRefresh();
        } else if (!App.instance.getConfig().p2pData.loaded) {

            // Load the lists that are already there.
            loadAllPayments();
        }
    }

    public void loadHistory() {

        // Adapters are filled straight from the config's lists, so anything that changes those
        // lists shows up on the next load.
        historyAdapter.setItems(App.instance.getConfig().p2pData.lists.getHistory());
    }

    public void loadPayees() {

        payeeAdapter.setItems(App.instance.getConfig().p2pData.lists.getPayees());
    }

    public void deletePayee(Payee payee) {

        // The payee is removed from the stored list before the delete call is sent. The adapter is
        // reloaded from that list.
        App.instance.getConfig().p2pData.lists.getPayees().remove(payee);
        loadPayees();
        getCallManager().send(new DeletePayeeCall(payee));
    }


    @Override
    public void setupRequestButton(ImageButton requestButton) {

        // With the request feature off, the button is hidden and gets no click listener.
        if (AppStrings.INSTANCE.getBoolean(R.string.alias_is_full_p2p_request_enabled)) {
            // Large Button Two.
            buttonStyler.style(requestButton, buttonStyler.context.getString(R.string.alias_bratevan_requestbutton_img));
            requestButton.setContentDescription(AppStrings.INSTANCE.getString(R.string.alias_bratevan_largebuttontwo_accessibility_txt));
            requestButton.setOnClickListener(view -> {

                // Analytics.
                Analytics.getInstance().track(3000);

                // Check if the user has accounts valid for receiving P2P.
                if (App.instance.getConfig().getAccountsByType(AccountFilter.PERSON_TO_PERSON_TO).isEmpty()) {
                    // With no account matching PERSON_TO_PERSON_TO, only the eligibility dialog is
                    // shown and no screen is started.
                    showEligibilityDialog();
                }

                // The user has accounts we can transfer to.
                else {

                    // Goto the Create Payment screen.
                    final Intent createPaymentIntent = new Intent(getActivity(), FullPersonToPersonCreatePaymentActivity.class);
                    // Type 1 is the same value the payee menu uses for Receive.
                    createPaymentIntent.putExtra("com.dortevik.extra.TRANSACTION_TYPE", 1);
                    startActivityForResult(createPaymentIntent, 103);
                }
            });
        } else {
            requestButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        // Cancel Payment dialog.
        final FragmentManager fm = getFragmentManager();
        final DialogBuilder cancelPaymentDialogBuilder = new DialogBuilder();
        cancelPaymentDialogBuilder.style = 1;
        cancelPaymentDialogBuilder.cancelable = false;

        DialogTexts.setConfirmTexts(cancelPaymentDialogBuilder, R.string.alias_bratevan_usrmsgconfirmcancel_txt,
                R.string.alias_global_usermsgbuttonconfirm_txt, R.string.alias_global_usermsgbuttoncancel_txt);

        // Each dialog is obtained with getOrCreate under a fixed tag in the fragment manager,
        // which is why this runs in onStart, where that manager is available.
        cancelPaymentDialog = ResultDialog.getOrCreate(fm, "payment_delete_confirm", cancelPaymentDialogBuilder);

        // Delete Payee dialog.
        final DialogBuilder deletePayeeDialogBuilder = new DialogBuilder();
        deletePayeeDialogBuilder.style = 1;
        deletePayeeDialogBuilder.cancelable = false;
        DialogTexts.setConfirmTexts(deletePayeeDialogBuilder, R.string.alias_full_p2p_user_msg_confirm_delete_payee_txt,
                R.string.alias_global_usermsgbuttonconfirm_txt, R.string.alias_global_usermsgbuttoncancel_txt);

        deletePayeeDialog = ResultDialog.getOrCreate(fm, "payee_delete_confirm", deletePayeeDialogBuilder);

        // Ineligible For Accounts dialog.
        final DialogBuilder eligibilityDialogBuilder = new DialogBuilder();
        eligibilityDialogBuilder.style = 1;
        eligibilityDialogBuilder.cancelable = true;
        eligibilityDialogBuilder.setMessage(R.string.alias_bratevan_erroraccounteligibility_txt);
        eligibilityDialogBuilder.setPositiveButton(R.string.alias_global_usermsgbuttonacknowledge_txt);

        eligibilityDialog = ResultDialog.getOrCreate(fm, "account_eligibility_dialog", eligibilityDialogBuilder);

        // Result ordinal 0 is the confirm button. It reads the payment stored when the menu item
        // was tapped and sends the cancel call, and every other ordinal does nothing.
        cancelPaymentDialog.observeResults(this).subscribe(result -> {

            switch (result.ordinal()) {
                case 0:
                    final Payment payment = (Payment) cancelPaymentDialog.getPayload();
                    getCallManager().send(new CancelPaymentCall(payment));
                    break;
                default:
                    break;
            }
        });

        deletePayeeDialog.observeResults(this).subscribe(result -> {

            switch (result.ordinal()) {
                case 0:
                    // On confirm, the stored payee is removed locally and the delete call is sent
                    // by deletePayee.
                    deletePayee((Payee) deletePayeeDialog.getPayload());
                    break;
                default:
                    break;
            }
        });

        // Labels the TransferMethod constants by ordinal: 0 gets the email text and 1 gets the
        // phone text, and any later constant is left unchanged.
        for (TransferMethod transferMethod : TransferMethod.values()) {
            switch (transferMethod.ordinal()) {
                case 0:
                    transferMethod.setLabel(AppStrings.INSTANCE.getString(R.string.alias_bratevan_transfermethodemail_txt));
                    break;

                case 1:
                    transferMethod.setLabel(AppStrings.INSTANCE.getString(R.string.alias_bratevan_transfermethodphone_txt));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setupCreateButton(ImageButton createButton) {

        // Large Button One.
        buttonStyler.style(createButton, buttonStyler.context.getString(R.string.alias_bratevan_createbutton_img));
        createButton.setContentDescription(AppStrings.INSTANCE.getString(R.string.alias_bratevan_largebuttonone_accessibility_txt));
        createButton.setOnClickListener(view -> {

            // Analytics.
            Analytics.getInstance().track(1813);

            // Check if the user has accounts valid for sending P2P.
            if (App.instance.getConfig().getAccountsByType(AccountFilter.PERSON_TO_PERSON_FROM).isEmpty()) {
                showEligibilityDialog();
            }

            // The user has accounts we can transfer from.
            else {

                // Goto the Create Payment activity.
                startActivityForResult(new Intent(getActivity(), FullPersonToPersonCreatePaymentActivity.class).putExtra("com.dortevik.extra.TRANSACTION_TYPE", 0), 103);
            }
        });
    }

    /**
     * Reads both lists from the config. No service call is made.
     */
    public void loadAllPayments() {

        // Load the history.
        loadHistory();

        // Load the payees.
        loadPayees();
    }

    public void requestRefresh() {

        // The flag is set before the call is sent, so an onResume that comes while the call is
        // outstanding won't send a second one.
        this.refreshPending = true;
        this.getCallManager().send(new FullPersonToPersonCalls());
    }

    public void showEligibilityDialog() {

        eligibilityDialog.showOnce(getFragmentManager());
    }

    /*
     *
     * Service Call Complete Handler
     */
    @Override
    public void onRequestCompleted(int requestType) {

        // Only request type 1 clears the pending flag, and other completed requests leave it as it
        // is.
        switch (requestType) {
            case 1:
                refreshPending = false;
                break;

            default:
                break;
        }
    }

    /*
     *
     * Activity Result Handler
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle bundle) {

        super.onActivityResult(requestCode, resultCode, bundle);

        // Every result refreshes the session and clears refreshPending, so the onResume that
        // follows runs resumeRefresh again.
        this.refreshSession();
        this.refreshPending = false;

        // Result 200 and 201 both read their message from the standard Intent.EXTRA_TEXT key. Case
        // 1 reloads the lists and notifies the FULL_P2P navigation target on 200, and shows a
        // snackbar on 201.
        switch (requestCode) {
            case 1:
                if (resultCode == 200) {
                    loadAllPayments();
                    notifyUpdated(Navigation.NavigationTarget.FULL_P2P);
                } else if (resultCode == 201) {
                    final String cancelMessage = bundle.getString("android.intent.extra.TEXT");
                    showSnackbarMessage(cancelMessage);
                }
                break;

            // For case 4, result 200 shows the returned text as an error message, dismisses dialog
            // 104 and sends a refresh, while 201 shows a sliding error.
            case 4:
                if (resultCode == 200) {
                final String errorString = bundle.getString("android.intent.extra.TEXT");
                    showErrorMessage(errorString);

                dismissDialog(104);

                requestRefresh();
            } else if (resultCode == 201) {
                final String cancelMessage = bundle.getString("android.intent.extra.TEXT");
                showSlidingError(cancelMessage);
            }
            break;

            // Case 3 matches case 4 for result 200, but on 201 it shows an error toast through the
            // hosting BaseActivity, so that activity must be a BaseActivity.
            case 3:
                if (resultCode == 200) {
                    final String errorString = bundle.getString("android.intent.extra.TEXT");
                    showErrorMessage(errorString);

                    dismissDialog(104);

                    requestRefresh();
                } else if (resultCode == 201) {
                    final String cancelMessage = bundle.getString("android.intent.extra.TEXT");
                    ((BaseActivity) getActivity()).showErrorToast(cancelMessage);
                }
                break;
            default:
                break;
        }
    }

    public final void reviewPayment(Payment payment) {


        // Analytics.
        Analytics.getInstance().track(1810);

        // Intent to Details.
        final Intent historyDetailsIntent = new Intent(getActivity(), FullPersonToPersonReviewPaymentActivity.class);

        // The payment is passed whole as an extra, so Payment must be a type Intent can carry.
        historyDetailsIntent.putExtra("com.dortevik.intent.extra.payment", payment);
        startActivityForResult(historyDetailsIntent, 103);

    }

    /*
     *
     * Fragment Life Cycle.
     */
    @Override
    public void onResume() {

        super.onResume();

        // When a refresh is still outstanding, resuming leaves the current lists alone until it
        // completes or an activity result clears the flag.
        if (!this.refreshPending) {
            this.resumeRefresh();
        }
    }

    @Override
    public int getBackgroundImageResId() {

        // Set the Background Image.
        return R.string.alias_background_full_p2p_button_img;
    }

}
