/*
 * Shows person to person payments and payees in two tabs and launches the forms that create them.
 * All loading goes through LoadPersonToPersonCall, which starts on creation, on each tab selection
 * and after each form returns. Its result arrives in onSubFlowResult as request 20, which copies
 * the loaded lists from the app config into the two adapters. Forms are started for result with
 * request 1 for a payment and 2 for a payee. addedPayee carries a payee from the payee form across
 * the reload, so the payment form opens with it only once the fresh payee list is in place.
 */
package app.p2p;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.p2p.m2m.activity.MemberToMemberCreatePayment;
import com.dortevik.app.p2p.m2m.activity.MemberToMemberReviewPayment;
import com.dortevik.app.p2p.standard.activity.PersonToPersonCreatePayee;
import com.dortevik.app.p2p.standard.activity.PersonToPersonCreatePayment;

import app.core.data.model.p2p.P2pPayment;
import app.core.service.strings.AppStrings;
import app.list.BaseListFragment;
import app.list.tab.TabAdapter;
import app.list.tab.TabPage;
import app.mobile.util.format.DateFormatter;
import app.platform.data.core.persontoperson.Payment;
import app.platform.screens.norvozo.adapters.PaymentHistoryAdapter;
import app.platform.service.calls.LoadPersonToPersonCall;
import core.banking.data.model.p2p.Payee;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Person to person payments screen: the payments sent and the payees, with a button that opens
 * the payment form, the member to member one when the m2m flag is on.
 */
public class P2pFragment extends BaseListFragment {

    public static final String TAG = P2pFragment.class.getCanonicalName();

    public PaymentHistoryAdapter historyAdapter;
    public TabAdapter<Payee> payeesAdapter;
    /** The payee added on the bank's page: the new payment's payee once the payees are loaded again. */
    public java.io.Serializable addedPayee;

    @Override
    public String getTitle() {
        return AppStrings.instance.getString(R.string.alias_p2p_screentitle_txt);
    }

    @Override
    public void initAdapters() {
        historyAdapter = new PaymentHistoryAdapter(new ArrayList<>());
        // A tap shows the payment's details.
        historyAdapter.clickCallback = (items, index) -> {
            // The tapped item is rebuilt as a payment for the review screen. The account shows its
            // display name, or its account number when it has none. The date uses the server
            // pattern in Locale.US, so digits and month names do not follow the device language.
            final P2pPayment.Details item = (P2pPayment.Details) items.get(index);
            final core.banking.data.model.p2p.Payment payment = new core.banking.data.model.p2p.Payment(item.amount, null, null);
            payment.fromAccount = item.fromAccount.getDisplayName() != null ? item.fromAccount.getDisplayName() : item.fromAccount.getAccountNumber();
            payment.payeeName = item.payee.getDisplayName();
            payment.date = new SimpleDateFormat(DateFormatter.SERVER_PATTERN, Locale.US).format(item.date);
            payment.memo = item.memo;
            startActivity(new Intent(getActivity(), MemberToMemberReviewPayment.class).putExtra("com.dortevik.extra.PAYMENT", payment));
        };
        payeesAdapter = new TabAdapter<Payee>(new ArrayList<>()) {
            @Override
            public void onItemClick(List<Payee> items, int position) {
            }

            @Override
            public void onItemMenu(PopupMenu menu, List<Payee> items, int position) {
            }
        };
    }

    @Override
    public void addTabs() {
        final TabPage historyTab = new TabPage<>(AppStrings.instance.getString(R.string.alias_internal_person_to_person_history_tab_title_txt), historyAdapter);
        // Selecting either tab reloads both lists, because the one call fills both adapters.
        historyTab.onSelected = this::load;
        addTab(historyTab);
        final TabPage payeesTab = new TabPage<>(AppStrings.instance.getString(R.string.alias_internal_person_to_person_payees_tab_title_txt), payeesAdapter);
        payeesTab.onSelected = this::load;
        addTab(payeesTab);
    }

    @Override
    public void styleCreatePaymentButton(ImageButton button) {
        button.setContentDescription(AppStrings.instance.getString(R.string.alias_p2p_screentitle_txt));
        // The m2m flag is read at tap time, so a changed flag applies from the next tap on; either
        // form answers on request 1.
        button.setOnClickListener(view -> startActivityForResult(new Intent(getActivity(),
                AppStrings.STRINGS_STORE.getBoolean(R.string.alias_is_m2m_enabled) ? MemberToMemberCreatePayment.class
                        : PersonToPersonCreatePayment.class), 1));
    }

    @Override
    public void styleCreatePayeeButton(ImageButton button) {
        button.setContentDescription(AppStrings.instance.getString(R.string.alias_internal_person_to_person_createpayee_txt));
        // The bank's payee page, whose address PersonToPersonCreatePayee resolves against the content url.
        button.setOnClickListener(view -> startActivityForResult(new Intent(getActivity(), PersonToPersonCreatePayee.class)
                .setData(Uri.parse(AppStrings.instance.getString(R.string.alias_p2p_createpayee_url_txt))), 2));
    }

    public void load() {
        getCallManager().startCall(new LoadPersonToPersonCall());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSubFlowResult(int requestCode, int resultCode, Bundle extras) {
        super.onSubFlowResult(requestCode, resultCode, extras);
        // Request 20 is the code of LoadPersonToPersonCall; on 200 the config lists hold the
        // loaded data, and 201 carries a failure whose message is in EXTRA_TEXT.
        if (requestCode == 20 && resultCode == 200) {
            // New ArrayLists keep the adapters off the config's own lists, which the next load
            // replaces.
            historyAdapter.setItems(new ArrayList<Payment>(App.instance.getConfig().personToPersonModel.receiveFlow.items));
            payeesAdapter.setItems(new ArrayList<Payee>(App.instance.getConfig().payees.items));
            refreshList();
            if (addedPayee != null) {
                startActivityForResult(new Intent(getActivity(), PersonToPersonCreatePayment.class)
                        .putExtra("com.dortevik.extra.INITIAL_PAYEE", addedPayee), 1);
                // Cleared right after launching, so a later reload does not open the payment form
                // a second time.
                addedPayee = null;
            }
        } else if (requestCode == 20 && resultCode == 201) {
            showErrorMessage(extras.getString(Intent.EXTRA_TEXT));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A payment sent: its message, and the lists again.
        if (requestCode == 1 && data != null) {
            showMessage(data.getStringExtra(Intent.EXTRA_TEXT));
            load();
        } else if (requestCode == 2) {
            // The payee page closed: the payees again; a payee added is the new payment's payee once they are loaded.
            addedPayee = resultCode == Activity.RESULT_OK && data != null ? data.getSerializableExtra("com.dortevik.app.extra.RETURNED_DATA") : null;
            // The reload runs whether or not a payee came back, and any earlier addedPayee is
            // overwritten before it.
            load();
        } else {
            // Also reached for request 1 with no result data, which then neither shows a message
            // nor reloads.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load starts here, whatever tab is selected.
        load();
    }
}
