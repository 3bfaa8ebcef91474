/*
 * Builds the standard person-to-person payment form, which has two modes chosen by the
 * personToPerson type setting. When the type is "1", the user picks a saved payee from a spinner;
 * for any other type, they type the payee's account number, account type and last name.
 * onInitialLoad fills the from-account and payee spinners and preselects any payee given in the
 * INITIAL_PAYEE extra. On done, a valid form either requests a fee first or goes straight to
 * launchSubmit, which passes only the visible fields to PersonToPersonSubmitPayment. A RESULT_OK
 * from that screen is forwarded to this screen's caller.
 */
package com.dortevik.app.p2p.standard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.core.model.account.Account;
import app.data.model.account.AccountFilter;
import core.banking.data.model.account.UserAccount;
import app.core.domain.banking.support.view.utils.Analytics;
import core.banking.data.model.p2p.Payee;
import app.service.request.FeeRequest;
import app.core.resources.StringResources;
import core.banking.ui.adapter.RowAdapter;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.RowType;
import ui.form.widget.CurrencyWidget;
import ui.form.widget.FormField;
import app.common.login.compare.EqualityCheck;
import j.o.b_2;

import java.io.Serializable;
import java.util.List;

public class PersonToPersonCreatePayment extends BaseFormActivity {
    public CurrencyWidget                   amount;
    public FormField                        memo;
    public SpinnerComponent<Account>        fromAccount;
    public FormField                        payeeAccountNumber;
    public FormField                        payeeAccountType;
    public FormField                        payeeLastName;
    /**
     * Holds the saved payees from config; launchSubmit sends its value only while the spinner is
     * visible.
     */
    public SpinnerComponent<Payee> payee;

    @Override
    public void initLayout() {

        // Here the screen view and title are tracked from initLayout, before any row is added.
        Analytics.trackView(findViewById(android.R.id.content));
        Analytics.trackScreen(this, StringResources.instance.getString(R.string.alias_p2p_screentitlecreatep2p_txt), false);

        fromAccount =
                addSpinnerRow(StringResources.instance.getString(R.string.alias_p2p_fromaccountdisplay_txt),
                              "from_acct",
                              (RowAdapter.AccountRowType) null);
        // The account number row uses NUMBER_GENERIC, and none of the payee fields in this form
        // gets a custom label.
        payeeAccountNumber =
                addSelectorField(StringResources.instance.getString(R.string.alias_p2p_labelpayeeaccountnumber_txt),
                                 "payee_number",
                                 RowType.NUMBER_GENERIC);
        payeeAccountType =
                addSelectorField(StringResources.instance.getString(R.string.alias_p2p_labelpayeeaccounttype_txt),
                                 "acct_type",
                                 RowType.BLANK);
        payeeLastName = addSelectorField(StringResources.instance.getString(R.string.alias_p2p_labelpayeelastname_txt),
                                         "last_name",
                                         RowType.PAYEE);
        payee = addItemSpinnerRow(StringResources.instance.getString(R.string.alias_p2p_labelpayee_txt),
                                  "payee",
                                  (RowAdapter.AccountRowType) null);
        amount = addCurrencyField(StringResources.instance.getString(R.string.alias_scheduletransfer_amountdisplay_txt),
                                  "amount");
        // The from-account selection stream and the amount widget are passed together to
        // Analytics.bindAmountField.
        Analytics.bindAmountField(fromAccount.getSelectionStream(), amount);
        memo = addSelectorField(StringResources.instance.getString(R.string.alias_p2p_optionalnotedisplay_txt),
                                "memo",
                                RowType.NOTE);
        // Validation is switched off for the memo only.
        memo.setValidationEnabled(false);
    }

