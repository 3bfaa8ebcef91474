/*
 * Runs a tabbed list screen of payees, an optional batches tab and a payment history, on top of
 * BaseListFragment. setupAdapters must run before setupTabs and loadData, because both use the
 * three adapter fields it creates. loadData fills the adapters from the shared app config stores,
 * and the adapter callbacks open edit, review or pay-again activities or confirm deletions.
 * refreshData sets the refreshing flag and submits a LimitsRequest; only onFragmentResult with
 * request code 3310 clears that flag. Activities started with request codes 0, 1 or 1000 report
 * back through onActivityResult, which shows their message and refreshes.
 */
package app.fenberia.webbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.fenberia.batch.activity.FenbeRiaCreateBatchPayment;
import com.dortevik.app.fenberia.standard.activity.FenbeRiaCreatePayee;
import com.dortevik.app.fenberia.standard.activity.FenbeRiaCreatePayment;
import com.dortevik.app.fenberia.standard.activity.FenbeRiaReviewPayment;
import com.dortevik.app.fenberia.tax.activity.TaxPaymentCreateActivity;
import com.dortevik.app.fenberia.tax.activity.TaxPaymentReviewActivity;

import app.core.requests.DeleteBatchRequest;
import app.core.requests.DeletePayeeRequest;
import app.service.request.LimitsRequest;
import app.core.resources.StringResources;
import app.core.theme.drawables.ButtonStyler;
import app.core.model.account.Account;
import app.data.model.account.AccountFilter;
import app.bank.data.model.navigation.Navigation;
import app.data.model.fenberia.OriginatorIds;
import app.data.model.fenberia.Payee;
import app.data.model.fenberia.Payment;
import app.core.model.data.retailplus.Profile;
import platform.core.domain.model.tax.TaxPayment;
import app.core.domain.banking.support.view.utils.Analytics;
import app.data.store.TaxPaymentStore;
import app.fenberia.paymentdialog.CreatePaymentDialog;
import app.fenberia.webbridge.view.adapter.PayeeListAdapter;
import app.fenberia.webbridge.view.adapter.PaymentHistoryAdapter;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.list.BaseListFragment;
import app.list.tab.TabPage;
import app.util.errors.UnhandledLoginTypeException;
import outline.support.dialog.helper.ConfirmDialogs;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PaymentsTabFragment
        extends BaseListFragment
        implements CreatePaymentDialog.PaymentTypeListener
{
    public static final String TAG = PaymentsTabFragment.class.getCanonicalName();

    /**
     * Holds the payees tab; its items come straight from the profile store in loadData.
     */
    public PayeeListAdapter payeesAdapter;

    /**
     * The batches tab reuses the payee adapter type, because loadData turns each batch into a
     * Payee before handing it over.
     */
    public PayeeListAdapter batchesAdapter;

    /**
     * Holds the history tab: tax payments wrapped as Payment objects, followed by the store's own
     * payments.
     */
    public PaymentHistoryAdapter historyAdapter;

    /**
     * Applies the images to the create-payment and create-payee buttons bound below.
     */
    public final ButtonStyler buttonHelper = new ButtonStyler();

    /**
     * Set by refreshData and cleared only by request code 3310 in onFragmentResult; while it is
     * true, further refreshData calls do nothing.
     */
    public boolean refreshing;
    /**
     * Each of these dialog fields is reassigned on every use from ResultDialog.getOrCreate, which
     * is looked up by its fixed tag in the fragment manager.
     */
    public ResultDialog addPayeeDialog;
    public ResultDialog deletePayeeDialog;
    public ResultDialog deleteBatchDialog;

    /* ****************************
     * BASE LIST FRAGMENT OVERRIDES
     * ****************************/

    @Override
    public String getTitle()
    {
        return StringResources.instance.getString(R.string.alias_dashboard_screentitleretailplus_txt);
    }

    @Override
    public int getBackgroundImageId()
    {
        // Returns a string resource id that names the background image, not a drawable id.
        return (R.string.alias_retail_plus_screen_background_img);
    }

    @Override
    public void setupAdapters()
    {
        // All three adapters start empty and get their items only when loadData runs.
        this.payeesAdapter = new PayeeListAdapter(new ArrayList<Payee>());
        this.batchesAdapter = new PayeeListAdapter(new ArrayList<Payee>());
        this.historyAdapter = new PaymentHistoryAdapter(new ArrayList<>());

        // Tapping a payee opens the payee editor in edit mode with the payee attached, under
        // request code 1000, which onActivityResult handles. Eligibility is read from the store on
        // each tap, so a change takes effect without rebuilding the adapter.
        this.payeesAdapter.itemSelectedCallback = (payees, index) ->
        {
            Analytics.getInstance().trackEvent(1866);
            if (App.instance.getConfig().fenbeRia.store.getUserEligibility().eligible)
            {
                Intent intent = new Intent(getActivity(), FenbeRiaCreatePayee.class);
                intent.putExtra("com.dortevik.extra.EDIT_PAYEE", true);
                intent.putExtra("com.dortevik.extra.PAYEE", (Serializable) payees.get(index));
                startActivityForResult(intent, 1000);
            }
            else
            {
                PaymentsTabFragment.this.showMessage(StringResources.instance.getString(R.string.alias_fenberia_errorusereligibility_txt));
            }
        };

        // Long-press menu with a Details item that repeats the tap behaviour and a Delete item
        // that asks for confirmation first.
        this.payeesAdapter.contextMenuCallback = (menu, payees, index) ->
        {
            menu.getMenu().add(StringResources.instance.getString(R.string.alias_history_item_action_details_txt))
                    .setOnMenuItemClickListener(item ->
                    {
                        Analytics.getInstance().trackEvent(1866);
                        if (App.instance.getConfig().fenbeRia.store.getUserEligibility().eligible)
                        {
                            Intent intent = new Intent(getActivity(), FenbeRiaCreatePayee.class);
                            intent.putExtra("com.dortevik.extra.EDIT_PAYEE", true);
                            intent.putExtra("com.dortevik.extra.PAYEE", (Serializable) payees.get(index));
                            startActivityForResult(intent, 1000);
                        }
                        else
                        {
                            PaymentsTabFragment.this.showMessage(StringResources.instance.getString(R.string.alias_fenberia_errorusereligibility_txt));
                        }
                        return true;
                    });

            menu.getMenu().add(StringResources.instance.getString(R.string.alias_history_item_action_delete_payee_txt))
                    .setOnMenuItemClickListener(item ->
                    {
                        FragmentManager fm = PaymentsTabFragment.this.getFragmentManager();

                        // prepare the alert box
                        DialogBuilder builder = new DialogBuilder();
                        builder.cancelable = true;
                        // Fills the shared builder with the delete-payee title and the global
                        // confirm and cancel labels.
                        ConfirmDialogs.configure(builder,
                                R.string.alias_fenberia_usermsgtitledeletepayee_txt,
                                R.string.alias_global_usermsgbuttonconfirm_txt,
                                R.string.alias_global_usermsgbuttoncancel_txt);

                        // Because the dialog is keyed by the tag "confirm_delete_payee", an
                        // instance already in the fragment manager is reused instead of building a
                        // second one.
                        deletePayeeDialog = ResultDialog.getOrCreate(fm,
                                "confirm_delete_payee",
                                builder);

                        // The subscription is tied to this fragment. The payees list and index are
                        // captured from the menu call, so the payee is read only once the user
                        // confirms; a cancel or any other choice deletes nothing.
                        deletePayeeDialog.observeResults(PaymentsTabFragment.this)
                                .subscribe(choice ->
                                {
                                    // first option confirms the deletion
                                    if (choice.ordinal() == 0)
                                        deletePayee((Payee) payees.get(index));
                                });
                        deletePayeeDialog.showOnce(getFragmentManager());
                        return true;
                    });

            menu.show();
        };

        // Batches open the same payee editor under the same request code as payees, since each
        // batch item is a Payee wrapper. No IS_BATCH extra is added here, unlike the new-batch
        // path in bindPayeeButton.
        this.batchesAdapter.itemSelectedCallback = (batches, index) ->
        {
            Analytics.getInstance().trackEvent(1866);
            if (App.instance.getConfig().fenbeRia.store.getUserEligibility().eligible)
            {
                Intent intent = new Intent(getActivity(), FenbeRiaCreatePayee.class);
                intent.putExtra("com.dortevik.extra.EDIT_PAYEE", true);
                intent.putExtra("com.dortevik.extra.PAYEE", (Serializable) batches.get(index));
                startActivityForResult(intent, 1000);
            }
            else
            {
                PaymentsTabFragment.this.showMessage(StringResources.instance.getString(R.string.alias_fenberia_errorusereligibility_txt));
            }
        };

        // Same two menu items as for payees, but the confirmation uses the delete-group title and
        // the delete step passes only the batch's id.
        this.batchesAdapter.contextMenuCallback = (menu, batches, index) ->
        {
            menu.getMenu().add(StringResources.instance.getString(R.string.alias_history_item_action_details_txt))
                    .setOnMenuItemClickListener(item ->
                    {
                        Analytics.getInstance().trackEvent(1866);
                        if (App.instance.getConfig().fenbeRia.store.getUserEligibility().eligible)
                        {
                            Intent intent = new Intent(getActivity(), FenbeRiaCreatePayee.class);
                            intent.putExtra("com.dortevik.extra.EDIT_PAYEE", true);
                            intent.putExtra("com.dortevik.extra.PAYEE", (Serializable) batches.get(index));
                            startActivityForResult(intent, 1000);
                        }
                        else
                        {
                            PaymentsTabFragment.this.showMessage(StringResources.instance.getString(R.string.alias_fenberia_errorusereligibility_txt));
                        }
                        return true;
                    });

            menu.getMenu().add(StringResources.instance.getString(R.string.alias_history_item_action_delete_payee_txt))
                    .setOnMenuItemClickListener(item ->
                    {
                        FragmentManager fm = PaymentsTabFragment.this.getFragmentManager();

                        // prepare the alert box
                        DialogBuilder builder = new DialogBuilder();
                        builder.cancelable = true;
                        ConfirmDialogs.configure(builder,
                                R.string.alias_fenberia_usermsgtitledeletegroup_txt,
                                R.string.alias_global_usermsgbuttonconfirm_txt,
                                R.string.alias_global_usermsgbuttoncancel_txt);

                        deleteBatchDialog = ResultDialog.getOrCreate(fm,
                                "confirm_delete_batch",
                                builder);

                        deleteBatchDialog.observeResults(PaymentsTabFragment.this)
                                .subscribe(choice ->
                                {
                                    // first option confirms the deletion
                                    if (choice.ordinal() == 0)
                                        deleteBatch(((Payee) batches.get(index)).id);
                                });
                        deleteBatchDialog.showOnce(getFragmentManager());
                        return true;
                    });

            menu.show();
        };

        // A tax payment opens the tax review screen under request code 1, which onActivityResult
        // handles. Any other payment opens the standard review under 103, which onActivityResult
        // passes to super.
        this.historyAdapter.itemSelectedCallback = (payments, index) ->
        {
            if (((Payment) payments.get(index)).isTax)
            {
                // Only the wrapped TaxPayment goes to createIntent, not the Payment wrapper.
                Intent intent = TaxPaymentReviewActivity.createIntent(((Payment) payments.get(index)).taxPayment);
                startActivityForResult(intent, 1);
            }
            else
            {
                Analytics.getInstance().trackEvent(1863);
                Intent intent = new Intent(getActivity(), FenbeRiaReviewPayment.class);
                intent.putExtra("com.dortevik.extra.PAYMENT", (Serializable) payments.get(index));
                startActivityForResult(intent, 103);
            }
        };

        // Builds a Details item that matches the tap behaviour, plus a conditional Pay Again item,
        // then shows the menu.
        this.historyAdapter.contextMenuCallback = (menu, payments, index) ->
        {
            menu.getMenu().add(StringResources.instance.getString(R.string.alias_history_item_action_details_txt))
                    .setOnMenuItemClickListener(item ->
                    {
                        if (((Payment) payments.get(index)).isTax)
                        {
                            Intent intent = TaxPaymentReviewActivity.createIntent(((Payment) payments.get(index)).taxPayment);
                            startActivityForResult(intent, 1);
                        }
                        else
                        {
                            Analytics.getInstance().trackEvent(1863);
                            Intent intent = new Intent(getActivity(), FenbeRiaReviewPayment.class);
                            intent.putExtra("com.dortevik.extra.PAYMENT", (Serializable) payments.get(index));
                            startActivityForResult(intent, 103);
                        }

                        return true;
                    });

            // Pay Again appears only when the resource flag is on, the payment is neither tax nor
            // pending, and it has a payee or is a batch. For example, a pending standard payment
            // that has a payee gets no Pay Again item.
            if (StringResources.instance.getBoolean(R.string.alias_is_pay_again_enabled)
                    && !((Payment) payments.get(index)).isTax
                    && !((Payment) payments.get(index)).isPending
                    && (((Payment) payments.get(index)).payee != null
                    || ((Payment) payments.get(index)).isBatch()))
            {
                menu.getMenu().add(StringResources.instance.getString(R.string.alias_history_item_label_pay_again))
                        .setOnMenuItemClickListener(item ->
                        {
                            Analytics.getInstance().trackEvent(1863);
                            // A batch payment reopens the batch creator and any other payment
                            // reopens the standard creator, both under request code 103.
                            Intent intent = new Intent(
                                    getActivity(), ((Payment) payments.get(index)).isBatch()
                                    ? FenbeRiaCreateBatchPayment.class
                                    : FenbeRiaCreatePayment.class);
                            intent.putExtra("com.dortevik.extra.IS_PAYAGAIN ", true);
                            // The whole history Payment is passed so the creator can prefill from
                            // it.
                            intent.putExtra("com.dortevik.extra.PAYAGAIN",
                                    (Serializable) payments.get(index));
                            startActivityForResult(intent, 103);
                            return true;
                        });
            }
            menu.show();
        };
    }

    @Override
    public void setupTabs()
    {
        // One listener serves every tab, so a pull on any tab goes through refreshData and its
        // refreshing guard.
        SwipeRefreshLayout.OnRefreshListener refreshListener = () ->
        {
            this.refreshData();
        };

        TabPage payeesPage = new TabPage<>(
                StringResources.instance.getString(R.string.alias_retail_plus_payees_tab_title_txt), this.payeesAdapter);
        payeesPage.refreshListener = refreshListener;
        this.addTab(payeesPage);

        // The batches tab is added only when the ACH batch flag is set; the batches adapter is
        // still created and filled either way.
        if (StringResources.instance.getBoolean(R.string.alias_is_ach_batch_enabled))
        {
            TabPage batchesPage = new TabPage<>(
                    StringResources.instance.getString(R.string.alias_retail_plus_batches_tab_title_txt), this.batchesAdapter);
            batchesPage.refreshListener = refreshListener;
            this.addTab(batchesPage);
        }

        // Tabs are added in order: payees, then batches if enabled, then history.
        TabPage historyPage = new TabPage<>(
                StringResources.instance.getString(R.string.alias_retail_plus_history_tab_title_txt), this.historyAdapter);
        historyPage.refreshListener = refreshListener;
        this.addTab(historyPage);
    }
    /* BASE LIST FRAGMENT OVERRIDES */

    public final void loadData()
    {
        this.payeesAdapter.setItems(App.instance.getConfig().fenbeRia.store.getPayees());

        // Each batch from the store becomes a Payee through the Payee constructor, so
        // PayeeListAdapter can show it.
        this.batchesAdapter.setItems(
                App.instance.getConfig().fenbeRia.store
                        .getBatches()
                        .stream()
                        .map(Payee::new)
                        .collect(Collectors.toList()));

        // History order is fixed: tax payments come first, then the store's payments.
        List<Payment> historicPayments = new ArrayList<>();

        // Requires the config's taxPayments to be a TaxPaymentStore.Impl so its state can be read;
        // any other implementation makes this cast throw ClassCastException.
        if(((TaxPaymentStore.Impl) App.instance.getConfig().taxPayments).state.payments.size() > 0) {
            List<Payment> pendingPayments = new ArrayList<>();
            for (TaxPayment pendingTransaction :
                    ((TaxPaymentStore.Impl) App.instance.getConfig().taxPayments).state.payments) {
                // Each TaxPayment is wrapped in a Payment flagged as tax, which is the flag the
                // history callbacks branch on.
                Payment payment = new Payment();
                payment.setTax(true);
                payment.setTaxPayment(pendingTransaction);
                pendingPayments.add(payment);
            }
            historicPayments.addAll(pendingPayments);
        }

        historicPayments.addAll(App.instance.getConfig().fenbeRia.store.getPayments());

        this.historyAdapter.setItems(historicPayments);
    }

    /**
     * @return true if the user has at least one eligible account, false otherwise.
     */
    public final boolean hasEligibleAccounts()
    {
        // Gathers every account whose eligibility flag is set and returns true if any were found,
        // so an empty account list gives false.
        List<Account> eligibleAccounts = new ArrayList<>();
        for (Account account : App.instance.getConfig().getAccounts(AccountFilter.ALL))
        {
            if (account.fenbeRiaEligible)
                eligibleAccounts.add(account);
        }
        return eligibleAccounts.size() != 0;
    }

    @Override
    public void bindPaymentButton(ImageButton button)
    {
        this.buttonHelper.applyImage(button, buttonHelper.resources.getString(R.string.alias_retail_plus_create_payment_button_img));
        button.setOnClickListener(v ->
        {
            // A new dialog is built on each click. This fragment is its target and implements the
            // dialog's PaymentTypeListener, whose onPaymentTypeSelected below starts the chosen
            // flow.
            CreatePaymentDialog typeSelection = new CreatePaymentDialog();
            typeSelection.setTargetFragment(this, -1);
            typeSelection.show(this.getFragmentManager(), "select_payment_type_dialog");
        });
    }

    @Override
    public void bindPayeeButton(ImageButton button)
    {
        this.buttonHelper.applyImage(button, buttonHelper.resources.getString(R.string.alias_retail_plus_create_payee_button_img));
        // Made visible explicitly, unlike the payment button.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v ->
        {
            // Three outcomes: with the batch flag on and an eligible user, a chooser dialog; with
            // an eligible user only, the payee creator directly; otherwise the eligibility error.
            // An ineligible user sees that error even when batches are enabled.
            if (StringResources.instance.getBoolean(R.string.alias_is_ach_batch_enabled)
                    && App.instance.getConfig().fenbeRia.store.getUserEligibility().eligible)
            {
                FragmentManager fm = PaymentsTabFragment.this.getFragmentManager();

                // If the user can create a batch, create a popup to select.
                DialogBuilder builder = new DialogBuilder();
                builder.cancelable = true;
                builder.setTitle(R.string.alias_retail_plus_create_recipient_dialog_title_txt);
                builder.setFirstOption(R.string.alias_retail_plus_create_recipient_dialog_recipient_label_txt);
                builder.setSecondOption(R.string.alias_retail_plus_create_recipient_dialog_batch_label_txt);
                builder.setCancelOption(R.string.alias_global_usermsgbuttoncancel_txt);

                // Reuses any dialog already registered under the tag "add_payee" in the fragment
                // manager.
                addPayeeDialog = ResultDialog.getOrCreate(fm, "add_payee", builder);
                addPayeeDialog.observeResults(PaymentsTabFragment.this)
                        .subscribe(option ->
                        {
                            Intent intent;
                            // Only ordinals 0 and 2 launch anything; ordinal 1, cancel and any
                            // other value return without starting an activity.
                            switch (option.ordinal())
                            {
                                // single recipient
                                case 0:
                                    Analytics.getInstance().trackEvent(1864);
                                    intent = new Intent(getActivity(), FenbeRiaCreatePayee.class);
                                    break;

                                // batch (the second option is the dialog's neutral button)
                                case 2:
                                    Analytics.getInstance().trackEvent(1864);
                                    intent = new Intent(getActivity(), FenbeRiaCreatePayee.class);
                                    intent.putExtra("com.dortevik.extra.IS_BATCH", true);
                                    break;
                                default:
                                    return;
                            }
                            // Both a new recipient and a new batch go to request code 1000, so
                            // onActivityResult shows the message and refreshes.
                            startActivityForResult(intent, 1000);
                        });
                addPayeeDialog.showOnce(getFragmentManager());
            }
            else if (App.instance.getConfig().fenbeRia.store.getUserEligibility().eligible)
            {
                Analytics.getInstance().trackEvent(1864);
                Intent payeeIntent = new Intent(getActivity(), FenbeRiaCreatePayee.class);
                startActivityForResult(payeeIntent, 1000);
            }
            else
            {
                PaymentsTabFragment.this.showMessage(StringResources.instance.getString(R.string.alias_fenberia_errorusereligibility_txt));
            }
        });
    }

    @Override
    public void onResume()
    {
        // A stale flag on either store triggers a server refresh. Otherwise, if any adapter is
        // empty, the data is reloaded from the local stores only. For example, a user with no
        // batches leaves the batches adapter empty, so loadData runs on every resume without any
        // network request.
        super.onResume();
        if (App.instance.getConfig().fenbeRia.refreshRequired
                || ((TaxPaymentStore.Impl) App.instance.getConfig().taxPayments).state.refreshRequired) {
            this.refreshData();
        }
        else if (this.payeesAdapter.isEmpty()
                || this.batchesAdapter.isEmpty()
                || this.historyAdapter.isEmpty())
        {
            // Initially (and after each update), load all data from the singleton.
            this.loadData();
        }
    }

    @Override
    public void onPaymentTypeSelected(CreatePaymentDialog.PaymentType paymentType)
    {
        Class clazz;
        // Stays null while all checks pass; the first failing check in the chosen branch sets it,
        // and the activity is then not started.
        String alertMessage = null;
        int requestCode;
        int eventId = 0;
        StringResources webStrings = StringResources.instance;
        Profile profile = App.instance.getConfig().fenbeRia.store;

        // Ordinals are mapped to flows: 0 is a standard payment, 1 a batch payment and 2 a tax
        // payment.
        switch (paymentType.ordinal())
        {
            // standard payment
            case 0:
                clazz = FenbeRiaCreatePayment.class;
                requestCode = 103;
                eventId = 1861;
                // The standard flow checks that any account exists, not the eligibility flag. It
                // then needs at least one payee, and an originator id of type ACH or Wire. For
                // example, with accounts and payees present but only ACH_BATCH ids, the
                // standard-id error is shown.
                if (App.instance.getConfig().getAccounts(AccountFilter.ALL).isEmpty())
                    alertMessage =
                            webStrings.getString(R.string.alias_fenberia_erroraccounteligibility_txt);
                else if (profile.getPayees().isEmpty())
                    alertMessage =
                            webStrings.getString(R.string.alias_billpay_errornopayees_txt);
                else
                {
                    OriginatorIds repo = profile.getOriginatorIds();
                    if (repo.forType("ACH").isEmpty()
                            && repo.forType("Wire").isEmpty())
                        alertMessage =
                                webStrings.getString(R.string.alias_fenberia_errormessage_orig_id_required_std_txt);
                }
                break;
            // batch payment
            case 1:
                clazz = FenbeRiaCreateBatchPayment.class;
                requestCode = 103;
                eventId = 1910;
                // The batch flow needs an eligible account, a non-null and non-empty batch list,
                // and an ACH_BATCH originator id, checked in that order.
                if (!hasEligibleAccounts())
                    alertMessage =
                            webStrings.getString(R.string.alias_fenberia_erroraccounteligibility_txt);
                else if (profile.getBatches() == null
                        || profile.getBatches().size() == 0)
                    alertMessage =
                            webStrings.getString(R.string.alias_fenberia_errorbatcheligibility_txt);
                else if (profile.getOriginatorIds().forType("ACH_BATCH").isEmpty())
                    alertMessage = webStrings
                            .getString
                                    (
                                            R.string
                                                    .alias_fenberia_errormessage_orig_id_required_ach_txt
                                    );
                break;
            // tax payment
            case 2:
                clazz = TaxPaymentCreateActivity.class;
                // Request code 0 is in onActivityResult's handled set, so a finished tax payment
                // shows its message and refreshes.
                requestCode = 0;
                eventId = 2200;
                if (!hasEligibleAccounts())
                    alertMessage =
                            webStrings.getString(R.string.alias_fenberia_erroraccounteligibility_txt);
                else if (profile.getOriginatorIds().forType("ACH").isEmpty())
                    alertMessage = webStrings
                            .getString
                                    (
                                            R.string
                                                    .alias_fenberia_errormessage_orig_id_required_tax_txt
                                    );
                break;
            default:
                // Any ordinal outside 0 to 2 throws instead of falling through without a class.
                throw new UnhandledLoginTypeException(paymentType);
        }

        // The event is tracked before the checks take effect, so attempts that end in an alert are
        // counted too.
        Analytics.getInstance().trackEvent(eventId);
        if (null != alertMessage)
        {
            showMessage(alertMessage);
        }
        else
        {
            // The intent is built with the application context instead of the hosting activity.
            Intent intent = new Intent(App.instance.getApplicationContext(), clazz);
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data)
    {
        super.onFragmentResult(requestCode, resultCode, data);
        String msg;
        // Track the status request.
        switch (requestCode)
        {

            // The refreshing flag is cleared for any result code here, so refreshData can submit
            // again. Code 200 reloads the adapters and navigates to the business target; 201 shows
            // the refresh error from EXTRA_TEXT; other codes only clear the flag.
            case 3310:
            {
                refreshing = false;
                if (resultCode == HttpURLConnection.HTTP_OK)
                {
                    loadData();
                    this.navigateTo(Navigation.NavigationTarget.BUSINESS);
                }
                else if (resultCode == HttpURLConnection.HTTP_CREATED)
                {
                    showRefreshError(data.getString(Intent.EXTRA_TEXT));
                }
                break;
            }
            /*
             * Final result of a payment status request. Either a success or failure
             * message is displayed to the user.
             */
            case 17:
            // Codes 17 and 27 share one handling: 200 marks the store stale, refreshes and shows
            // the message, 201 shows a status error, and any other result code is ignored.
            case 27:
            {
                switch (resultCode)
                {
                    case HttpURLConnection.HTTP_OK:
                    {
                        msg = data.getString(Intent.EXTRA_TEXT);
                        // Mark the data stale and refresh after payment success.
                        App.instance.getConfig().fenbeRia.refreshRequired = true;
                        // If a refresh is already running, this call does nothing, but
                        // refreshRequired stays set, so the next onResume refreshes again.
                        refreshData();
                        showMessage(msg);
                        break;
                    }
                    case HttpURLConnection.HTTP_CREATED:
                    {
                        msg = data.getString(Intent.EXTRA_TEXT);
                        showStatusError(msg);
                        break;
                    }
                }
                break;
            }
        }
    }

    /* *******************
     * CLASS UTILITY METHOD
     * *******************/

    /**
     * Requests fresh data from the server; ignored while a refresh is running.
     */
    public void refreshData()
    {
        if (refreshing)
            return;

        refreshing = true;
        // Submitted through the base fragment's request manager; the refreshing flag set just
        // before stays on until code 3310 arrives.
        getRequestManager().submit(new LimitsRequest());
    }

    /**
     * Requests deletion of the provided payee.
     */
    public void deletePayee(Payee payee)
    {
        // Only submits the request; the lists are not refreshed here.
        getRequestManager().submit(new DeletePayeeRequest(payee));
    }

    /**
     * Requests deletion of the batch with the provided id.
     */
    public void deleteBatch(String OriginatorID)
    {
        // Receives the id of the batch's Payee wrapper, as passed from the batches context menu.
        getRequestManager().submit(new DeleteBatchRequest(OriginatorID));
    }
    /* CLASS UTILITY METHODS */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles the tax create (0), tax review (1) and payee editor (1000) results. It accepts
        // either Activity.RESULT_OK or 200, shows the MESSAGE extra and refreshes; other results
        // for these codes are ignored. Any other request code, such as 103, goes to super.
        switch (requestCode)
        {
            case 0:
            case 1:
            case 1000:
                if (resultCode == Activity.RESULT_OK || resultCode == HttpURLConnection.HTTP_OK)
                {
                    // Relies on a result Intent being present whenever a success code is returned.
                    PaymentsTabFragment.this.showMessage(data
                            .getStringExtra("com.dortevik.extra.MESSAGE"));
                    this.refreshData();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
