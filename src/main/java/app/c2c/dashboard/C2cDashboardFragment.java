/*
 * Drives a two-tab customer-to-customer screen that shows a payees list and a payment history
 * list, each backed by an adapter filled from the C2cState held in the app config. onCreate builds
 * the delete-payee confirmation dialog and, depending on which sections that state marks enabled,
 * runs one combined SamiCall flow, one per-section flow, or no flow at all. Flows go through
 * presentFlow, which records each flow class in presentedFlows so it cannot run twice at once;
 * onBundleResult clears that record for request codes 4, 5 and 6 and refreshes the adapters from
 * the current state. Child activities for creating and reviewing payees and payments report back
 * through onActivityResult with request codes 1 to 3.
 */
package app.c2c.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.c2c.activity.CustomerToCustomerCreatePayee;
import com.dortevik.app.c2c.activity.CustomerToCustomerCreatePayment;
import com.dortevik.app.c2c.activity.CustomerToCustomerReviewPayee;
import com.dortevik.app.c2c.activity.CustomerToCustomerReviewPayment;

import app.service.request.CustomerToCustomerCalls;
import app.bank.common.calls.CustomerToCustomerHistoryCall;
import app.bank.common.calls.CustomerToCustomerPayeesCall;
import app.bank.common.calls.FrequencyDeleteCall;
import app.sami.SamiCall;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.core.TypeHolder;
import app.data.model.account.AccountFilter;
import app.bank.data.model.c2c.C2cState;
import app.bank.data.model.c2c.Payee;
import app.bank.data.model.c2c.Payment;
import app.client.feature.ledger.id.FrequencyId;
import app.bank.data.model.navigation.Navigation;
import app.core.domain.banking.support.view.utils.Analytics;
import app.bank.feature.c2c.adapter.HistoryAdapter;
import app.bank.feature.c2c.adapter.PayeesAdapter;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.list.BaseListFragment;
import app.list.tab.TabPage;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The fragment for displaying a view that contains a list of all the
 * Payees and a list of the transfers and payments for a user.
 */
public class C2cDashboardFragment extends BaseListFragment {

    /**
     * Class name.
     */
    public static final String TAG = C2cDashboardFragment.class.getCanonicalName();

    /**
     * All separate SamiCall flows presented in this Fragment.
     */
    public final Set<Class<? extends SamiCall>> presentedFlows = new HashSet<>();

    /**
     * A list adapter for Payees.
     */
    public PayeesAdapter payeesAdapter;

    /**
     * A list adapter for transfer and payments.
     */
    public HistoryAdapter historyAdapter;

    /**
     * Styles the large action buttons.
     */
    public final ButtonStyler buttonStyler = new ButtonStyler();

    /**
     * The dialog shown to confirm deleting a payee.
     */
    public ResultDialog confirmDeleteDialog;

    /**
     * Returns the config state as a generic TypeHolder; refreshPayees and refreshHistory cast it
     * to C2cState, so it must hold one whenever they run.
     */
    public static TypeHolder currentState() {
        return App.instance.getConfig().state;
    }

    @Override
    public String getTitle() {
        return AppStrings.stringResources.getString(R.string.alias_dashboard_screentitlec2c_txt);
    }

    @Override
    public int getBackgroundButtonImage() {
        return R.string.alias_c2c_background_button_img;
    }

