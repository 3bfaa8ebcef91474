package billpay.ipay;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.billpayipay.activity.BillPayIpayCreatePayment;
import com.dortevik.app.billpayipay.activity.BillPayIpayReviewPayee;
import com.dortevik.app.billpayipay.activity.BillPayIpayReviewPayment;

import app.core.domain.banking.support.view.utils.Analytics;
import app.banking.data.model.billpay.Payee;
import app.banking.data.model.billpay.Payment;
import app.bank.data.model.navigation.Navigation;
import app.banking.screens.ipay.adapters.PayeeManageAdapter;
import app.banking.screens.ipay.adapters.PaymentHistoryAdapter;
import app.banking.service.ScreenButtons;
import app.service.request.AddPayeeRequest;
import app.service.request.BillPayIpayCalls;
import app.banking.service.calls.DeletePayeeRequest;
import app.banking.service.calls.DeletePaymentRequest;
import app.service.request.PaymentReviewRequest;
import app.service.request.ReviewPayeeRequest;
import app.core.theme.drawables.ButtonStyler;
import app.core.service.strings.AppStrings;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.list.BaseListFragment;
import app.list.tab.TabPage;
import app.mobile.util.format.DateFormatter;
import app.common.dialog.text.DialogTexts;

import java.util.ArrayList;
import java.util.List;

/**
 * Ipay bill pay class.
 * -----------------------------------------------------------------------------
 */
public class BillPayIpayFragment extends BaseListFragment implements ScreenButtons {
    public static final String TAG =
            BillPayIpayFragment.class.getCanonicalName();
    //////////////////////////////////
    // Attributes
    //////////////////////////////////
    public final  ButtonStyler        buttonHelper;
    public PaymentHistoryAdapter paymentAdapter;
    public ResultDialog          deleteSingleDialog;
    public ResultDialog          deleteSeriesDialog;
    public ResultDialog          deleteNextDialog;
    public ResultDialog          deletePayeeDialog;
    public PayeeManageAdapter payeeAdapter;

    public BillPayIpayFragment() {
        DateFormatter.prepare();
        buttonHelper = new ButtonStyler();
    }

    //////////////////////////////////
    // Overrides
    //////////////////////////////////

    /**
     * Retrieves the title of the screen.
     */
    @Override
    public String getScreenTitle() {
        return AppStrings.instance.getString(R.string.alias_dashboard_screentitlebillpay_txt);
    }

    //////////////////////////////////
    // Sidebar Management
    //////////////////////////////////

