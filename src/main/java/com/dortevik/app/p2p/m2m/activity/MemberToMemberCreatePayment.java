/*
 * Builds the member-to-member payment form and hands its values to the submit screen. initLayout
 * adds the from-account spinner, three payee fields, the amount and an optional memo.
 * onInitialLoad then fills the spinner with the accounts allowed as a person-to-person source.
 * Tapping done goes on only when scrollToFirstInvalid returns true, and openSubmitScreen copies
 * every field into extras that MemberToMemberSubmitPayment reads back under the same keys. The
 * submit screen is started with request code 1, and a RESULT_OK from it is passed up to this
 * screen's caller before this screen closes.
 */
package com.dortevik.app.p2p.m2m.activity;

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
import app.core.resources.StringResources;
import core.banking.ui.adapter.RowAdapter;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;
import ui.form.widget.CurrencyWidget;
import ui.form.widget.FormField;
import j.o.b_2;

import java.util.List;

public class MemberToMemberCreatePayment extends BaseFormActivity {
    /**
     * These field references are assigned in initLayout and stay null until it runs;
     * onInitialLoad, the done button and openSubmitScreen all read them.
     */
    public CurrencyWidget amount;
    public FormField       memo;
    public SpinnerComponent<Account> fromAccount;
    public FormField payeeAccountNumber;
    public FormField payeeAccountType;
    public FormField payeeLastName;

    @Override
    public void initLayout() {
        // The row type is passed as null here and set to FROM_ACCOUNT later, in onInitialLoad.
        fromAccount =
                addSpinnerRow(StringResources.instance.getString(R.string.alias_p2p_fromaccountdisplay_txt),
                              "from_acct",
                              (RowAdapter.AccountRowType) null);
        // The casts to FormFieldFragment below require addSelectorField to return that type; any
        // other FormField would throw ClassCastException. Each custom label adds accessory text to
        // its payee field.
        payeeAccountNumber =
                addSelectorField(StringResources.instance.getString(R.string.alias_p2p_labelpayeeaccountnumber_txt),
                                 "acct_number",
                                 RowType.BLANK);
        ((FormFieldFragment) payeeAccountNumber).setCustomLabel(StringResources.instance.getString(R.string.alias_p2p_payeeacctnumberaccessory_txt));
        payeeAccountType =
                addSelectorField(StringResources.instance.getString(R.string.alias_p2p_labelpayeeaccounttype_txt),
                                 "acct_type",
                                 RowType.BLANK);
        ((FormFieldFragment) payeeAccountType).setCustomLabel(StringResources.instance.getString(R.string.alias_p2p_payeeaccttypeaccessory_txt));
        payeeLastName = addSelectorField(StringResources.instance.getString(R.string.alias_p2p_labelpayeelastname_txt),
                                         "last_name",
                                         RowType.PAYEE);
        ((FormFieldFragment) payeeLastName).setCustomLabel(StringResources.instance.getString(R.string.alias_p2p_payeelastnameaccessory_txt));
        amount = addCurrencyField(StringResources.instance.getString(R.string.alias_scheduletransfer_amountdisplay_txt),
                                  "amount");
        memo = addSelectorField(StringResources.instance.getString(R.string.alias_p2p_optionalnotedisplay_txt),
                                "memo",
                                RowType.NOTE);
        // Validation is switched off for the memo only, matching its optional label; the other
        // fields keep the validation they get by default.
        memo.setValidationEnabled(false);
    }

    @Override
    public void onInitialLoad(final boolean firstTime) {
        // Determine what account types the user is able to use for this transaction
        final List<UserAccount> accounts =
                App.instance.getConfig().getAccounts(AccountFilter.PERSON_TO_PERSON_FROM);

        // Set up the account selector
        fromAccount.setRowType(RowType.FROM_ACCOUNT);
        // firstTime is not checked here, so the accounts are re-read from config and applied on
        // every call.
        fromAccount.setData(accounts);
        // The handler records event 1305 on a from-account selection and ignores the selected
        // account itself.
        fromAccount.getSelectionStream().c(new b_2() {
            @Override
            public void a(Object account) {
                Analytics.getInstance().trackEvent(1305);
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        Analytics.trackView(findViewById(android.R.id.content));
        Analytics.trackScreen(this, StringResources.instance.getString(R.string.alias_p2p_screentitlecreatep2p_txt),
                              false);
    }

    @Override
    public void styleDoneButton(MaterialButton button) {
        // Continue to submit screen
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen goes on only when scrollToFirstInvalid returns true, so event 1424 is
                // recorded only for taps that reach the submit screen.
                if (scrollToFirstInvalid()) {
                    Analytics.getInstance()
                             .trackEvent(1424);
                    continueToSubmit(MemberToMemberCreatePayment.this);
                }
            }
        });
    }

    public final void openSubmitScreen() {
        Intent submitIntent = new Intent(this, MemberToMemberSubmitPayment.class);
        // These extra keys must match the ones read in MemberToMemberSubmitPayment.initLayout. The
        // memo travels as NICKNAME, and the amount as the widget's getAmount value.
        submitIntent.putExtra("com.dortevik.extra.PAYER", fromAccount.getValue());
        submitIntent.putExtra("com.dortevik.extra.PAYEE_ACCOUNT_NUMBER",
                              payeeAccountNumber.getValue());
        submitIntent.putExtra("com.dortevik.extra.PAYEE_ACCOUNT_TYPE",
                              payeeAccountType.getValue());
        submitIntent.putExtra("com.dortevik.extra.PAYEE_LAST_NAME", payeeLastName.getValue());
        submitIntent.putExtra("com.dortevik.extra.AMOUNT", amount.getAmount());
        submitIntent.putExtra("com.dortevik.extra.NICKNAME", memo.getValue());
        // Request code 1 is the code that onActivityResult checks.
        startActivityForResult(submitIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK closes this form, forwarding the submit screen's result intent to the
        // caller. A cancelled submit leaves the form open with its values for another try.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, intent);
                finish();
            }
        } else {
            // Other request codes go to the base class.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Static forwarder used from the anonymous click listener; it only calls openSubmitScreen.
     */
    public static void continueToSubmit(MemberToMemberCreatePayment activity) {
        activity.openSubmitScreen();
    }
}