    @Override
    public void initAdapters() {
        AppStrings strings = AppStrings.stringResources;

        // init adapters.
        payeesAdapter = new PayeesAdapter(new ArrayList<Payee>());
        // Long-press menu for a payee. "Details" opens the payee review with request code 3, the
        // same as a plain tap. "Delete" stores the payee as the dialog payload so the observer set
        // up in onCreate knows which payee to remove. confirmDeleteDialog is only assigned in
        // onCreate, so this menu must not be shown before then.
        payeesAdapter.contextMenuListener = (menu, menuItems, position) -> {
            menu.getMenu().add(strings.getString(R.string.alias_history_item_action_details_txt))
                    .setOnMenuItemClickListener(item -> {
                        Payee payee = menuItems.get(position);
                        Intent i = new Intent(getActivity(), CustomerToCustomerReviewPayee.class);
                        i.putExtra("com.dortevik.extra.PAYEE", (Parcelable) payee);
                        startActivityForResult(i, 3);
                        return true;
                    });
            menu.getMenu().add(strings.getString(R.string.alias_history_item_action_delete_payee_txt))
                    .setOnMenuItemClickListener(item -> {
                        confirmDeleteDialog.setParcelablePayload(menuItems.get(position));
                        confirmDeleteDialog.showOnce(getFragmentManager());
                        return true;
                    });
            menu.show();
        };
        payeesAdapter.itemClickListener = (items, position) -> {
            Payee payee = items.get(position);
            Intent i = new Intent(getActivity(), CustomerToCustomerReviewPayee.class);
            i.putExtra("com.dortevik.extra.PAYEE", (Parcelable) payee);
            startActivityForResult(i, 3);
        };
        // With no account passing the CUSTOMER_TO_CUSTOMER filter, an eligibility error is shown
        // instead. Otherwise the payment screen opens for this payee with request code 1, and
        // onActivityResult refreshes the history when it returns result code 1.
        payeesAdapter.payListener = (payeesList, position) -> {
            Payee payee = payeesList.get(position);
            Analytics.getInstance().trackEvent(1850);

            if (App.instance.getConfig().getAccounts(AccountFilter.CUSTOMER_TO_CUSTOMER).isEmpty()) {
                showMessage(strings.getString(R.string.alias_c2c_erroraccounteligibility_txt));
            } else {
                Intent intent = CustomerToCustomerCreatePayment.createIntent(payee);
                startActivityForResult(intent, 1);
            }
        };

        // Both a tap and the "details" menu item open the payment review through startActivity
        // with no request code, so returning from it refreshes nothing here.
        historyAdapter = new HistoryAdapter(new ArrayList<>(0));
        historyAdapter.contextMenuListener = (menu, menuItems, position) -> {
            menu.getMenu().add(strings.getString(R.string.alias_history_item_action_details_txt))
                    .setOnMenuItemClickListener(item -> {
                        openPaymentReview(menuItems.get(position));
                        return true;
                    });
            menu.show();
        };
        historyAdapter.itemClickListener = (items, position) -> openPaymentReview(items.get(position));
    }

    /**
     * Starts a {@link SamiCall} flow to populate the Payees list.
     */
    public void startPayeeCreation() {
        // Asks for the payees flow again. presentFlow ignores the request while a
        // CustomerToCustomerPayeesCall is recorded in presentedFlows, and that record is only
        // removed by onBundleResult's request code 6 branch.
        presentFlow(new CustomerToCustomerPayeesCall());
    }

    /**
     * Starts a call that deletes the payee with the given ID.
     *
     * @param id The ID of the payee to delete.
     */
    public void deletePayee(FrequencyId id) {

        // Executed directly rather than through presentFlow, so repeated deletes are not held back
        // by presentedFlows; the dialog observer follows this call with startPayeeCreation to
        // reload the list.
        FrequencyDeleteCall request = new FrequencyDeleteCall(id);
        getBaseActivity().execute(request);

    }

    /**
     * Opens the {@link CustomerToCustomerReviewPayment} activity to review a pending or completed transaction.
     *
     * @param payment The payment to display.
     */
    public void openPaymentReview(Payment payment) {
        Intent intent = new Intent(getActivity(), CustomerToCustomerReviewPayment.class);
        intent.putExtra("com.dortevik.extra.PAYMENT", payment);
        startActivity(intent);
    }