    /**
     * Sets up the adapters that will display the payees and payments, together with
     * their click and menu listeners.
     */
    @Override
    public void setupAdapters() {
        // Both adapters start empty and are filled by refreshLists.
        payeeAdapter = new PayeeManageAdapter(
                new ArrayList());
        payeeAdapter.menuListener = (menu, items, position) -> {
            // The menu item reads items.get(position) when it is clicked, so the list must not
            // change while the menu is open.
            menu.getMenu().add(AppStrings.instance.getString(R.string.alias_history_item_action_details_txt))
                    .setOnMenuItemClickListener(item -> {
                        Payee selectedPayee = (Payee) items.get(position);

                        // Create an intent for the payee activity.
                        Intent intent = new Intent(getActivity(), BillPayIpayReviewPayee.class);
                        // Set the payee into the activity to display.
                        intent.putExtra("com.dortevik.extra.PAYEE", selectedPayee);

                        // Start the payee activity.
                        startActivityForResult(intent, 3);
                        return true;
                    });

            menu.getMenu().add(AppStrings.instance.getString(R.string.alias_history_item_action_delete_payee_txt))
                    .setOnMenuItemClickListener(item -> {

                        // The payee is stored on the dialog so that the deletePayeeDialog
                        // subscription in onStart can read it back from the payload.
                        deletePayeeDialog.setSerializablePayload(items.get(position));
                        deletePayeeDialog.showOnce(getFragmentManager());
                        return true;
                    });
            menu.show();
        };
        payeeAdapter.clickListener = (items, position) -> {
            Payee selectedPayee = (Payee) items.get(position);
            // A tap sends a review call, while the menu's details item opens the review screen
            // directly.
            getCallManager().execute(new ReviewPayeeRequest(selectedPayee));
        };

        paymentAdapter = new PaymentHistoryAdapter(new ArrayList());
        paymentAdapter.clickListener = (items, position) -> {
            Payment selectedPayment = (Payment) items.get(position);

            getCallManager().execute(new PaymentReviewRequest(selectedPayment));
        };
        paymentAdapter.menuListener = (menu, items, position) -> {
            menu.getMenu().add(AppStrings.instance.getString(R.string.alias_history_item_action_details_txt))
                    .setOnMenuItemClickListener(item -> {
                        Payment selectedPayment = (Payment) items.get(position);
                        getCallManager().execute(new PaymentReviewRequest(selectedPayment));
                        return true;
                    });
            // The cancel item is offered only for payments marked cancellable.
            if (((Payment) items.get(position)).cancellable) {
                menu.getMenu().add(AppStrings.instance.getString(R.string.alias_history_item_action_cancel_payment_txt))
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(
                                    MenuItem item) {
                                // A recurring payment that has a next payment gets a choice
                                // between next and all. Any other recurring payment gets the
                                // series dialog, and a one-off payment gets the single dialog.
                                if (((Payment) items.get(position)).recurring && ((Payment) items.get(position)).nextPayment) {
                                    deleteNextDialog.setSerializablePayload(items.get(position));
                                    deleteNextDialog.showOnce(getFragmentManager());
                                } else if (((Payment) items.get(position)).recurring) {
                                    deleteSeriesDialog.setSerializablePayload(items.get(position));
                                    deleteSeriesDialog.showOnce(getFragmentManager());
                                } else {
                                    deleteSingleDialog
                                            .setSerializablePayload(items.get(position));
                                    deleteSingleDialog.showOnce(getFragmentManager());
                                }
                                return true;
                            }
                        });
            }
            menu.show();
        };


    }

    /**
     * Adds all tabs to the sidebar.
     */
    @Override
    public void addSidebarButtons() {

        // Add the manage view to the sidebar.
        TabPage manageTab = new TabPage(
                AppStrings.instance.getString(R.string.alias_sidebar_billpayipaybutton_manage_payee_txt), payeeAdapter);
        // Both tabs reload all bill pay data when clicked.
        manageTab.onClick = this::openManageScreen;
        addTab(manageTab);

        // Add the history view to the sidebar.
        TabPage historyTab = new TabPage(
                AppStrings.instance.getString(R.string.alias_sidebar_billpaybutton_history_txt), paymentAdapter);
        historyTab.onClick = this::openManageScreen;
        addTab(historyTab);
    }

    /**
     * Reacts when the user clicks the add payment button.
     */
    public void onAddPaymentClicked() {
        // The event is logged before the checks, so it is counted even when the wizard does not
        // open.
        Analytics.getInstance().logEvent(2102);

        String errorMessage = null;
        // Check for eligible accounts before starting the wizard.
        if (App.instance.getConfig().billPay.data.eligibleAccounts.isEmpty()) {
            errorMessage = AppStrings.instance.getString(R.string.alias_billpay_erroraccounteligibility_txt);
        }
        // Check for payees before starting the payment wizard.
        else if (App.instance.getConfig().billPay.data.payees.isEmpty()) {
            errorMessage = AppStrings.instance.getString(R.string.alias_billpay_errornopayees_txt);
        } else {
            // Create a new intent for the screen.
            Intent intent = new Intent(getActivity(), BillPayIpayCreatePayment.class);

            // Open the pay bill screen for result.
            startActivityForResult(intent, 1);

            // The return skips the snackbar, which is reached only with an error message set.
            return;
        }

        showInfoSnackbar(errorMessage);
    }

    //////////////////////////////////
    // State Management
    //////////////////////////////////

    /**
     * Refreshes the lists from the stored bill pay data.
     */
    public void refreshLists() {
        // Obtain a reference to the payments.
        List payments = App.instance.getConfig().billPay.data.payments;

        // Prepare the data for the list adapter.
        paymentAdapter.setItems(payments);

        List payees = App.instance.getConfig().billPay.data.payees;
        payeeAdapter.setItems(payees);

        refreshViews();
    }

    /**
     * Reloads the bill pay data if a refresh is pending, otherwise refreshes the lists
     * once both of them are loaded.
     */
    public void refreshIfNeeded() {
        // If a refresh is pending, load the bill pay data again.
        if (App.instance.getConfig().billPay.refreshPending) {
            // A pending refresh takes priority, so the stored lists are reloaded instead of shown.
            openManageScreen();
        }
        // If we have all the info, fill the UI.
        else if (payeeAdapter.isLoaded() && paymentAdapter.isLoaded()) {
            refreshLists();
        }
    }

    /**
     * Style the add payment button to have custom styling.
     */
    @Override
    public void styleAddPaymentButton(ImageButton addButton) {
        buttonHelper.applyImage(addButton,
                buttonHelper.resources.getString(R.string.alias_add_new_billpayipay_button_img));

        addButton.setContentDescription(
                AppStrings.instance.getString(R.string.alias_ipay_largebuttonone_accessibility_txt));

        addButton.setOnClickListener(v -> onAddPaymentClicked());
    }

    /**
     * Style the add payee button to have custom styling.
     */
    @Override
    public void styleAddPayeeButton(ImageButton addButton) {
        buttonHelper.applyImage(addButton,
                buttonHelper.resources.getString(R.string.alias_add_new_billpayipayee_button_img));

        addButton.setContentDescription(
                AppStrings.instance.getString(R.string.alias_ipay_largebuttontwo_accessibility_txt));

        // Adding a payee starts a service call, not a local screen.
        addButton.setOnClickListener(v -> getCallManager().execute(new AddPayeeRequest()));
    }

    //////////////////////////////////
    // Observing
    //////////////////////////////////

    /**
     * Creates the delete dialogs, subscribes to their results and refreshes the lists
     * when the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();

        // All four dialogs and their subscriptions are set up again on every start. Each tag names
        // its own dialog for getOrCreate, so the tags must stay distinct.
        FragmentManager fm = getFragmentManager();

        DialogBuilder singleBuilder = new DialogBuilder();
        singleBuilder.cancelable = true;
        singleBuilder.type = 1;
        DialogTexts.apply(singleBuilder, R.string.alias_billpayipay_dialog_delete_payment_txt,
                R.string.alias_global_usermsgbuttonconfirm_txt, R.string.alias_global_usermsgbuttoncancel_txt);
        deleteSingleDialog = ResultDialog.getOrCreate(fm, "delete_single_dialog", singleBuilder);

        DialogBuilder seriesBuilder = new DialogBuilder();
        seriesBuilder.cancelable = true;
        seriesBuilder.type = 1;
        DialogTexts.apply(seriesBuilder, R.string.alias_billpayipay_dialog_delete_entire_series_only_txt,
                R.string.alias_global_usermsgbuttonconfirm_txt, R.string.alias_global_usermsgbuttoncancel_txt);
        deleteSeriesDialog = ResultDialog.getOrCreate(fm, "delete_series_dialog", seriesBuilder);

        DialogBuilder nextBuilder = new DialogBuilder();
        nextBuilder.cancelable = true;
        nextBuilder.type = 1;
        // This dialog's two results map to two different deletions below.
        DialogTexts.apply(nextBuilder, R.string.alias_billpayipay_dialog_delete_next_payment_only_txt,
                R.string.alias_billpayipay_dialog_all_label_txt, R.string.alias_billpayipay_dialog_next_label_txt);
        deleteNextDialog = ResultDialog.getOrCreate(fm, "delete_next_dialog", nextBuilder);

        DialogBuilder payeeBuilder = new DialogBuilder();
        payeeBuilder.cancelable = true;
        payeeBuilder.type = 1;
        DialogTexts.apply(payeeBuilder, R.string.alias_billpayipay_dialog_delete_payee_txt,
                R.string.alias_global_usermsgbuttonconfirm_txt, R.string.alias_global_usermsgbuttoncancel_txt);
        deletePayeeDialog = ResultDialog.getOrCreate(fm, "delete_payee_dialog", payeeBuilder);



        // Only ordinal 0 leads to a deletion. Any other result is ignored.
        deleteSingleDialog.observeResults(this).subscribe(x -> {
            Payment payment = (Payment) deleteSingleDialog.getPayload();
            switch (x.ordinal()) {
                case 0:
                    deleteSinglePayment(payment);
                    break;
            }
        });

        deleteSeriesDialog.observeResults(this).subscribe(x -> {
            Payment payment = (Payment) deleteSeriesDialog.getPayload();
            switch (x.ordinal()) {
                case 0:
                    // The series dialog sends the same request as the single dialog,
                    // DeletePaymentRequest with false.
                    deleteSinglePayment(payment);
                    break;
            }
        });

        deleteNextDialog.observeResults(this).subscribe(x -> {
            Payment payment = (Payment) deleteNextDialog.getPayload();
            switch (x.ordinal()) {
                case 0:
                    // Ordinal 0 sends DeletePaymentRequest with false, and ordinal 1 sends it with
                    // true.
                    deleteSinglePayment(payment);
                    break;
                case 1:
                    getCallManager().execute(new DeletePaymentRequest(true, payment));
                    break;
            }
        });

        deletePayeeDialog.observeResults(this).subscribe(x -> {
            Payee payee = (Payee) deletePayeeDialog.getPayload();
            switch (x.ordinal()) {
                case 0:
                    goDeletePayee(payee);
                    break;
            }
        });

        // Refresh the lists or trigger a load depending on what is needed.
        refreshIfNeeded();
    }

    ///////////////////////////////
    // Callbacks
    ///////////////////////////////

    /**
     * When a call returns with a result, handle it. This method will ensure
     * that the correct functionality is executed depending on the request that was
     * sent.
     *
     * @param requestCode
     * The requestCode of the original request that was sent.
     * @param resultCode
     * The resultCode to determine success.
     * @param data
     * The data that is returned with the result.
     */
    @Override
    public void handleResult(final int requestCode, int resultCode, Bundle data) {

        super.handleResult(requestCode, resultCode, data);

        // The views are refreshed for every result, whatever the request code.
        refreshViews();

        // Determine what to do depending on the request code.
        switch (requestCode) {
            case 1: {
                // Refresh the data set.
                if (resultCode == 200) {
                    // The lists are refreshed before navigating, so the bill pay screen shows the
                    // new data.
                    refreshLists();
                    navigateTo(Navigation.NavigationTarget.BILL_PAY);
                }
                // Handle an error that occurred.
                else if (resultCode == 201) {
                    // A result of 201 must carry a bundle, or this throws.
                    showFatalError(data.getString(Intent.EXTRA_TEXT));
                }
                break;
            }
            case 2: {
                // Check for if the call was successful.
                if (resultCode == 200) {
                    // Extract the payment that was returned from the call.
                    final Payment returnedPayment = (Payment) data.getSerializable(
                            "com.dortevik.intent.extra.PAYMENT");

                    // Check that we received a payment back from the call.
                    if (returnedPayment == null) {
                        // Without a returned payment, the list is left unchanged and no review
                        // screen opens.
                        return;
                    }

                    // Find a matching payment from the payment list. If found, replace it.
                    List<Payment> paymentList = App.instance.getConfig().billPay.data.payments;
                    // The loop breaks straight after changing the list. Continuing a for-each
                    // after remove or add would throw ConcurrentModificationException.
                    for (Payment payment : paymentList) {
                        // The returned payment must have a non-null id.
                        if (returnedPayment.id.equals(payment.id)) {
                            int index = paymentList.indexOf(payment);
                            // The replacement keeps its position. For example, a match at index 2
                            // of 5 is removed, and the new payment is inserted back at index 2.
                            paymentList.remove(payment);
                            paymentList.add(index, returnedPayment);
                            refreshLists();
                            break;
                        }
                    }

                    // Open the payment review screen and handle the return result.
                    final Intent intent = new Intent(getActivity(), BillPayIpayReviewPayment.class);

                    // Put in the payment to review.
                    intent.putExtra("com.dortevik.extra.PAYMENT", returnedPayment);
                    // Request code 2 here is an activity request, handled by onActivityResult, not
                    // by this method.
                    startActivityForResult(intent, 2);
                }
                // Handle a message that provides metadata about the call.
                else if (resultCode == 201) {
                    showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                }
                break;
            }
            // These three codes share the same handling: on success, a reload if one is pending,
            // then the message.
            case 5:
            case 7:
            case 10: {
                if (resultCode == 200) {
                    refreshIfNeeded();
                    showInfoSnackbar(data.getString(Intent.EXTRA_TEXT));
                } else if (resultCode == 201) {
                    showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                }
                break;
            }
            case 6: {
                // Code 6 only shows the message and does not refresh the lists.
                if (resultCode == 200) {
                    showInfoSnackbar(data.getString(Intent.EXTRA_TEXT));
                } else if (resultCode == 201) {
                    showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                }
                break;
            }

        }
    }

    ///////////////////////////////
    // Personal methods
    ///////////////////////////////

    public void deleteSinglePayment(Payment payment) {
        getCallManager().execute(new DeletePaymentRequest(false, payment));
    }

    public void goDeletePayee(Payee payee) {
        getCallManager().execute(new DeletePayeeRequest(payee));
    }

    public void openManageScreen() {
        getCallManager().execute(new BillPayIpayCalls());
    }

    /**
     * Handles the results of the activities started from this fragment.
     *
     * @param requestCode
     * The request sent with the original intent
     * @param resultCode
     * Whether the result was ok, or occurred an error
     * @param data
     * The data that was returned to the fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // decide what to do depending on the request
        switch (requestCode) {
            // Deal with the results coming back from the create payment and payment review screens.
            case 1:
            case 2: {
                // Only result 1 is acted on, and its text is read from RESULT_TEXT.
                if (resultCode == 1) {
                    showInfoSnackbar((String) data.getSerializableExtra("com.dortevik.extra.RESULT_TEXT"));
                    refreshIfNeeded();
                }
                break;
            }
            // Deal with the results coming back from the payee review screen.
            case 3: {
                // Results 2 and 4 carry their text in EXTRA_TEXT, while result 3 uses RESULT_TEXT.
                // Any other result is ignored.
                if (resultCode == 2) {
                    refreshIfNeeded();
                    showInfoSnackbar(data.getStringExtra(Intent.EXTRA_TEXT));
                } else if (resultCode == 3) {
                    showInfoSnackbar((String) data.getSerializableExtra("com.dortevik.extra.RESULT_TEXT"));
                    refreshIfNeeded();
                } else if (resultCode == 4) {
                    showInfoSnackbar(data.getStringExtra(Intent.EXTRA_TEXT));
                    refreshIfNeeded();
                }
                break;
            }
            default: {
                // Other request codes go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public int getBackgroundImageResId() {
        return R.string.alias_background_billpayipay_button_img;
    }
}
