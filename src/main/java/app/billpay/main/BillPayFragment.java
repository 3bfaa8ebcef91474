/*
 * Bill-pay screen with a payees tab and a history tab, both filled from the bill-pay repository in
 * the app config. Swipe-to-refresh and returns from the SSO screen dispatch a network refresh. The
 * lists themselves are reloaded only by refreshHistory and refreshPayees, and only when the
 * config's lastUpdated stamp is newer than lastRefreshTime. The add and payee buttons launch child
 * screens with request codes 1, 2 and 3, and their results come back through handleResult and
 * onActivityResult. A cancelable history row can be cancelled through a confirmation dialog that
 * is created in onStart, and its result leads to deletePayment.
 */
package app.billpay.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.billpay.activity.BillPayCreateActivity;
import com.dortevik.app.billpay.activity.BillPayReviewActivity;
import com.dortevik.app.sso.SsoWebViewActivity;
import com.dortevik.app.web.ExternalUrlActivity;

import app.core.domain.banking.support.view.utils.Analytics;
import app.core.model.account.Account;
import client.core.data.model.billpay.Transfer;
import app.bank.data.model.navigation.Navigation;
import billpay.adapters.PayeeListAdapter;
import billpay.adapters.TransferListAdapter;
import app.service.request.BillPayCalls;
import app.service.request.BillPayNavigationAction;
import app.service.request.DeletePaymentAction2;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.dialog.ResultDialog;
import app.list.BaseListFragment;
import app.list.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * ContainerFragment for showing billpay activity.
 */
public class BillPayFragment extends BaseListFragment {
    public static final String TAG = BillPayFragment.class.getCanonicalName();

    public TransferListAdapter historyAdapter;// TransferListAdapter adapter for listing history list data
    public PayeeListAdapter    payeeAdapter;  // PayeeListAdapter adapter for listing payee list data
    public ResultDialog confirmDialog;        // Confirmation dialog for payment cancellations

    /**
     * Starting at Long.MIN_VALUE makes the first refreshIfChanged call load both lists for any
     * other stamp. For example, a stamp of 0 is greater, so both lists fill and the field becomes
     * 0.
     */
    public long lastRefreshTime = Long.MIN_VALUE; // The last refresh time used to determine if list updates should occur.

    public final ButtonStyler imageButtonHelper = new ButtonStyler(); // Shared button style helper for main screens

    @Override
    public String getTitle() {
        return AppStrings.instance.getString(R.string.alias_dashboard_screentitlebillpay_txt);
    }

    @Override
    public void initAdapters() {
        // Both adapters start empty and are filled later by refreshHistory and refreshPayees.
        payeeAdapter = new PayeeListAdapter(new ArrayList<Account>());
        historyAdapter = new TransferListAdapter(new ArrayList<Transfer>());

        // Set long click listeners for the history adapter
        historyAdapter.longClickListener = (menu, list, position) -> {
            // The menu is rebuilt on each long press. Details is always added, and a cancel item
            // is added only when the transfer is cancelable.
            menu.getMenu()
                    .add(AppStrings.instance.getString(R.string.alias_history_item_action_details_txt))
                    .setOnMenuItemClickListener(item -> {

                        // Launch the detail activity
                        final Transfer transfer = (Transfer) list.get(position);
                        final Intent intent = new Intent(getActivity(), BillPayReviewActivity.class);
                        intent.putExtra("com.dortevik.extra.PAYMENT", transfer);
                        // Request code 2 comes back in onActivityResult case 2, which shows the
                        // returned text and reloads the lists if the stamp moved.
                        startActivityForResult(intent, 2);
                        return true;
                    });

            if (((Transfer) list.get(position)).isCancelable()) {
                menu.getMenu()
                        .add(AppStrings.instance.getString(R.string.alias_history_item_action_cancel_payment_txt))
                        .setOnMenuItemClickListener(item -> {

                            // Launch the confirmation dialog
                            confirmDialog.setSerializablePayload(list.get(position));
                            // This relies on onStart having assigned confirmDialog. The payload
                            // set above is how the chosen transfer reaches the result subscriber
                            // registered there.
                            confirmDialog.showOnce(getFragmentManager());

                            return true;
                        });
            }

            menu.show();
        };

        // Set up the click listeners for the history adapter
        historyAdapter.clickListener = (list, position) -> {
            final Transfer transfer = (Transfer) list.get(position);
            final Intent intent = new Intent(getActivity(), BillPayReviewActivity.class);
            intent.putExtra("com.dortevik.extra.PAYMENT", transfer);
            // A plain tap opens the same review screen with the same request code as the Details
            // menu item.
            startActivityForResult(intent, 2);
        };
    }

