/*
 * Shows the bill pay screen as two tabs, one of payees and one of payment activity, each backed by
 * an item binder filled from the account state held in App.instance's config. Row taps, long
 * presses and popup menus start review, create or rule screens with request code 103, or show
 * confirmation dialogs whose button results send delete or cancel requests through the call
 * manager. onResume calls loadOrRefresh unless a refresh is pending, and loadOrRefresh either
 * sends a new bill pay info request or copies the cached payees and payments into the binders.
 * Results come back through onActivityResult for started screens and through onBundleResult, which
 * switches on numeric request and result codes. The account state's stale flag ties these
 * together: the result handlers set it, and loadOrRefresh and populateLists read it.
 */
package app.melnelix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.payeebillpay.activity.MelneLixPayCreatePayeeActivity;
import com.dortevik.app.payeebillpay.activity.MelneLixPayCreatePaymentActivity;
import com.dortevik.app.payeebillpay.activity.MelneLixPayCreateRuleActivity;
import com.dortevik.app.payeebillpay.activity.MelneLixPayReviewPayeeActivity;
import com.dortevik.app.payeebillpay.activity.MelneLixPayReviewPaymentActivity;

import app.bank.data.model.AccountState;
import client.core.data.model.payee.Payee;
import client.core.data.model.payee.Payment;
import app.bank.data.model.navigation.Navigation;
import app.core.domain.banking.support.view.utils.Analytics;
import app.banking.service.ScreenButtons;
import app.service.request.BillPayInfoRequest;
import app.core.model.account.Account;
import app.core.service.request.SubmitBillPaymentRequest;
import app.service.request.CancelSeriesRequest;
import app.service.request.DeletePayeeRequest;
import app.service.request.DeletePaymentRequest;
import app.core.resources.StringResources;
import app.core.theme.drawables.ButtonStyler;
import app.billpay.row.PayeeItemBinder;
import app.billpay.row.TransferItemBinder;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.list.BaseListFragment;
import app.bank.ui.list.listener.ItemClickListener;
import app.bank.ui.fragments.listeners.ItemLongClickListener;
import app.bank.ui.list.listener.ItemMenuListener;
import app.list.tab.TabPage;