    @Override
    public void styleCreatePayeeButton(ImageButton button) {
        // When the payees feature flag is off, the button is hidden. Otherwise it opens payee
        // creation with request code 2; onActivityResult refreshes the payees when that screen
        // returns result code 1.
        if (AppStrings.stringResources.isEnabled(R.string.alias_is_c2c_payees_enabled)) {
            buttonStyler.styleButton(button, buttonStyler.resources.getString(R.string.alias_c2c_createpayeebutton_img));
            button.setContentDescription(AppStrings.stringResources.getString(R.string.alias_c2c_largebuttontwo_accessibility_txt));
            button.setOnClickListener(view -> {
                Analytics.getInstance().trackEvent(1851);

                startActivityForResult(new Intent(getActivity(), CustomerToCustomerCreatePayee.class), 2);
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void styleTransferButton(ImageButton button) {
        buttonStyler.styleButton(button, buttonStyler.resources.getString(R.string.alias_c2c_createtransferbutton_img));
        button.setContentDescription(AppStrings.stringResources.getString(R.string.alias_c2c_largebuttonone_accessibility_txt));
        // Uses the same account eligibility check as the payee pay action, but opens the payment
        // screen with no payee preselected.
        button.setOnClickListener(view -> {
            Analytics.getInstance().trackEvent(1850);
            if (App.instance.getConfig().getAccounts(AccountFilter.CUSTOMER_TO_CUSTOMER).isEmpty()) {
                showMessage(AppStrings.stringResources.getString(R.string.alias_c2c_erroraccounteligibility_txt));
            } else {
                startActivityForResult(new Intent(getActivity(), CustomerToCustomerCreatePayment.class), 1);
            }
        });
    }

    @Override
    public void addTabs() {

        // The payees tab is added only when the payees flag is enabled, so history can be the only
        // tab. Selecting a tab requests its flow again, and presentFlow drops the request while
        // the same flow class is still outstanding.
        if (AppStrings.stringResources.isEnabled(R.string.alias_is_c2c_payees_enabled)) {
            TabPage p = new TabPage<>(AppStrings.stringResources.getString(R.string.alias_c2c_payees_tab_title_txt), payeesAdapter);
            p.onSelected = () -> startPayeeCreation();
            navigateToTab(p);
        }

        TabPage p = new TabPage<>(AppStrings.stringResources.getString(R.string.alias_c2c_history_tab_title_txt), historyAdapter);
        p.onSelected = () -> presentFlow(new CustomerToCustomerHistoryCall());
        navigateToTab(p);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager manager = getFragmentManager();
        DialogBuilder alertBuilder = new DialogBuilder();
        alertBuilder.cancelable = true;
        StringUtils.setDialogText(alertBuilder,
                R.string.alias_io_form_delete_payee_dialog_message_txt,
                R.string.alias_global_usermsgbuttonconfirm_txt,
                R.string.alias_global_usermsgbuttoncancel_txt);

        confirmDeleteDialog = ResultDialog.getOrCreate(manager,
                "confirm_delete_payee", alertBuilder);

        confirmDeleteDialog.observeResults(this)
                .c((ResultDialog.ButtonResult choice) -> {
                    // The payload is the payee stored by the context menu's delete item just
                    // before the dialog was shown.
                    Payee payee = (Payee) confirmDeleteDialog.getPayload();
                    // The first button confirms the deletion.
                    if (choice.ordinal() == 0) {
                        deletePayee(payee.getId());
                        // Both the delete call and the reload go through
                        // getBaseActivity().execute, the reload going through presentFlow.
                        startPayeeCreation();
                    }

                });

        // Chooses the loading path from the two enabled flags. Both enabled runs the combined
        // CustomerToCustomerCalls flow; only one enabled runs that section's call; neither enabled
        // fills both adapters straight from the state already held. For example, payees on and
        // history off runs only CustomerToCustomerPayeesCall.
        TypeHolder state = currentState();
        C2cState c2cState = (C2cState) state;
        boolean payeesEnabled = c2cState.payees.enabled;
        boolean historyEnabled = c2cState.history.enabled;

        if (payeesEnabled && historyEnabled) {
            presentFlow(new CustomerToCustomerCalls());
            return;
        }
        if (payeesEnabled) {
            presentFlow(new CustomerToCustomerPayeesCall());
            return;
        }

        if (historyEnabled) {
            presentFlow(new CustomerToCustomerHistoryCall());
        } else {
            refreshPayees(state);
            refreshHistory(state);
        }

    }


    public final void refreshHistory(TypeHolder state) {
        // Replaces the history items with the state's list, then redraws through refreshData.
        historyAdapter.setItems(((C2cState) state).history.items);
        refreshData();
    }

    public final void refreshPayees(TypeHolder state) {
        payeesAdapter.setItems(((C2cState) state).payees.items);
        // Sorting runs after setItems and orders the adapter's own items list in place with
        // PayeesAdapter.COMPARATOR, whatever list the state supplied.
        Collections.sort(payeesAdapter.items, PayeesAdapter.COMPARATOR);
        refreshData();
    }


    @Override
    public void onBundleResult(int reqCode, int resCode, Bundle b) {
        super.onBundleResult(reqCode, resCode, b);

        // Runs for every result before the request code is inspected.
        refreshData();
        // Result code 200 reports success, 201 reports an error message.
        switch (reqCode) {
            case 2:
                // A request code 2 bundle with 200 shows the returned text and reloads the payees.
                if (resCode == 200) {
                    showMessage(b.getString(Intent.EXTRA_TEXT));
                    startPayeeCreation();
                    return;
                }
                break;
            case 4:
                // The class is removed before the result code is checked, so the combined flow can
                // run again even after a failure. On 200, both lists refresh from the current
                // state and the screen navigates to the C2C target.
                presentedFlows.remove(CustomerToCustomerCalls.class);
                if (resCode == 200) {
                    TypeHolder state = currentState();
                    refreshHistory(state);
                    refreshPayees(state);
                    navigateTo(Navigation.NavigationTarget.C2C);
                    return;
                }
                break;
            case 5:
                presentedFlows.remove(CustomerToCustomerHistoryCall.class);
                if (resCode == 200) {
                    TypeHolder state = currentState();
                    refreshHistory(state);
                    return;
                }
                break;
            case 6:
                presentedFlows.remove(CustomerToCustomerPayeesCall.class);
                if (resCode == 200) {
                    TypeHolder state = currentState();
                    refreshPayees(state);
                    return;
                }
                break;
            default:
                // Unknown request codes return here, so only codes 2, 4, 5 and 6 reach the 201
                // error check below. A result code other than 200 or 201 shows nothing.
                return;
        }

        if (resCode == 201) {
            String errorMessage = b.getString(Intent.EXTRA_TEXT);
            showErrorMessage(errorMessage);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        switch (reqCode) {
            case 3:

                // Returning from the payee review with result code 3254 shows the returned text,
                // reports result 104 through notifyResult and reloads the payees; any other result
                // code does nothing.
                if (resCode == 3254) {
                    showMessage(data.getStringExtra(Intent.EXTRA_TEXT));
                    notifyResult(104);
                    startPayeeCreation();
                }
                break;

            case 2:
                // Payee creation returning result code 1 refreshes the payees from the current
                // state without starting a flow; request code 1 below does the same for the
                // history.
                if (resCode == 1) {
                    showMessage(data.getStringExtra(Intent.EXTRA_TEXT));
                    refreshPayees(currentState());
                }
                break;
            case 1:
                if (resCode == 1) {
                    showMessage(data.getStringExtra(Intent.EXTRA_TEXT));
                    refreshHistory(currentState());
                }
                break;
            default:
                // Request codes this fragment does not use are passed on to the base class.
                super.onActivityResult(reqCode, resCode, data);
                break;
        }
    }

    public final void presentFlow(SamiCall flow) {
        // Set.add returns false when the class is already recorded, so a second flow of the same
        // class is dropped. For example, two quick calls to startPayeeCreation execute only one
        // CustomerToCustomerPayeesCall until the request code 6 result clears it.
        if (!presentedFlows.add(flow.getClass())) {
            return;
        }

        getBaseActivity().execute(flow);
    }
}