    @Override
    public void setupTabs() {
        // Swipe down refresh listener
        final SwipeRefreshLayout.OnRefreshListener onRefreshListener =
                this::requestRefresh;

        // Add the payees tab
        if (AppStrings.instance
                .getBoolean(R.string.alias_createpayee_billpay_enabled, true)) {
            // The payees tab is added only when this flag is true, and the flag counts as true
            // when it is unset. setupPayeeButton checks the same flag for the in-app payee button.
            final TabPage payeesTab =
                    new TabPage<>(AppStrings.instance
                            .getString(R.string.alias_billpay_payees_tab_title_txt),
                            payeeAdapter);
            payeesTab.refreshListener = onRefreshListener;
            addTab(payeesTab);
        }

        // Add the history tab
        final TabPage historyTab = new TabPage<>(
                AppStrings.instance.getString(R.string.alias_billpay_history_tab_title_txt), historyAdapter);
        historyTab.refreshListener = onRefreshListener;
        // The history tab is always added, after payees, so it is the second tab when both exist.
        addTab(historyTab);
    }

    /**
     * Checks if the billpay configuration has changed
     */
    public final void refreshIfChanged() {

        // If submitting, request a full refresh
        if (App.instance.getConfig().billPay.submitting) {
            // While a submission is in progress, a network refresh is dispatched and
            // lastRefreshTime stays the same. A later call with submitting false therefore still
            // compares against the old stamp.
            requestRefresh();
        } else if (App.instance.getConfig().billPay.lastUpdated > lastRefreshTime) {

            // Has changed, so update
            lastRefreshTime = App.instance.getConfig().billPay.lastUpdated;
            // Both lists are reloaded from the repository's cached data, and no network call is
            // made here.
            refreshHistory();
            refreshPayees();
        }
    }

    /**
     * Updates the records in the history list
     */
    public void refreshHistory() {
        final List<Transfer> list = App.instance.getConfig().billPay.repository.getPayments();
        historyAdapter.setItems(list);
    }

    /**
     * Updates the records in the payees list
     */
    public void refreshPayees() {
        final List<Account> list = App.instance.getConfig().billPay.repository.getPayees();
        payeeAdapter.setItems(list);
    }

    @Override
    public void setupAddButton(final ImageButton button) {

        // Set the shared button style for main screens
        imageButtonHelper.applyImage(button,
                imageButtonHelper
                        .resources
                        .getString(R.string.alias_add_new_bill_pay_button_img));
        button.setContentDescription(AppStrings.instance.getString(R.string.alias_oldbillpay_largebuttonone_accessibility_txt));

        // Launch the billpayCreateActivity
        button.setOnClickListener(
                (final View v) -> {

                    // The event is tracked on every tap, even when one of the checks below blocks
                    // the create screen.
                    Analytics.getInstance().trackEvent(1038);

                    // The checks run in order: eligible accounts first, then payees. The create
                    // screen opens with request code 1 only when both are non-empty, and the raw
                    // List cast lets the account list be passed as the repository expects.
                    if (App.instance.getConfig().billPay.repository
                            .getEligibleAccounts((List) App.instance.getConfig().getAccountData().accounts).isEmpty()) {
                        showSuccess(AppStrings.instance
                                .getString(R.string.alias_billpay_erroraccounteligibility_txt));
                    } else if (App.instance.getConfig().billPay.repository
                            .getPayees().isEmpty()) {
                        showSuccess(AppStrings.instance
                                .getString(R.string.alias_billpay_errornopayees_txt));
                    } else {

                        // Can launch the create activity
                        startActivityForResult(new Intent(getActivity(), BillPayCreateActivity.class), 1);
                    }
                });

    }

