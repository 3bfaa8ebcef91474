/*
 * Shows bill pay payees and payment history in two tabs and drives a chain of activities keyed by
 * request code: 1 adds or edits a payee, 2 opens a new payment form, 3 changes a scheduled
 * payment, and 4 confirms. The payment form's answer (code 2 or 3) becomes a PaymentItem that is
 * passed on with code 4. A snackbar text returned from code 1 or 4 shows a success message and
 * dispatches BillPayCalls. Both lists are read from the shared bill pay repository in the app
 * config, either in onResume or after a refresh result.
 */
package app.torvavik.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.payeebillpay.activity.MelneLixPayCreatePaymentActivity;
import com.dortevik.app.torvavik.activity.TorvaVikConfirmPaymentActivity;
import com.dortevik.app.torvavik.activity.TorvaVikCreatePayeeActivity;

import app.core.model.account.Account;
import app.core.model.billpay.DeliveryMethodOption;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.list.BaseListFragment;
import app.list.tab.TabPage;
import app.service.request.BillPayCalls;
import billpay.adapters.PayeeListAdapter;
import billpay.adapters.TransferListAdapter;
import client.core.data.model.billpay.Transfer;
import lib.banking.data.model.billpay.PayeeItem;
import lib.banking.data.model.billpay.PaymentItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Home screen of the allied bill pay feature: the payees and the payment history of bill pay.
 * Button one adds a payee (TorvaVikCreatePayeeActivity); a payee's menu edits it; a tap on a payee
 * pays it, a tap on a scheduled payment changes it: the payment form's account, amount and date go
 * to TorvaVikConfirmPaymentActivity, which sends them.
 */
public class TorvaVikFragment extends BaseListFragment {

    public static final String TAG = TorvaVikFragment.class.getCanonicalName();

    /**
     * Both adapters start empty in initAdapters and are refilled from the repository later;
     * setupTabs hands these same instances to its tabs, so they must exist before it runs.
     */
    public PayeeListAdapter payeeAdapter;
    public TransferListAdapter historyAdapter;
    public final ButtonStyler buttonHelper = new ButtonStyler();

    @Override
    public String getTitle() {
        return AppStrings.instance.getString(R.string.alias_allied_billpay_screentitle_txt);
    }

    @Override
    public void initAdapters() {
        payeeAdapter = new PayeeListAdapter(new ArrayList<Account>());
        // A plain tap starts a new payment, with edit false and request code 2.
        payeeAdapter.clickListener = (list, position) -> pay((Account) list.get(position), false);
        payeeAdapter.longClickListener = (menu, list, position) -> {
            menu.getMenu().add(AppStrings.instance.getString(R.string.alias_allied_billpay_screentitle_editpayee_txt))
                    .setOnMenuItemClickListener(item -> {
                        // The payee's fields are copied into a PayeeItem so the create-payee
                        // screen opens pre-filled; it uses request code 1, like adding, so both
                        // share one result path.
                        final Account payee = (Account) list.get(position);
                        final PayeeItem payeeItem = new PayeeItem();
                        payeeItem.id = payee.id;
                        payeeItem.name = payee.name;
                        payeeItem.nickname = payee.getNickname();
                        payeeItem.accountNumber = payee.getAccountNumber();
                        startActivityForResult(new Intent(getActivity(), TorvaVikCreatePayeeActivity.class)
                                .putExtra("com.dortevik.extra.PAYEE", payeeItem), 1);
                        return true;
                    });
            menu.show();
        };
        historyAdapter = new TransferListAdapter(new ArrayList<Transfer>());
        historyAdapter.clickListener = (list, position) -> {
            final app.mobile.data.model.billpay.Transfer payment = (app.mobile.data.model.billpay.Transfer) list.get(position);
            // Only a cancelable payment whose payee is still in the repository opens the form in
            // edit mode (code 3); a tap on any other payment does nothing.
            final Account payee = App.instance.getConfig().billPay.repository.findPayee(payment.getPayeeId());
            if (payment.isCancelable() && payee != null) {
                pay(payee, true);
            }
        };
    }

    @Override
    public void setupTabs() {
        final TabPage payeesTab = new TabPage<>(AppStrings.instance.getString(R.string.alias_billpay_payees_tab_title_txt), payeeAdapter);
        // Pull to refresh on either tab dispatches the same BillPayCalls request.
        payeesTab.refreshListener = this::requestRefresh;
        addTab(payeesTab);
        final TabPage historyTab = new TabPage<>(AppStrings.instance.getString(R.string.alias_billpay_history_tab_title_txt), historyAdapter);
        historyTab.refreshListener = this::requestRefresh;
        addTab(historyTab);
    }