import j.o.b_2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MelneLixPayFragment extends BaseListFragment implements ScreenButtons {

    public static final String TAG = MelneLixPayFragment.class.getCanonicalName();
    /**
     * The three dialogs are assigned in onStart, and the menu actions that show them read these
     * fields when the user picks a menu item.
     */
    public ResultDialog paymentDeleteDialog;
    public ResultDialog payeeDeleteDialog;
    public ResultDialog recurringCancelDialog;
    /**
     * Set by refreshData and cleared when request code 1 completes with 200 or is dismissed; while
     * it is true, onResume skips loadOrRefresh so a second info request is not sent.
     */
    public boolean        refreshPending;
    /**
     * setUpTabs hands these binders to the tabs, so setUpAdapters must have assigned them first.
     */
    public PayeeItemBinder payeeAdapter;
    public TransferItemBinder paymentAdapter;

    @Override
    public String getTitle() {
        return StringResources.instance.getString(R.string.alias_payee_billpay_screen_title_txt);
    }

    @Override
    public void setUpAdapters() {
        // Both binders start empty; loadOrRefresh uses that emptiness to decide whether to copy
        // the cached lists in.
        payeeAdapter = new PayeeItemBinder(new ArrayList<Payee>());
        paymentAdapter = new TransferItemBinder(new ArrayList<Payment>());
        
        payeeAdapter.clickListener = new ItemClickListener<Payee>() {
            @Override
            public void onItemClick(List<Payee> list, int position) {
                
                Analytics.getInstance().trackEvent(2152);
                final Intent intent =
                        new Intent(getActivity(), MelneLixPayReviewPayeeActivity.class);
                // The review screen takes the payee under the fully qualified key, while the
                // create payment screen below takes it under "extra.PAYEE", so each key must match
                // the screen it targets.
                intent.putExtra("com.dortevik.extra.PAYEE", list.get(position));
                // Every screen here is started with request code 103, so onActivityResult tells
                // the results apart only by result code and extras.
                startActivityForResult(intent, 103);
            }
        };

        payeeAdapter.longClickListener = new ItemLongClickListener<Payee>() {
            @Override
            public void onItemLongClick(List<Payee> list, int position) {
                final Payee payee = list.get(position);
                
                Analytics.getInstance().trackEvent(2151);
                
                final AccountState p = App.instance.getConfig().accountState;
                // Without an eligible bill pay account no payment can be made, so a snackbar is
                // shown instead of opening the create payment screen.
                if (p.billPay.accounts.isEmpty()) {
                    //user has no eligible bill pay account - inform her and prevent here
                    showSnackbarMessage(StringResources.instance.getString(R.string.alias_payee_billpay_erroraccounteligibility_txt));
                } else {
                    final Intent intent =
                            new Intent(MelneLixPayFragment.this.getActivity(),
                                    MelneLixPayCreatePaymentActivity.class);
                    // onActivityResult reads a Payee back under this same key from the returned
                    // data when it submits the payment.
                    intent.putExtra("extra.PAYEE", payee);
                    startActivityForResult(intent, 103);
                }
            }
        };

        // Compares by id only, giving 0 for the same id and -1 for any other pair; for example,
        // ids "a" and "a" give 0, while "a" and "b" give -1 in either order.
        payeeAdapter.setComparator(new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                final Payee p = (Payee) o;
                final Payee p1 = (Payee) t1;

                return p.id.equals(p1.id) ? 0 : -1;
            }
        });

        // The menu is built again each time a row's menu opens, so its items always match that
        // payee's current rules.
        payeeAdapter.menuListener = new ItemMenuListener<Payee>() {

            @Override
            public void onCreateMenu(PopupMenu menu, List<Payee> list, int position) {
                final Payee payee = list.get(position);

                // Details is always the first item and opens the same review screen as a plain
                // tap.
                menu.getMenu().add(StringResources.instance.getString(R.string.alias_history_item_action_details_txt))
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                
                                Analytics.getInstance().trackEvent(2152);
                                final Intent intent =
                                        new Intent(getActivity(), MelneLixPayReviewPayeeActivity.class);
                                intent.putExtra("com.dortevik.extra.PAYEE", payee);
                                startActivityForResult(intent, 103);
                                return true;
                            }
                        });

                // Only the first rule decides the choice: no rules offers add recurrence and add
                // reminder, a first rule that is a reminder offers edit reminder, and a first rule
                // that is a recurrence offers edit recurrence; a first rule that is neither adds
                // none of these.
                if (payee.rules.isEmpty()) {
                    menu.getMenu().add(StringResources.instance.getString(R.string.alias_history_item_action_add_recurrence_txt))
                            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    
                                    // The eligibility check runs when the item is clicked, not
                                    // when the menu is built, so it sees the account state as of
                                    // the click.
                                    final AccountState p = App.instance.getConfig().accountState;
                                    if (p.billPay.accounts.isEmpty()) {
                                        //user has no eligible bill pay account - inform her and prevent here
                                        showSnackbarMessage(StringResources.instance.getString(R.string.alias_payee_billpay_erroraccounteligibility_txt));
                                    } else {
                                        // For a payee with no rules, the rule type tells the rule
                                        // screen to create rather than edit.
                                        launchRuleScreen(payee, MelneLixPayCreateRuleActivity.RuleType.CREATE_RECURRENCE);
                                    }
                                    return true;
                                }
                            });

                    menu.getMenu().add(StringResources.instance.getString(R.string.alias_history_item_action_add_reminder_txt))
                            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    
                                    final AccountState p = App.instance.getConfig().accountState;
                                    if (p.billPay.accounts.isEmpty()) {
                                        //user has no eligible bill pay account - inform her and prevent here
                                        showSnackbarMessage(StringResources.instance.getString(R.string.alias_payee_billpay_erroraccounteligibility_txt));
                                    } else {
                                        launchRuleScreen(payee, MelneLixPayCreateRuleActivity.RuleType.CREATE_REMINDER);
                                    }
                                    return true;
                                }
                            });

                } else if (payee.rules.get(0).isReminder()) {
                    menu.getMenu().add(StringResources.instance.getString(R.string.alias_history_item_action_edit_reminder_txt))
                            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    
                                    final AccountState p = App.instance.getConfig().accountState;
                                    // The same account guard applies to editing, so an existing
                                    // reminder cannot be opened for change without an eligible
                                    // account.
                                    if (p.billPay.accounts.isEmpty()) {
                                        //user has no eligible bill pay account - inform her and prevent here
                                        showSnackbarMessage(StringResources.instance.getString(R.string.alias_payee_billpay_erroraccounteligibility_txt));
                                    } else {
                                        launchRuleScreen(payee,
                                                MelneLixPayCreateRuleActivity.RuleType.EDIT_REMINDER);
                                    }
                                    return true;
                                }
                            });
                } else if (payee.rules.get(0).isRecurrence()) {
                    menu.getMenu().add(StringResources.instance.getString(R.string.alias_history_item_action_edit_recurrence_txt))
                            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    
                                    final AccountState p = App.instance.getConfig().accountState;
                                    if (p.billPay.accounts.isEmpty()) {
                                        //user has no eligible bill pay account - inform her and prevent here
                                        showSnackbarMessage(StringResources.instance.getString(R.string.alias_payee_billpay_erroraccounteligibility_txt));
                                    } else {
                                        launchRuleScreen(payee,
                                                MelneLixPayCreateRuleActivity.RuleType.EDIT_RECURRENCE);
                                    }
                                    return true;
                                }
                            });
                }
                // Delete is offered for every payee, whatever its rules are.
                menu.getMenu().add(StringResources.instance.getString(R.string.alias_history_item_action_delete_payee_txt))
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                
                                // prompt for delete
                                payeeDeleteDialog.setSerializablePayload(payee);
                                // payeeDeleteCallback reads the payload back from the dialog, so
                                // the payee must be stored on it before the dialog is shown.
                                payeeDeleteDialog.showOnce(getFragmentManager());
                                return true;
                            }
                        });
                // Shown only after every item has been added, so the popup opens with its full
                // list.
                menu.show();
            }
        };

        paymentAdapter.clickListener = new ItemClickListener<Payment>() {
            @Override
            public void onItemClick(List<Payment> list, int position) {
                
                Analytics.getInstance().trackEvent(2153);
                final Intent intent =
                        new Intent(getActivity(), MelneLixPayReviewPaymentActivity.class);
                intent.putExtra("com.dortevik.extra.PAYMENT", list.get(position));
                startActivityForResult(intent, 103);
            }
        };

        paymentAdapter.menuListener = new ItemMenuListener<Payment>() {

            @Override
            public void onCreateMenu(PopupMenu menu, List<Payment> arrayList, int position) {
                // The payment is captured here so each item's click handler acts on this row even
                // if the list changes later.
                final Payment payment = arrayList.get(position);

                menu.getMenu()
                        .add(StringResources.instance.getString(R.string.alias_history_item_action_details_txt))
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                
                                Analytics.getInstance().trackEvent(2153);
                                final Intent intent =
                                        new Intent(getActivity(), MelneLixPayReviewPaymentActivity.class);
                                intent.putExtra("com.dortevik.extra.PAYMENT", payment);
                                startActivityForResult(intent, 103);
                                return true;
                            }
                        });

                // Cancel is offered only for cancelable payments; recurring ones get the dialog
                // that lets the user cancel the series or a single instance, and the others get a
                // plain delete confirmation.
                if (payment.cancelable) {
                    menu.getMenu().add(StringResources.instance.getString(R.string.alias_history_item_action_cancel_payment_txt))
                            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    
                                    if (payment.recurring) {
                                        recurringCancelDialog.setSerializablePayload(payment);
                                        recurringCancelDialog.showOnce(getFragmentManager());
                                    } else {
                                        paymentDeleteDialog.setSerializablePayload(payment);
                                        paymentDeleteDialog.showOnce(getFragmentManager());
                                    }
                                    return true;
                                }
                            });
                }
                // A payment that is not cancelable still gets a menu, holding Details only.
                menu.show();
            }
        };

        // The same id-only rule as the payee comparator: 0 for equal ids, and -1 otherwise.
        paymentAdapter.setComparator(new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                final Payment p = (Payment) o;
                final Payment p1 = (Payment) t1;

                return p.id.equals(p1.id) ? 0 : -1;
            }
        });
    }

    @Override
    public void setUpTabs() {
        // Payees come first and activity second; both refresh listeners call refreshData, so a
        // pull on either tab reloads both lists.
        final TabPage payeesTab =
                new TabPage(StringResources.instance.getString(R.string.alias_payee_billpay_payees_tab_title_txt), payeeAdapter);
        payeesTab.refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
        addTab(payeesTab);

        final TabPage activityTab =
                new TabPage(StringResources.instance.getString(R.string.alias_payee_billpay_activity_tab_title_txt), paymentAdapter);
        activityTab.refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
        addTab(activityTab);
    }

    /**
     * Copies both lists from the account state only when it is not stale; when it is stale, the
     * binders keep whatever they showed before.
     */
    public void populateLists() {
        final AccountState p = App.instance.getConfig().accountState;

        if (!p.stale) {
            payeeAdapter.setItems(p.billPay.payees);
            paymentAdapter.setItems(p.billPay.payments);
        }
    }

    /**
     * Chooses among three paths: if the state is stale or config.billPay.info is null it sends a
     * refresh, if both binders are empty it copies the cached lists, and otherwise it does
     * nothing; for example, a result that sets stale to true makes the next call send a new info
     * request.
     */
    public void loadOrRefresh() {
        final AccountState p = App.instance.getConfig().accountState;

        // Stale, or the bill pay info was never loaded.
        if (p.stale || App.instance.getConfig().billPay.info == null) {
            refreshData();
        } else if (paymentAdapter.isEmpty() && payeeAdapter.isEmpty()) {
            // Reached only with fresh, already loaded data, so this copy never sends a request.
            populateLists();
        }
    }

    @Override
    public int getActionButtonsBackgroundImageRes() {
        return R.string.alias_payee_billpay_action_buttons_background_img;
    }

    @Override
    public void configureActionButton(ImageButton buttonOne) {
        // configure button one
        buttonOne.setContentDescription(StringResources.instance
                .getString(R.string.alias_payee_billpay_largebuttonone_accessibility_txt));
        // The button image is looked up by reading a string resource through the styler's own
        // context.
        final ButtonStyler styler = new ButtonStyler();

        styler.setImage(buttonOne, styler.context.getString(R.string.alias_payee_billpay_create_payee_button_img));
        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                Analytics.getInstance().trackEvent(2150);
                final Intent intent =
                        new Intent(getActivity(), MelneLixPayCreatePayeeActivity.class);
                // A change made on the create payee screen comes back as result 500, which
                // onActivityResult handles.
                startActivityForResult(intent, 103);
            }
        });
    }

    @Override
    public void onStart() {
        // Dialogs and callbacks are set up again on every start, with this fragment passed as the
        // owner of the result observation.
        super.onStart();

        final FragmentManager fragmentManager = getFragmentManager();
        
        // build dialog
        final DialogBuilder builder = new DialogBuilder();
        // A cancelable dialog can be dismissed without a button; the callbacks act only on the
        // results they name.
        builder.cancelable = true;

        builder.setMessage(R.string.alias_io_form_delete_payee_dialog_message_txt);
        builder.setButtonOne(R.string.alias_global_usermsgbuttonconfirm_txt);
        builder.setCancelButton(R.string.alias_global_usermsgbuttoncancel_txt);
        // Fetched by the tag "confirm_delete_payee" through getOrCreate; the delete callback later
        // reads its payload.
        payeeDeleteDialog =
                ResultDialog.getOrCreate(fragmentManager, "confirm_delete_payee", builder);

        // build dialog
        paymentDeleteDialog =
                ResultDialog.getOrCreate(getFragmentManager(), "confirm_delete_payment",
                        Analytics.createDeletePaymentDialog());

        // build dialog
        final FragmentManager recurringFragmentManager = getFragmentManager();
        final DialogBuilder recurringBuilder = new DialogBuilder();
        recurringBuilder.cancelable = true;
        recurringBuilder.setMessage(R.string.alias_io_form_cancel_recurrence_dialog_message_txt);
        recurringBuilder.setButtonOne(R.string.alias_io_form_dialog_cancel_series_button_txt);
        recurringBuilder.setButtonTwo(R.string.alias_io_form_dialog_cancel_once_button_txt);
        recurringBuilder.setCancelButton(R.string.alias_global_usermsgbuttoncancel_txt);
        // This dialog has a second button besides confirm, so a recurring payment can be cancelled
        // as a whole series or just once.
        recurringCancelDialog =
                ResultDialog.getOrCreate(recurringFragmentManager, "confirm_delete_recurring", recurringBuilder);

        // register result callbacks
        final b_2 payeeDeleteCallback = new b_2() {
            @Override
            public void a(Object o) {
                final ResultDialog.ButtonResult p = (ResultDialog.ButtonResult) o;
                // The payload is the payee that the delete menu item stored before it showed the
                // dialog.
                final Payee p1 = (Payee) payeeDeleteDialog.getPayload();

                // Only POSITIVE leads to a delete; any other button result or a dismissal leaves
                // the payee in place.
                switch (p) {
                    case POSITIVE:
                        deletePayee(p1);
                }
            }
        };
        final b_2 paymentDeleteCallback = new b_2() {
            @Override
            public void a(Object o) {
                final ResultDialog.ButtonResult p = (ResultDialog.ButtonResult) o;
                final Payment p1 = (Payment) paymentDeleteDialog.getPayload();

                switch (p) {
                    case POSITIVE:
                        deletePayment(p1);
                }
            }
        };
        final b_2 recurringCancelCallback = new b_2() {
            @Override
            public void a(Object o) {
                final ResultDialog.ButtonResult p = (ResultDialog.ButtonResult) o;
                // The payload is the recurring payment stored by the cancel menu item.
                final Payment p1 = (Payment) recurringCancelDialog.getPayload();

                switch (p) {
                    case POSITIVE: // cancel series action
                        // Cancels the whole series through its seriesId.
                        cancelRecurringPayment(p1);
                        break;
                    case NEUTRAL: // cancel instance action
                        // Deletes just this occurrence, the same way as a non-recurring cancel.
                        deletePayment(p1);
                        break;
                }
            }
        };

        // Each dialog gets its own callback, so a result is always read against that dialog's own
        // payload.
        payeeDeleteDialog.observeResults(this).c(payeeDeleteCallback);
        paymentDeleteDialog.observeResults(this).c(paymentDeleteCallback);
        recurringCancelDialog.observeResults(this).c(recurringCancelCallback);
    }

    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle data) {
        // The base class handles the result first; the cases below add the behaviour for this
        // screen.
        super.onBundleResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    // For request code 1, a 200 result clears the pending flag, copies the lists,
                    // and moves to the bill pay target.
                    case 200:

                        // handle events
                        refreshPending = false;
                        populateLists();
                        navigateTo(Navigation.NavigationTarget.BILL_PAY);
                        break;

                    // A 201 result carries its error text in EXTRA_TEXT.
                    case 201:

                        // show error message
                        showErrorToast(data.getString(Intent.EXTRA_TEXT));
                        break;
                }
                break;

            // A payment sent to a payee.
            case 28:
                // A success marks the state stale before loadOrRefresh runs, so loadOrRefresh
                // takes its refresh branch: stale is true, refreshData sets refreshPending and
                // sends the info request.
                if (resultCode == 200) {
                    showSnackbarMessage(data.getString(Intent.EXTRA_TEXT));
                    App.instance.getConfig().accountState.stale = true;
                    loadOrRefresh();
                } else if (resultCode == 201) {
                    // The failure text for this code is shown with showErrorMessage, while the
                    // error for code 1 uses showErrorToast.
                    showErrorMessage(data.getString(Intent.EXTRA_TEXT));
                }
                break;

            // Codes 4, 7 and 10 share the same handling; their success text is under the
            // SNACKBAR_TEXT key rather than EXTRA_TEXT.
            case 4:
            case 7:
            case 10:
                switch (resultCode) {
                    case 200:
                        // show success message
                        showSnackbarMessage(data.getString("com.dortevik.extra.SNACKBAR_TEXT"));

                        // handle results
                        App.instance.getConfig().accountState.stale = true;
                        // stale was just set, so this call sends a new info request and the lists
                        // do not show cached data that is out of date.
                        loadOrRefresh();
                        break;

                    case 201:
                        
                        // show error message
                        showErrorMessage(data.getString(Intent.EXTRA_TEXT));
                        break;
                }
                break;
        }
    }

    /**
     * The flag is set before the request is sent, so an onResume that happens while the request is
     * in flight does not start another one.
     */
    public void refreshData() {
        // set pending state
        refreshPending = true;

        // refresh
        getCallManager().send(new BillPayInfoRequest());
    }

    @Override
    public void onDismissed(int requestCode) {
        // Only a dismissal of request code 1 clears the flag, so the next onResume may load again;
        // dismissals of other codes leave it as it is.
        if (requestCode == 1) {
            refreshPending = false;
        }
    }

    /**
     * Only sends the request; the lists are not changed here and are reloaded when a result marks
     * the state stale.
     */
    public final void deletePayee(Payee payee) {
        Analytics.getInstance().trackEvent(2159);
        getCallManager().send(new DeletePayeeRequest(payee));
    }

    public final void launchRuleScreen(Payee payee, MelneLixPayCreateRuleActivity.RuleType ruleType) {
        final Intent intent = new Intent(getActivity(), MelneLixPayCreateRuleActivity.class);
        // The rule screens read the payee as the rule's payee.
        final app.mobile.data.model.payee.Payee rulePayee = new app.mobile.data.model.payee.Payee();
        rulePayee.id = payee.id;
        rulePayee.name = payee.name;
        rulePayee.nickname = payee.nickname;
        intent.putExtra("extra.PAYEE", rulePayee);
        // The rule type tells the screen which of the four create or edit modes to open in.
        intent.putExtra("extra.RULE_TYPE", ruleType);
        startActivityForResult(intent, 103);
    }

    /**
     * Deletes the single payment; it is used both for one-off payments and for cancelling one
     * occurrence of a series.
     */
    public final void deletePayment(Payment payment) {
        Analytics.getInstance().trackEvent(2158);
        getCallManager().send(new DeletePaymentRequest(payment));
    }

    /**
     * Sends the seriesId rather than the payment's own id, so every occurrence in the series is
     * covered.
     */
    public final void cancelRecurringPayment(Payment payment) {
        Analytics.getInstance().trackEvent(2158);
        getCallManager().send(new CancelSeriesRequest(payment.seriesId));
    }

    /**
     * A payment filled in on the create payment screen is sent; a payee added or changed on the
     * create payee screen (result 500) shows its text, and the lists load again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A payment is submitted only when request 103 returns RESULT_OK with data that holds an
        // amount; for example, RESULT_OK without the amount extra falls through to the base class.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("com.dortevik.extra.AMOUNT")) {
            final SubmitBillPaymentRequest request = new SubmitBillPaymentRequest();
            // The four fields come from the returned extras: the account and payee are cast and
            // reduced to their ids, while the amount and date are passed on as they are.
            request.fields.put("fromaccount", ((Account) data.getSerializableExtra("com.dortevik.extra.ACCOUNT")).id);
            request.fields.put("payeeid", ((Payee) data.getSerializableExtra("extra.PAYEE")).id);
            request.fields.put("amount", data.getSerializableExtra("com.dortevik.extra.AMOUNT"));
            request.fields.put("date", data.getSerializableExtra("com.dortevik.extra.DATE"));
            getCallManager().send(request);
        } else if (requestCode == 103 && resultCode == 500) {
            // Result 500 only shows the text and marks the state stale; onResume then calls
            // loadOrRefresh, which sends the refresh unless one is already pending.
            showSnackbarMessage(data.getStringExtra("com.dortevik.extra.SNACKBAR_TEXT"));
            App.instance.getConfig().accountState.stale = true;
        } else {
            // Any other request or result code is passed to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped while a refresh is in flight, so returning to the screen does not send a second
        // info request.
        if (!refreshPending) {
            loadOrRefresh();
        }
    }
}