    @Override
    public void setupPayeeButton(final ImageButton button) {
        // There are three outcomes: in-app payee creation when creation is enabled, otherwise the
        // SSO payee page when that flag is set, otherwise the button is hidden. Both flags default
        // to true when unset.
        if (AppStrings.instance
                .getBoolean(R.string.alias_createpayee_billpay_enabled, true)) {
            // Set the shared button style for main screens
            imageButtonHelper.applyImage(button,
                    imageButtonHelper
                            .resources
                            .getString(R.string.alias_add_new_bill_payee_button_img));
            button.setContentDescription(AppStrings.instance.getString(R.string.alias_oldbillpay_largebuttontwo_accessibility_txt));
            // Launch the payee creation screen
            button.setOnClickListener(
                    (final View v) -> {

                        Analytics.getInstance().trackEvent(1776);
                        // Navigation is done by dispatching an action, not by starting an activity
                        // directly.
                        getCallDispatcher().dispatch(new BillPayNavigationAction("BILLPAY"));

                    });
        } else if (AppStrings.instance.getBoolean(R.string.alias_is_billpay_payees_sso_enabled, true)) {
            imageButtonHelper.applyImage(button,
                    imageButtonHelper
                            .resources
                            .getString(R.string.alias_add_new_bill_payee_button_img));
            button.setContentDescription(AppStrings.instance.getString(R.string.alias_oldbillpay_largebuttontwo_accessibility_txt));
            // Request code 3 makes onActivityResult dispatch a refresh when the SSO screen closes,
            // whatever its result code.
            button.setOnClickListener(view -> startActivityForResult(SsoWebViewActivity.createIntent(R.string.alias_is_billpay_payees_sso_enabled, "BILLPAY_PAYEES_SSO"), 3));
        } else {
            // This branch is reached only when both flags are false.
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleResult(final int requestCode, final int resultCode,
                                      final Bundle extras) {
        super.handleResult(requestCode, resultCode, extras);

        // The refresh spinner and progress indicator are cleared for every request code before the
        // switch.
        stopRefreshing();
        dismissProgress();

        switch (requestCode) {

            case 1:

                // Was successful
                if (resultCode == 200) {
                    // The stamp is updated before reloading, so the next refreshIfChanged, for
                    // example in onResume, does not reload the same data again.
                    lastRefreshTime = App.instance.getConfig().billPay.lastUpdated;

                    refreshHistory();
                    refreshPayees();
                    notifyUpdated(Navigation.NavigationTarget.BILL_PAY);

                } else if (resultCode == 201) {
                    // For results 201 in this method, extras must be non-null and carry the
                    // message in EXTRA_TEXT.
                    showErrorDialog(extras.getString(Intent.EXTRA_TEXT));
                }
                break;

            case 3:

                if (resultCode == 200) {

                    // A network refresh is dispatched, and then the success text from the SSO
                    // result is shown.
                    requestRefresh();
                    showSuccess(extras.getString(Intent.EXTRA_TEXT)); // -- only on SSO request
                    break;

                } else if (resultCode == 201) {
                    showError(extras.getString(Intent.EXTRA_TEXT));
                }

                break;

            case 4:

                // Case 4 is handled only here, not in onActivityResult.
                if (resultCode == 200) {
                    // The bank's page where payees are added; the lists reload when it closes
                    // (request code 3).
                    final Intent intent = new Intent(getActivity(), ExternalUrlActivity.class);
                    intent.putExtra("com.dortevik.extra.TYPE_CODE", "BILLPAY");
                    intent.putExtra("com.dortevik.extra.SCREEN_TITLE", getTitle());
                    startActivityForResult(intent, 3);
                    break;
                } else if (resultCode == 201) {
                    showError(extras.getString(Intent.EXTRA_TEXT));
                }
                break;
        }
    }

    /**
     * Makes bill pay list refresh request
     */
    public void requestRefresh() {
        // This method only dispatches the calls. The adapters change only when refreshIfChanged or
        // handleResult reloads them from the repository.
        getCallDispatcher().dispatch(new BillPayCalls());
    }

    /**
     * Deletes historical transfer entry
     */
    public void deletePayment(final Transfer transfer) {
        // Only the transfer's id is passed to the delete action.
        final DeletePaymentAction2 action = new DeletePaymentAction2(transfer.getId(), false);
        getCallDispatcher().dispatch(action);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Codes 1, 2 and 3 are handled here, and any other code goes to the superclass. This is
        // separate from the handling in handleResult.
        switch (requestCode) {

            case 3:
                // Request a refresh after the SSO screen
                requestRefresh();
                break;

            case 1:
                // Result 1 carries its text as a serializable extra cast to String, so data must
                // be non-null in that case.
                if (resultCode == 1) {
                    showSuccess(
                            (String) data
                                    .getSerializableExtra("com.dortevik.extra.RESULT_TEXT"));
                }
                break;

            // See if the user made any changes on the billpay detail screen
            case 2:
                if (resultCode == 200) {
                    showSuccess(
                            data.getStringExtra(Intent.EXTRA_TEXT));

                    // After the message is shown, the lists reload only if the config stamp has
                    // moved past lastRefreshTime.
                    refreshIfChanged();
                } else if (resultCode == 201) {
                    showError(
                            data.getStringExtra(Intent.EXTRA_TEXT));
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // See if any changes have been made
        refreshIfChanged();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog is looked up or created under a fixed tag in the fragment manager on each
        // start, before any cancel menu item can use it.
        confirmDialog = ResultDialog.getOrCreate(getFragmentManager(),
                "dialog_confirm_delete", Analytics.createDeletePaymentDialog());

        confirmDialog.observeResults(this).subscribe(result -> {
            // The payload is the transfer stored when cancel was chosen. Only the result whose
            // ordinal is 0 deletes it, and all other results are ignored.
            final Transfer transfer = (Transfer) confirmDialog.getPayload();

            // First result is the confirmation
            if (result.ordinal() == 0) {

                // Delete the payment
                deletePayment(transfer);
            }
        });
    }

    @Override
    public int getButtonImage() {
        // The method returns a string resource id that names the button image, not a drawable id.
        return R.string.alias_background_bill_pay_button_img;
    }

}
