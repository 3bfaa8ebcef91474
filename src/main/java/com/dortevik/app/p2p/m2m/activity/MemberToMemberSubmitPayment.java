/*
 * Confirmation screen for a member-to-member payment. initLayout reads the payer, payee account
 * number, type, last name, amount and memo from the extras that MemberToMemberCreatePayment set,
 * keeps them in fields and shows each one as a detail row. The confirm button, through
 * confirmPayment, and onRetryCall both call sendPayment. sendPayment builds a Payment from those
 * fields and runs a SubmitPaymentRequest through the call manager. A result with id 4 either
 * finishes with RESULT_OK or shows an error message and leaves the screen open.
 */
package com.dortevik.app.p2p.m2m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import core.banking.data.model.account.UserAccount;
import app.core.domain.banking.support.view.utils.Analytics;
import core.banking.data.model.p2p.Payee;
import core.banking.data.model.p2p.Payment;
import app.service.request.SubmitPaymentRequest;
import app.core.resources.StringResources;
import core.banking.ui.detail.DetailActivity;
import app.ui.buttons.ButtonBar;

import java.math.BigDecimal;

public class MemberToMemberSubmitPayment extends DetailActivity {
    /**
     * These fields are filled once in initLayout and read again by sendPayment, so a retry
     * resubmits the same values without rereading the intent.
     */
    public UserAccount payer;
    public String payeeAccountNumber;
    public String payeeAccountType;
    public String payeeLastName;

    public BigDecimal amount;
    public String nickname;

    @Override
    public String getScreenTitle() {
        return StringResources.instance.getString(R.string.alias_p2p_screentitlesubmitp2p_txt);
    }

    @Override
    public void initLayout() {
        // Event 1410 is recorded each time the layout is built.
        Analytics.getInstance().trackEvent(1410);
        payer = (UserAccount) getIntent().getSerializableExtra("com.dortevik.extra.PAYER");
        payeeAccountNumber = getIntent().getStringExtra("com.dortevik.extra.PAYEE_ACCOUNT_NUMBER");
        payeeAccountType = getIntent().getStringExtra("com.dortevik.extra.PAYEE_ACCOUNT_TYPE");
        payeeLastName = getIntent().getStringExtra("com.dortevik.extra.PAYEE_LAST_NAME");
        amount = (BigDecimal) getIntent().getSerializableExtra("com.dortevik.extra.AMOUNT");
        nickname = getIntent().getStringExtra("com.dortevik.extra.NICKNAME");

        addDetailRow(StringResources.instance.getString(R.string.alias_scheduletransfer_amountdisplay_txt),
                     amount);
        // PAYER must be present, because its displayName is read directly.
        addDetailRow(StringResources.instance.getString(R.string.alias_p2p_fromaccountdisplay_txt),
                     (CharSequence) payer.displayName);
        addDetailRow(StringResources.instance.getString(R.string.alias_p2p_labelpayeeaccountnumber_txt),
                     (CharSequence) payeeAccountNumber);
        addDetailRow(StringResources.instance.getString(R.string.alias_p2p_labelpayeeaccounttype_txt),
                     (CharSequence) payeeAccountType);
        addDetailRow(StringResources.instance.getString(R.string.alias_p2p_labelpayeelastname_txt),
                     (CharSequence) payeeLastName);
        addDetailRow(StringResources.instance.getString(R.string.alias_p2p_optionalnotedisplay_txt),
                     (CharSequence) nickname);

        ButtonBar.ButtonBarBuilder buttonBuilder = new ButtonBar.ButtonBarBuilder();
        buttonBuilder.setType(ButtonBar.ButtonBarType.CONFIRM);
        buttonBuilder.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance()
                         .trackEvent(1411);
                confirmPayment(MemberToMemberSubmitPayment.this);
            }
        };

        setButtonBar(buttonBuilder.build());
    }

    @Override
    public void onRetryCall(Bundle bundle) {
        sendPayment();
    }

    public final void sendPayment() {
        // The payment type comes from the app's personToPerson setting, not from the intent; the
        // memo is passed as the nickname argument.
        Payment payment = new Payment(amount, nickname, StringResources.instance.settings.personToPerson.type);
        payment.setPayer(payer);
        // The Payee is built from the typed account number, last name and account type, in that
        // order, with null as its fourth argument.
        payment.setPayee(new Payee(payeeAccountNumber,
                                   payeeLastName,
                                   payeeAccountType,
                                   null));
        getCallManager().execute(new SubmitPaymentRequest(payment));
    }

    @Override
    public void onBundleResult(int id, int result, Bundle bundle) {
        super.onBundleResult(id, result, bundle);
        // Only callback id 4 is handled here; other ids and results get just the superclass
        // handling.
        if (id == 4) {
            switch (result) {
                case 200:
                    // The session is marked for refresh before the response bundle goes back to
                    // the create screen, which forwards it to its own caller.
                    App.instance.getConfig().getSession().refreshRequired = true;
                    setResult(RESULT_OK, new Intent().putExtras(bundle));
                    finish();
                    break;
                case 201:
                    // On 201 the error text comes from the bundle's EXTRA_TEXT, and the screen
                    // stays open so the user can confirm again.
                    showErrorMessage(bundle.getString(Intent.EXTRA_TEXT));
                    break;
            }
        }
    }

    public static void confirmPayment(MemberToMemberSubmitPayment activity) {
        activity.sendPayment();
    }
}