    @Override
    public void onInitialLoad(final boolean firstTime) {
        // The initial payee (below) and the field visibility are applied only on the first load.
        if (firstTime) {
            // With type "1", the payee spinner is VISIBLE and the last name, account type and
            // account number rows are GONE; any other value gives the reverse. The setting is
            // compared with equals, so it must be non-null.
            this.payee.setVisibility(StringResources.instance.settings.personToPerson.type
                                                    .equals("1") ? View.VISIBLE
                                                                 : View.GONE);
            payeeLastName.setVisibility(StringResources.instance.settings.personToPerson.type
                                                       .equals("1") ? View.GONE
                                                                    : View.VISIBLE);
            payeeAccountType.setVisibility(StringResources.instance.settings.personToPerson.type
                                                          .equals("1") ? View.GONE
                                                                       : View.VISIBLE);
            payeeAccountNumber.setVisibility(StringResources.instance.settings.personToPerson.type
                                                            .equals("1") ? View.GONE
                                                                         : View.VISIBLE);
        }
        // Installs an id-based equality check for payees: two match only when both are non-null
        // and their getId() values are equal. It is set on every load, before the setValue call
        // below.
        this.payee.setMatcher(new EqualityCheck() {
            @Override
            public boolean isEqual(Object lhs, Object rhs) {
                Payee lhsAccount = (Payee) lhs;
                Payee rhsAccount = (Payee) rhs;
                return lhsAccount != null &&
                       rhsAccount != null &&
                       lhsAccount.getId().equals(rhsAccount.getId());
            }
        });


        // Determine what account types the user is able to use for this transaction
        final List<UserAccount> accounts =
                App.instance.getConfig().getAccounts(AccountFilter.PERSON_TO_PERSON_FROM);

        // Set up the account selector
        fromAccount.setData(accounts);
        fromAccount.setRowType(RowType.FROM_ACCOUNT);
        // The handler records event 1305 on a from-account selection and ignores the selected
        // account.
        fromAccount.getSelectionStream().c(new b_2() {
            @Override
            public void a(Object account) {
                Analytics.getInstance().trackEvent(1305);
            }
        });

        // Payees come from the config's payees items list, and that list is handed to the spinner
        // as is.
        final List<Payee> payees = App.instance.getConfig().payees.items;

        this.payee.setData(payees);
        // INITIAL_PAYEE is optional; when it is absent, or on later loads, no preselection is
        // applied here.
        Payee initial = (Payee) getIntent().getSerializableExtra("com.dortevik.extra.INITIAL_PAYEE");
        // Preselects a payee handed in by the caller, if any, once the list holds the payees.
        if (firstTime && initial != null) {
            this.payee.setValue(initial);
        }
        this.payee.setRowType(RowType.TO_ACCOUNT);
        // The handler records event 1420 on a payee selection and ignores the payee itself.
        this.payee.getSelectionStream().c(new b_2() {
            @Override
            public void a(Object selectedPayee) {
                Analytics.getInstance().trackEvent(1420);
            }
        });
    }

    @Override
    public void onBundleResult(int id, int result, Bundle bundle) {
        super.onBundleResult(id, result, bundle);
        // Only callback id 5 is handled. On 200 the fee string from the bundle goes to
        // launchSubmit; on 201 the bundle's EXTRA_TEXT is shown and the user stays on the form.
        if (id == 5) {
            switch (result) {
                case 200:
                    launchSubmit(bundle.getString("com.dortevik.intent.extra.PERSON_TO_PERSON_FEE"));
                    break;
                case 201:
                    showErrorMessage(bundle.getString(Intent.EXTRA_TEXT));
                    break;
            }
        }
    }

    @Override
    public void styleDoneButton(MaterialButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event 1424 is recorded on every tap, before validation, so it also counts taps
                // that go no further.
                Analytics.getInstance().trackEvent(1424);

                if (scrollToFirstInvalid()) {
                    // The fee step runs only when a payee is chosen and the alias_p2pdisplayfee
                    // flag is true (false when unset). For example, with no payee chosen or the
                    // flag off, the form goes straight to launchSubmit(null), and the submit
                    // screen then shows no fee row.
                    if (payee.getValue() != null &&
                        StringResources.instance.getBooleanString(R.string.alias_p2pdisplayfee, false)) {
                        // The submit screen is not opened here; it opens from onBundleResult when
                        // a result with id 5 and code 200 carries the fee.
                        getCallManager().execute(new FeeRequest(payee.getValue()));
                    } else {
                        launchSubmit(null);
                    }
                }
            }
        });
    }


    public final void launchSubmit(String fee) {
        Intent submitIntent = new Intent(this, PersonToPersonSubmitPayment.class);
        submitIntent.putExtra("com.dortevik.extra.PAYER", fromAccount.getValue());
        // Hidden fields are sent as null, so the submit screen skips their rows and builds the
        // payee from whichever side is filled. In type "1" mode, for example, only PAYEE is
        // non-null among the payee extras.
        submitIntent.putExtra("com.dortevik.extra.PAYEE_ACCOUNT_NUMBER",
                              payeeAccountNumber.getVisibility() == View.VISIBLE
                              ? payeeAccountNumber.getValue() : null);
        submitIntent.putExtra("com.dortevik.extra.PAYEE_ACCOUNT_TYPE",
                              payeeAccountType.getVisibility() == View.VISIBLE
                              ? payeeAccountType.getValue() : null);
        submitIntent.putExtra("com.dortevik.extra.PAYEE_LAST_NAME",
                              payeeLastName.getVisibility() == View.VISIBLE
                              ? payeeLastName.getValue() : null);
        submitIntent.putExtra("com.dortevik.extra.PAYEE",
                              payee.getVisibility() == View.VISIBLE
                              ? (Serializable) payee.getValue() : (Serializable) null);
        // The fee is null when no fee step ran, and the submit screen adds its fee row only when
        // the fee is non-null.
        submitIntent.putExtra("com.dortevik.extra.PAYEE_FEE", fee);
        submitIntent.putExtra("com.dortevik.extra.AMOUNT", amount.getAmount());
        submitIntent.putExtra("com.dortevik.extra.NICKNAME", memo.getValue());
        // Request code 1 is the code that onActivityResult below checks.
        startActivityForResult(submitIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK for request 1 closes the form and passes the submit screen's intent up; a
        // cancelled submit leaves the form filled for editing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, intent);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
