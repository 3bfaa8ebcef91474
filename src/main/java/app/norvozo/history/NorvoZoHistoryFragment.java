/*
 * Shows person-to-person transfers as a list with two tabs, one for payment history and one for
 * payees, each backed by its own adapter whose row menus and clicks open create, edit and review
 * activities or confirm deletions. Load calls go through launchContent, which uses
 * startedContentTypes so that only one call of each class runs at a time. onSubFlowResult clears
 * that mark when a load reports back and fills the adapters from the shared PersonToPersonModel
 * held in the app config. onActivityResult reacts to the request code of each finished activity,
 * usually by showing a message and starting a reload of the affected tab.
 */
package app.norvozo.history;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.norvozo.activity.NorvoZoCreatePayee;
import com.dortevik.app.norvozo.activity.NorvoZoCreatePayment;
import com.dortevik.app.norvozo.activity.NorvoZoReviewPayee;
import com.dortevik.app.norvozo.activity.NorvoZoReviewPayment;

import app.platform.screens.norvozo.adapters.PayeeHistoryAdapter;
import app.platform.screens.norvozo.adapters.PaymentHistoryAdapter;
import app.platform.service.calls.DeletePayeeCall;
import app.platform.service.calls.DeletePaymentCall;
import app.platform.service.calls.LoadPayeesCall;
import app.platform.service.calls.LoadPaymentHistoryCall;
import app.platform.service.calls.LoadPersonToPersonCall;
import app.data.model.account.AccountFilter;
import app.platform.data.core.accounts.ExternalAccount;
import app.client.feature.ledger.id.FrequencyId;
import app.core.model.banking.payment.Payee;
import app.platform.data.core.persontoperson.Payment;
import app.platform.data.core.persontoperson.PersonToPersonModel;
import app.core.domain.banking.support.view.utils.Analytics;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.sami.SamiCall;
import app.core.model.response.ImageResponse;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.list.BaseListFragment;
import app.list.tab.TabPage;
import app.common.util.helpers.Outlines;
import j.o.b_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NorvoZoHistoryFragment extends BaseListFragment {

    public static final String TAG = NorvoZoHistoryFragment.class.getCanonicalName();

    /**
     * addTabs hands these adapters to the tab pages, so initAdapters must assign them before
     * addTabs runs.
     */
    public PaymentHistoryAdapter paymentHistoryAdapter;
    public PayeeHistoryAdapter payeeHistoryAdapter;

    /**
     * The row menus create these dialogs; the item a dialog is about travels as its parcelable
     * payload, not inside the result callback.
     */
    public ResultDialog confirmPaymentDialog, confirmPayeeDialog;
    /**
     * Holds the classes of load calls that are in flight. launchContent refuses a call whose class
     * is already here, and onSubFlowResult removes LoadPayeesCall, LoadPaymentHistoryCall and
     * LoadPersonToPersonCall for request codes 22, 21 and 20.
     */
    public final Set<Class<? extends SamiCall>> startedContentTypes = new HashSet<>();
    public final ButtonStyler imageButtonStyler = new ButtonStyler();

    @Override
    public String getTitle() {
        return AppStrings.instance.getString(R.string.alias_dashboard_screentitle_internal_person_to_person_txt);
    }

    @Override
    public void initAdapters() {
        final AppStrings strings = AppStrings.instance;
        paymentHistoryAdapter = new PaymentHistoryAdapter(new ArrayList<Payment>(0));
        // Builds the menu again on every invocation: "details" is always present, while edit and
        // cancel entries are added only for editable payments.
        paymentHistoryAdapter.menuCallback = (menu, items, index) -> {
            final Payment item = items.get(index);
            menu.getMenu().add(strings.getString(R.string.alias_history_item_action_details_txt)).setOnMenuItemClickListener(clickedItem -> {
                openPaymentReview(items.get(index));
                return true;
            });
            // The cast requires every payment row to be a Payment.Details, otherwise it throws
            // ClassCastException.
            if (((Payment.Details) item).editable) {
                final MenuItem editItem;
                final MenuItem cancelItem;

                // A single payment gets "payment" wording and a recurring one gets "series"
                // wording, for both the edit and the cancel entry.
                if (((Payment.Details) item).frequency.single) {
                    editItem = menu.getMenu().add(strings.getString(R.string.alias_internal_person_to_person_edit_payment_message_txt));
                    cancelItem = menu.getMenu().add(strings.getString(R.string.alias_internal_person_to_person_cancel_payment_txt));
                } else {
                    editItem = menu.getMenu().add(strings.getString(R.string.alias_internal_person_to_person_edit_series_message_txt));
                    cancelItem = menu.getMenu().add(strings.getString(R.string.alias_internal_person_to_person_cancel_series_txt));
                }
                // Only the edit entry is hidden for external accounts, so such a payment can still
                // be cancelled but not edited.
                if (((Payment.Details) item).account instanceof ExternalAccount) {
                    editItem.setVisible(false);
                }
                editItem.setOnMenuItemClickListener(clickedItem -> {
                    // Editing needs at least one account that is eligible for person-to-person
                    // transfers; otherwise it shows an error and starts no activity.
                    if (App.instance.getConfig().getEligibleAccounts(AccountFilter.INTERNAL_PERSON_TO_PERSON).isEmpty()) {
                        showMessage(strings.getString(R.string.alias_internal_person_to_person_erroraccounteligibility_txt));
                    } else {
                        final Intent intent = new Intent(getActivity(), NorvoZoCreatePayment.class);
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("com.dortevik.extra.IS_THIS_AN_EDIT", true);
                        bundle.putParcelable("com.dortevik.extra.PAYMENT_FOR_EDIT", item);
                        intent.putExtras(bundle);
                        // Request code 4 comes back to onActivityResult, which reloads history
                        // only for result code 7.
                        startActivityForResult(intent, 4);
                    }
                    return true;
                });


                String cancelMessage;
                if (((Payment.Details) item).frequency.single) {
                    cancelMessage = AppStrings.instance.getString(R.string.alias_internal_person_to_person_cancel_payment_message_txt);
                } else {
                    cancelMessage = AppStrings.instance.getString(R.string.alias_internal_person_to_person_cancel_series_message_txt);
                }

                final FragmentManager fragmentManager = getFragmentManager();
                final DialogBuilder dialogBuilder = new DialogBuilder();
                dialogBuilder.cancelable = true;
                dialogBuilder.message = cancelMessage;
                dialogBuilder.setPositiveButton(R.string.alias_global_usermsgbuttonconfirm_txt);
                dialogBuilder.setNegativeButton(R.string.alias_global_usermsgbuttoncancel_txt);
                // The dialog is looked up or built under the tag "confirm_delete_payment" with a
                // confirm and a cancel button.
                confirmPaymentDialog = ResultDialog.getOrCreate(fragmentManager, "confirm_delete_payment", dialogBuilder);
                final b_2<ResultDialog.ButtonResult> dialogResultCallback = result -> {
                    // The payment is read from the dialog payload when the result arrives, so it
                    // is whatever the cancel entry stored just before showing.
                    final Payment deletePayment = (Payment) confirmPaymentDialog.getPayload();
                    // The first result value is the confirm button
                    if (result.ordinal() == 0) {
                        requestPaymentDeletion(deletePayment);
                    }
                };
                confirmPaymentDialog.observeResults(this).c(dialogResultCallback);

                cancelItem.setOnMenuItemClickListener(clickedItem -> {
                    // The payload must be set before showOnce, because the result callback depends
                    // on it to know which payment to delete.
                    confirmPaymentDialog.setParcelablePayload(item);
                    confirmPaymentDialog.showOnce(getFragmentManager());
                    return true;
                });
            }
            menu.show();
        };
        paymentHistoryAdapter.clickCallback = (items, index) -> {
            openPaymentReview(items.get(index));
        };

        payeeHistoryAdapter = new PayeeHistoryAdapter(new ArrayList<Payee>());
        payeeHistoryAdapter.menuCallback = (menu, items, index) -> {
            menu.getMenu().add(strings.getString(R.string.alias_history_item_action_details_txt)).setOnMenuItemClickListener(clickedItem -> {
                final Payee item = items.get(index);
                final Intent intent = new Intent(getActivity(), NorvoZoReviewPayee.class);
                intent.putExtra("com.dortevik.extra.PAYEE", (Parcelable) item);
                // Request code 3 brings the payee review result back to onActivityResult, which
                // reloads payees for result codes 11 and 30.
                startActivityForResult(intent, 3);
                return true;
            });
            menu.getMenu().add(strings.getString(R.string.alias_internal_person_to_person_pay_again_txt)).setOnMenuItemClickListener(clickedItem -> {
                final Payee repeatPayee = items.get(index);
                // Pay-again uses the same eligibility check as payment editing.
                if (App.instance.getConfig().getEligibleAccounts(AccountFilter.INTERNAL_PERSON_TO_PERSON).isEmpty()) {
                    showMessage(strings.getString(R.string.alias_internal_person_to_person_erroraccounteligibility_txt));
                } else {
                    Analytics.getInstance().track(2372);
                    // Request code 1 brings the result back to onActivityResult, where any text is
                    // shown and loadTabContent runs whatever the result code.
                    startActivityForResult(NorvoZoCreatePayment.createIntent(repeatPayee), 1);
                }
                return true;
            });
            menu.getMenu().add(strings.getString(R.string.alias_history_item_action_edit_txt)).setOnMenuItemClickListener(clickedItem -> {
                final Payee payee = items.get(index);
                if (App.instance.getConfig().getEligibleAccounts(AccountFilter.INTERNAL_PERSON_TO_PERSON).isEmpty()) {
                    showMessage(strings.getString(R.string.alias_internal_person_to_person_erroraccounteligibility_txt));
                } else {
                    final Intent intent = new Intent(getActivity(), NorvoZoCreatePayee.class);
                    intent.putExtra("com.dortevik.extra.PAYEE", (Parcelable) payee);
                    intent.putExtra("com.dortevik.extra.EDIT_PAYEE", true);
                    // Request code 12 is handled in onActivityResult only for result codes 11 and
                    // 30.
                    startActivityForResult(intent, 12);
                }
                return true;
            });

            final FragmentManager fragmentManager = getFragmentManager();
            final DialogBuilder dialogBuilder = new DialogBuilder();
            dialogBuilder.cancelable = true;
            Outlines.setMessageAndButtons(dialogBuilder, R.string.alias_io_form_delete_payee_dialog_message_txt,
                    R.string.alias_global_usermsgbuttonconfirm_txt,
                    R.string.alias_global_usermsgbuttoncancel_txt);
            confirmPayeeDialog = ResultDialog.getOrCreate(fragmentManager, "confirm_delete_payee", dialogBuilder);

            final b_2<ResultDialog.ButtonResult> dialogResultCallback = result -> {
                final Payee deletePayee = (Payee) confirmPayeeDialog.getPayload();
                // The first result value is the confirm button
                if (result.ordinal() == 0) {
                    // The payee tab reload starts right after the delete call is queued.
                    // launchContent skips it if a payee load is already running.
                    requestPayeeDeletion(deletePayee.getId());
                    showPayeeTab();
                }
            };
            confirmPayeeDialog.observeResults(this).c(dialogResultCallback);

            menu.getMenu().add(strings.getString(R.string.alias_history_item_action_delete_payee_txt)).setOnMenuItemClickListener(clickedItem -> {
                confirmPayeeDialog.setParcelablePayload(items.get(index));
                confirmPayeeDialog.showOnce(getFragmentManager());
                return true;
            });
            menu.show();
        };
        // A plain row tap does the same thing as the menu's details entry: it opens the payee
        // review with request code 3.
        payeeHistoryAdapter.clickCallback = (items, index) -> {
            final Payee item = items.get(index);
            final Intent intent = new Intent(getActivity(), NorvoZoReviewPayee.class);
            intent.putExtra("com.dortevik.extra.PAYEE", (Parcelable) item);
            startActivityForResult(intent, 3);
        };
    }

    @Override
    public void addTabs() {
        final TabPage historyTab = new TabPage<>(
                AppStrings.instance.getString(R.string.alias_internal_person_to_person_history_tab_title_txt),
                paymentHistoryAdapter);
        // Selecting the tab asks for a history load each time, and launchContent drops the request
        // while one is still pending.
        historyTab.onSelected = () -> launchContent(new LoadPaymentHistoryCall());
        addTab(historyTab);

        final TabPage payeesTab = new TabPage<>(
                AppStrings.instance.getString(R.string.alias_internal_person_to_person_payees_tab_title_txt),
                payeeHistoryAdapter);
        payeesTab.onSelected = this::showPayeeTab;
        addTab(payeesTab);
    }

    /**
     * Picks a load based on which flows are enabled. For example, send on and receive off starts
     * LoadPayeesCall only. With both off, no call is made and both adapters are filled straight
     * from the model already held in config.
     */
    public final void loadTabContent() {
        final PersonToPersonModel model = getPersonToPersonModel();

        final boolean sendP2PEnabled     = model.sendFlow.enabled;
        final boolean receiveP2PEnabled  = model.receiveFlow.enabled;

        if (sendP2PEnabled && receiveP2PEnabled) {
            launchContent(new LoadPersonToPersonCall());
        } else if (sendP2PEnabled) {
            launchContent(new LoadPayeesCall());
        } else if (receiveP2PEnabled) {
            launchContent(new LoadPaymentHistoryCall());
        } else {
            populatePayees(model);
            populatePayments(model);
        }
    }

    public final void populatePayees(PersonToPersonModel model) {
        payeeHistoryAdapter.setItems(model.sendFlow.items);
        refreshList();
    }

    public final void populatePayments(PersonToPersonModel model) {
        // Copies the received items into a new list and appends the pending ones, so received
        // payments come first and the model's own list is not changed.
        List<Payment> paymentList = new ArrayList<>(model.receiveFlow.items);
        paymentList.addAll(model.pendingItems.items);
        paymentHistoryAdapter.setItems(paymentList);
        refreshList();
    }

    @Override
    public void styleCreatePaymentButton(ImageButton button) {
        imageButtonStyler.applyImage(button, imageButtonStyler.resources.getString(R.string.alias_internal_person_to_person_createtransferbutton_img));
        button.setContentDescription(AppStrings.instance.getString(R.string.alias_internal_person_to_person_largebuttonone_accessibility_txt));
        button.setOnClickListener(view -> {
            // The same eligibility check as the menus; on success the create screen uses request
            // code 1, so its return reloads content.
            if (App.instance.getConfig().getEligibleAccounts(AccountFilter.INTERNAL_PERSON_TO_PERSON).isEmpty()) {
                showMessage(AppStrings.instance.getString(R.string.alias_internal_person_to_person_erroraccounteligibility_txt));
            } else {
                startActivityForResult(new Intent(getActivity(), NorvoZoCreatePayment.class), 1);
            }
        });
    }

    @Override
    public void styleCreatePayeeButton(ImageButton button) {
        imageButtonStyler.applyImage(button, imageButtonStyler.resources.getString(R.string.alias_internal_person_to_person_createpayeebutton_img));
        button.setContentDescription(AppStrings.instance.getString(R.string.alias_internal_person_to_person_largebuttontwo_accessibility_txt));
        // Request code 2 is handled in onActivityResult only for result code 14, which shows the
        // text and reloads payees.
        button.setOnClickListener(view -> startActivityForResult(new Intent(getActivity(), NorvoZoCreatePayee.class), 2));
    }

    /**
     * Goes through launchContent, so it does nothing while a LoadPayeesCall is still in flight.
     */
    public void showPayeeTab() {
        launchContent(new LoadPayeesCall());
    }
    public final void showHistoryTab() {
        launchContent(new LoadPaymentHistoryCall());
    }

    @Override
    public void onSubFlowResult(int requestCode, int resultCode, Bundle extras) {

        // Runs the base handling and refreshes the list before any case-specific work, so the
        // refresh happens for every request code.
        super.onSubFlowResult(requestCode, resultCode, extras);

        refreshList();

        // Result code 200 means the call succeeded, 201 that it failed
        switch (requestCode) {
            case 22:
                startedContentTypes.remove(LoadPayeesCall.class);
                switch (resultCode) {
                    case 200:
                        populatePayees(getPersonToPersonModel());
                        return;
                    case 201:
                        // On failure the error text is read from the extras under
                        // Intent.EXTRA_TEXT; a result code other than 200 or 201 only clears the
                        // in-flight mark.
                        showErrorMessage(extras.getString(Intent.EXTRA_TEXT));
                }
                return;
            case 21:
                startedContentTypes.remove(LoadPaymentHistoryCall.class);
                switch (resultCode) {
                    case 200:
                        populatePayments(getPersonToPersonModel());
                        return;
                    case 201:
                        showErrorMessage(extras.getString(Intent.EXTRA_TEXT));
                }
                return;
            // The combined load (code 20) fills both adapters from the same model snapshot.
            case 20:
                startedContentTypes.remove(LoadPersonToPersonCall.class);
                switch (resultCode) {
                    case 200:
                        populatePayments(getPersonToPersonModel());
                        populatePayees(getPersonToPersonModel());
                        return;
                    case 201:
                        showErrorMessage(extras.getString(Intent.EXTRA_TEXT));
                }
                return;
            // Codes 18, 24 and 23 are not load calls and leave startedContentTypes alone. On
            // success 18 and 24 show the returned text, and 18 and 23 reload payees while 24
            // reloads history.
            case 18:
                switch (resultCode) {
                    case 200:
                        showMessage(extras.getString(Intent.EXTRA_TEXT));
                        showPayeeTab();
                        return;
                    case 201:
                        showErrorMessage(extras.getString(Intent.EXTRA_TEXT));
                        return;
                }
                return;
            case 24:
                switch (resultCode) {
                    case 200:
                        showMessage(extras.getString(Intent.EXTRA_TEXT));
                        showHistoryTab();
                        return;
                    case 201:
                        showErrorMessage(extras.getString(Intent.EXTRA_TEXT));
                        return;
                }
                return;
            case 23:
                switch (resultCode) {
                    case 200:
                        showPayeeTab();
                        return;
                    case 201:
                        showErrorMessage(extras.getString(Intent.EXTRA_TEXT));
                        return;
                }
                return;
            default:
        }
    }

    /**
     * Set.add returns false when the class is already present, which blocks duplicates. For
     * example, tapping the history tab twice before code 21 returns starts only one
     * LoadPaymentHistoryCall.
     */
    public final void launchContent(SamiCall<ImageResponse> call) {
        if (startedContentTypes.add(call.getClass())) {
            getCallManager().startCall(call);
        }
    }

    public void requestPaymentDeletion(Payment payment) {
        // Records analytics event 2371 before queuing the delete call; this method does not reload
        // the list.
        Analytics.getInstance().track(2371);

        getCallManager().startCall(new DeletePaymentCall(payment));
    }

    public void requestPayeeDeletion(FrequencyId payeeId) {
        // The payee is identified only by its FrequencyId, taken from the dialog payload by the
        // confirm callback.
        Analytics.getInstance().track(2375);
        getCallManager().startCall(new DeletePayeeCall(payeeId));
    }

    public void openPaymentReview(Payment item) {
        final Intent intent = new Intent(getActivity(), NorvoZoReviewPayment.class);
        intent.putExtra("com.dortevik.extra.PAYMENT", item);
        // Request code 5 reloads history on result codes 7 or 13.
        startActivityForResult(intent, 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes not listed here reach the superclass; the handled codes never call
        // super.
        switch (requestCode) {
            case 1:
                // Code 1 alone checks data for null, because its reload runs even when the
                // activity returns without a result intent.
                if (data != null) {
                    showMessage(data.getStringExtra(Intent.EXTRA_TEXT));
                }
                loadTabContent();
                break;

            case 2:
                switch (resultCode) {
                    case 14:
                        showMessage(data.getStringExtra(Intent.EXTRA_TEXT));
                        showPayeeTab();
                        break;
                }
                break;

            // Only result codes 11 and 30 fall through to the message, snackbar and payee reload;
            // any other code returns with nothing done.
            case 12:
                switch(resultCode) {
                    case 11:
                    case 30:
                        break;
                    default:
                        return;
                }
                showMessage(data.getStringExtra(Intent.EXTRA_TEXT));
                // The success message, snackbar 104 and tab reload follow the same sequence in
                // cases 12, 4, 5 and 3.
                showErrorSnackbar(104);
                showPayeeTab();
                break;

            case 4:
                switch (resultCode) {
                    case 7:
                        showMessage(data.getStringExtra(Intent.EXTRA_TEXT));
                        showErrorSnackbar(104);
                        showHistoryTab();
                        break;
                }
                break;

            case 5:
                switch (resultCode) {
                    case 7:
                    case 13:
                        showMessage(data.getStringExtra(Intent.EXTRA_TEXT));
                        showErrorSnackbar(104);
                        showHistoryTab();
                        break;
                }
                break;

            case 3:
                switch(resultCode) {
                    case 11:
                    case 30:
                        showMessage(data.getStringExtra(Intent.EXTRA_TEXT));
                        showErrorSnackbar(104);
                        showPayeeTab();
                        break;
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first load during creation, so the in-flight set can already be filled before
        // any tab is selected.
        loadTabContent();
    }

    @Override
    public int getButtonImageId() {
        return R.string.alias_internal_person_to_person_background_button_img;
    }

    /**
     * Both populate methods read from this shared model in app config, and the load calls are
     * expected to have updated it before reporting 200.
     */
    public static PersonToPersonModel getPersonToPersonModel() {
        return App.instance.getConfig().personToPersonModel;
    }
}
