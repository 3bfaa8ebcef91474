/*
 * Confirmation screen for a standard person-to-person payment. initLayout copies the extras set by
 * PersonToPersonCreatePayment into a PaymentParams and shows amount, source account and memo rows
 * every time, plus each payee or fee row only when its value is non-null. It then installs a
 * confirm button, which passes that same PaymentParams through confirmPayment to sendPayment, and
 * sendPayment submits a Payment through the call manager. A result with id 4 either closes the
 * screen with RESULT_OK and the response bundle or shows the error text and stays open.
 */
package com.dortevik.app.p2p.standard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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

public final class PersonToPersonSubmitPayment extends DetailActivity {

    @Override
    public String getScreenTitle() {
        return StringResources.instance.getString(R.string.alias_p2p_screentitlesubmitp2p_txt);
    }

    @Override
    public void initLayout() {
        // Event 1410 is recorded each time the layout is built.
        Analytics.getInstance().trackEvent(1410);
        // params is local and final so the click listener below can capture it; the values are
        // read from the intent only here.
        final PaymentParams params = new PaymentParams();
        params.payer = (UserAccount) getIntent().getSerializableExtra("com.dortevik.extra.PAYER");
        params.payeeAccountNumber =
                getIntent().getStringExtra("com.dortevik.extra.PAYEE_ACCOUNT_NUMBER");
        params.payeeAccountType =
                getIntent().getStringExtra("com.dortevik.extra.PAYEE_ACCOUNT_TYPE");
        params.payeeLastName = getIntent().getStringExtra("com.dortevik.extra.PAYEE_LAST_NAME");
        params.payeeInfo = (Payee) getIntent().getSerializableExtra("com.dortevik.extra.PAYEE");
        params.amount = (BigDecimal) getIntent().getSerializableExtra("com.dortevik.extra.AMOUNT");
        params.nickname = getIntent().getStringExtra("com.dortevik.extra.NICKNAME");
        params.payeeFee = getIntent().getStringExtra("com.dortevik.extra.PAYEE_FEE");

        addDetailRow(StringResources.instance.getString(R.string.alias_scheduletransfer_amountdisplay_txt),
                     params.amount);
        // PAYER is required, because its displayName is read without a null check.
        addDetailRow(StringResources.instance.getString(R.string.alias_p2p_fromaccountdisplay_txt),
                     (CharSequence) params.payer.displayName);
        // Each payee row is skipped when its value is null, which is how the create screen's
        // hidden fields drop out. In saved-payee mode only the payee name row appears; in typed
        // mode the last name, number and type rows appear instead.
        if (params.payeeLastName != null) {
            addDetailRow(StringResources.instance.getString(R.string.alias_p2p_labelpayeelastname_txt),
                         (CharSequence) params.payeeLastName);
        }
        if (params.payeeInfo != null) {
            addDetailRow(StringResources.instance.getString(R.string.alias_p2p_labelpayee_txt),
                         (CharSequence) params.payeeInfo.getName());
        }
        if (params.payeeAccountNumber != null) {
            addDetailRow(StringResources.instance.getString(R.string.alias_p2p_labelpayeeaccountnumber_txt),
                         (CharSequence) params.payeeAccountNumber);
        }
        if (params.payeeAccountType != null) {
            addDetailRow(StringResources.instance.getString(R.string.alias_p2p_labelpayeeaccounttype_txt),
                         (CharSequence) params.payeeAccountType);
        }

        // The memo row is added even when the memo is null.
        addDetailRow(StringResources.instance.getString(R.string.alias_p2p_optionalnotedisplay_txt),
                     (CharSequence) params.nickname);

        // The fee row appears only when the create screen fetched a fee.
        if (params.payeeFee != null) {
            addDetailRow(StringResources.instance.getString(R.string.alias_p2p_labelpayeefee_txt),
                         (CharSequence) params.payeeFee);
        }

        ButtonBar.ButtonBarBuilder buttonBuilder = new ButtonBar.ButtonBarBuilder();
        buttonBuilder.setType(ButtonBar.ButtonBarType.CONFIRM);
        buttonBuilder.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().trackEvent(1411);
                confirmPayment(PersonToPersonSubmitPayment.this, params);
            }
        };

        setButtonBar(buttonBuilder.build());
    }

    public final void sendPayment(PaymentParams params) {
        // The payment type is read from the personToPerson setting at send time, and the memo is
        // passed as the nickname argument.
        Payment payment = new Payment(params.amount, params.nickname, StringResources.instance.settings.personToPerson.type);
        payment.setPayer(params.payer);
        // A payee picked from the list is paid as itself; one typed in by its account and name.
        payment.setPayee(params.payeeInfo != null ? params.payeeInfo : new Payee(params.payeeAccountNumber,
                                   params.payeeLastName,
                                   params.payeeAccountType,
                                   null));
        // The outcome of the request comes back through onBundleResult.
        getCallManager().execute(new SubmitPaymentRequest(payment));
    }

    @Override
    public void onBundleResult(int id, int result, Bundle bundle) {
        super.onBundleResult(id, result, bundle);
        // Only callback id 4 is handled; unlike the member-to-member submit screen, success here
        // sets no session refresh flag.
        if (id == 4) {
            switch (result) {
                case 200:
                    // The response bundle is copied into the result intent, and the create screen
                    // forwards that intent to its own caller.
                    setResult(RESULT_OK, new Intent().putExtras(bundle));
                    finish();
                    break;
                case 201:
                    // On 201 the bundle's EXTRA_TEXT is shown, and the user can confirm again.
                    showErrorMessage(bundle.getString(Intent.EXTRA_TEXT));
                    break;
            }
        }
    }

    /**
     * Holds the values read in initLayout; any field is null when its extra is absent, and
     * sendPayment uses payeeInfo in preference to the three typed payee fields.
     */
    public static final class PaymentParams {
        public UserAccount payer;
        public String payeeAccountNumber;
        public String payeeAccountType;
        public String payeeLastName;
        public Payee payeeInfo;

        public BigDecimal amount;
        public String nickname;
        public String payeeFee;
    }

    /**
     * Static forwarder used by the confirm listener; it only calls sendPayment with the given
     * params.
     */
    public static void confirmPayment(PersonToPersonSubmitPayment activity, PaymentParams params) {
        activity.sendPayment(params);
    }
}