    @Override
    public void setupAddButton(final ImageButton button) {
        buttonHelper.applyImage(button, buttonHelper.resources.getString(R.string.alias_add_new_bill_payee_button_img));
        button.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), TorvaVikCreatePayeeActivity.class), 1));
    }

    /** Opens the payment form for the payee; its answer is confirmed as a new or a changed payment. */
    public void pay(Account payee, boolean edit) {
        // The edit flag picks the request code: true gives 3 and false gives 2. onActivityResult
        // turns that code back into the confirm screen's edit flag.
        startActivityForResult(new Intent(getActivity(), MelneLixPayCreatePaymentActivity.class).putExtra("extra.PAYEE", payee), edit ? 3 : 2);
    }

    public void requestRefresh() {
        getCallDispatcher().dispatch(new BillPayCalls());
    }

    @Override
    public void onResume() {
        super.onResume();
        // While a submit is in flight or a refresh was flagged, the cached lists are not shown; a
        // new request is dispatched instead.
        if (App.instance.getConfig().billPay.submitting || App.instance.getConfig().billPay.refreshNeeded) {
            requestRefresh();
        } else {
            payeeAdapter.setItems(App.instance.getConfig().billPay.repository.getPayees());
            historyAdapter.setItems(App.instance.getConfig().billPay.repository.getPayments());
        }
    }

    @Override
    public void handleResult(final int requestCode, final int resultCode, final Bundle extras) {
        super.handleResult(requestCode, resultCode, extras);
        // Every result stops the refresh indicator, whatever its codes.
        stopRefreshing();
        // On request 1, result 200 clears refreshNeeded and reloads both lists from the
        // repository, while 201 shows the error text passed under EXTRA_TEXT.
        if (requestCode == 1 && resultCode == 200) {
            App.instance.getConfig().billPay.refreshNeeded = false;
            payeeAdapter.setItems(App.instance.getConfig().billPay.repository.getPayees());
            historyAdapter.setItems(App.instance.getConfig().billPay.repository.getPayments());
        } else if (requestCode == 1 && resultCode == 201) {
            showErrorDialog(extras.getString(Intent.EXTRA_TEXT));
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if ((requestCode == 2 || requestCode == 3) && resultCode == Activity.RESULT_OK) {
            final Account payee = (Account) data.getSerializableExtra("extra.PAYEE");
            final PaymentItem payment = new PaymentItem();
            payment.payee = new PaymentItem.Payee();
            payment.payee.id = payee.id;
            payment.payee.name = payee.name;
            payment.payee.nickname = payee.getNickname();
            payment.payee.maskedAccountNumber = payee.getMaskedNumber();
            payment.fromAccount = (Account) data.getSerializableExtra("com.dortevik.extra.ACCOUNT");
            // toPlainString avoids exponent notation, so an amount of 1E+2 is sent as "100".
            payment.amount = ((BigDecimal) data.getSerializableExtra("com.dortevik.extra.AMOUNT")).toPlainString();
            // The form's chosen date becomes a Calendar, and the delivery date below reuses it.
            payment.scheduledDate = Calendar.getInstance();
            payment.scheduledDate.setTime((Date) data.getSerializableExtra("com.dortevik.extra.DATE"));
            // Delivered the first way bill pay offers.
            final DeliveryMethodOption option = (DeliveryMethodOption) App.instance.getConfig().billPay.info.deliveryMethodOptions.get(0);
            payment.deliveryMethod = new PaymentItem.DeliveryMethod();
            payment.deliveryMethod.id = option.id;
            payment.deliveryMethod.name = option.description;
            payment.deliveryMethod.date = payment.scheduledDate.getTime();
            // The confirm screen gets code 4. EDIT_PAYMENT is true only for request 3, so a
            // changed payment gives true and a new one gives false.
            startActivityForResult(new Intent(getActivity(), TorvaVikConfirmPaymentActivity.class)
                    .putExtra("extra.PAYMENT", payment).putExtra("extra.EDIT_PAYMENT", requestCode == 3), 4);
        } else if ((requestCode == 1 || requestCode == 4) && data != null && data.hasExtra("com.dortevik.extra.SNACKBAR_TEXT")) {
            // A payee screen (1) or confirm screen (4) result that carries a snackbar text counts
            // as success: the text is shown and the lists refresh. Any other result goes to the
            // base class.
            showSuccess(data.getStringExtra("com.dortevik.extra.SNACKBAR_TEXT"));
            requestRefresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
