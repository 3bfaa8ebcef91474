/*
 * Builds the form for sending (transaction type 0) or requesting (type 1) a person-to-person
 * payment, and hands the filled-in Payment to FullPersonToPersonSubmitPaymentActivity. initLayout
 * reads the optional payee and the type from the intent and adds every row in a fixed order, and
 * onInitialLoad then fills rows from that payee. The done button runs scrollToFirstInvalid, and
 * when that returns true, submitPayment copies the row values into a Payment and starts the next
 * screen with request code 1. When that screen returns RESULT_OK, this one passes the same result
 * data back and finishes. The email and phone rows carry the payee identifier for whichever
 * transfer method is selected.
 */
package com.dortevik.app.bratevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import shared.app.feature.p2p.listener.AmountFocusListener;
import shared.app.feature.p2p.listener.TransferMethodSelectedListener;
import app.core.model.account.Account;
import shared.app.model.domain.account.AccountEntry;
import app.data.model.account.AccountFilter;
import shared.app.model.domain.p2p.Payee;
import shared.app.model.domain.p2p.Payment;
import shared.app.model.domain.p2p.TransferMethod;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.main.widgets.rows.AccountRow;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;
import ui.form.widget.CurrencyWidget;
import ui.form.widget.FormField;
import ui.spinner.NamedSpinnerItem;
import app.calronex.widget.ReadOnlyFormWidget;
import app.util.StringUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class FullPersonToPersonCreatePaymentActivity extends BaseFormActivity {
    /**
     * Read from the intent with a default of 0, so a missing extra opens the send form; initLayout
     * throws AssertionError for any value other than 0 or 1.
     */
    public int transactionType;
    /**
     * Optional payee from the intent; when it is present, onInitialLoad shows it read-only in
     * place of the editable payee row.
     */
    public Payee payee;
    /**
     * Read once from a boolean string resource in initLayout; submitPayment reads the same
     * resource again rather than this field.
     */
    public boolean securityQuestionEnabled;
    public SpinnerComponent<Account> accountSpinner;
    public CurrencyWidget amountRow;
    public FormField emailRow;
    public ReadOnlyFormWidget emailDisplayRow;
    /**
     * Read-only payee display whose payload holds the prefilled Payee; a non-null value here makes
     * submitPayment take that payee's name.
     */
    public ReadOnlyFormWidget<Payee> externalPayeeRow;
    public FormField memoRow;
    public FormField payeeRow;
    public FormField phoneRow;
    public ReadOnlyFormWidget phoneDisplayRow;
    public FormField secretRow;
    public FormField securityQuestionRow;
    public FormField securityResponseRow;
    /**
     * Holds the chosen TransferMethod, which getTransferRow maps to the email or phone row.
     */
    public SpinnerComponent<TransferMethod> transferMethodSpinner;

    @Override
    public ScrollView getScrollView() {
        return (ScrollView) findViewById(R.id.scroll_view);
    }

    @Override
    public MaterialButton getDoneButton() {
        return (MaterialButton) findViewById(R.id.grp_done_button);
    }

    @Override
    public void styleDoneButton(MaterialButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracks the tap, then submits only when scrollToFirstInvalid returns true;
                // otherwise nothing is sent.
                Analytics.getTracker().trackEvent(1817);
                if (FullPersonToPersonCreatePaymentActivity.this.scrollToFirstInvalid()) {
                    FullPersonToPersonCreatePaymentActivity.callSubmitPayment(FullPersonToPersonCreatePaymentActivity.this);
                }
            }
        });
    }

    @Override
    public void initLayout() {
        int paymentTitle;
        int accountLabel;
        int payeeLabel;
        int transferMethodId;
        setContentView(R.layout.activity_bratevan_create_payment);
        // Null when the intent carries no payee extra; the cast throws ClassCastException if the
        // extra is some other Serializable type.
        this.payee = (Payee) getIntent().getSerializableExtra("com.dortevik.extra.PAYEE");
        this.transactionType = getIntent().getIntExtra("com.dortevik.extra.TRANSACTION_TYPE", 0);
        this.securityQuestionEnabled = AppStrings.StringResources.getBoolean(R.string.alias_is_p2p_security_question_enabled);
        // This switch only picks the screen title for analytics; the same 0/1 split is repeated
        // below for labels and accounts.
        switch (this.transactionType) {
            case 0:
                paymentTitle = R.string.alias_bratevan_screentitlecreatepayment_txt;
                break;
            case 1:
                paymentTitle = R.string.alias_bratevan_screentitlecreaterequest_txt;
                break;
            default:
                throw new AssertionError("missing case statement in enum switch");
        }
        Analytics.trackView(findViewById(android.R.id.content));
        Analytics.trackScreen(this, AppStrings.StringResources.getString(paymentTitle), false);
        // Rows added from here until the next setRowContainer call go into the main entry
        // container.
        setRowContainer((ViewGroup) findViewById(R.id.entry_rows));
        if (this.transactionType == 0) {
            accountLabel = R.string.alias_bratevan_createpaymentpayerlabel_txt;
            payeeLabel = R.string.alias_bratevan_createpaymentpayeelabel_txt;
        } else {
            accountLabel = R.string.alias_bratevan_requestpaymenttolabel_txt;
            payeeLabel = R.string.alias_bratevan_requestpaymentfromlabel_txt;
        }
        List<AccountEntry> accounts = null;
        // Both the editable payee row and its read-only twin are always added, and onInitialLoad
        // hides one of them.
        this.payeeRow = addSelectorField(AppStrings.StringResources.getString(payeeLabel), "external_account", RowType.PAYEE);
        this.externalPayeeRow = addEntryField(AppStrings.StringResources.getString(payeeLabel), "external_account_non_edit");
        ((FormFieldFragment) this.payeeRow).setCustomLabel(AppStrings.StringResources.getString(R.string.alias_full_p2p_error_payee_required_txt));
        // The cast to AccountRowType selects which addSpinnerRow overload runs.
        this.accountSpinner = addSpinnerRow(AppStrings.StringResources.getString(accountLabel), "user_account", (AccountRow.AccountRowType) null);
        if (this.transactionType == 0) {
            transferMethodId = R.string.alias_bratevan_createpaymenttransfermethodlabel_txt;
        } else {
            transferMethodId = R.string.alias_bratevan_receivepaymenttransfermethodlabel_txt;
        }
        this.transferMethodSpinner = addSpinnerRow(AppStrings.StringResources.getString(transferMethodId), "method", new NamedSpinnerItem(), RowType.SPINNER_GENERIC);
        // Every selection on the method spinner is delivered to a TransferMethodSelectedListener
        // that holds this activity.
        this.transferMethodSpinner.getSelectionStream().c(new TransferMethodSelectedListener(this));
        // Sending lists the accounts allowed as a P2P source, and requesting lists the accounts
        // allowed to receive; any other type throws, as above.
        switch (this.transactionType) {
            case 0:
                accounts = App.instance.getConfig().getAccounts(AccountFilter.PERSON_TO_PERSON_FROM);
                break;
            case 1:
                accounts = App.instance.getConfig().getAccounts(AccountFilter.PERSON_TO_PERSON_TO);
                break;
            default:
                throw new AssertionError("missing case statement in enum switch");
        }
        this.accountSpinner.setData(accounts);
        // Every TransferMethod constant is offered, and enabling the null item lets the spinner
        // hold no method.
        this.transferMethodSpinner.setData(Arrays.asList(TransferMethod.values()));
        this.transferMethodSpinner.setNullItemEnabled(true);
        // Each editable row is added just before its read-only twin, so the two stay next to each
        // other in the form.
        initEmailRow();
        this.emailDisplayRow = addEntryField(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentemaillabel_txt), "email_non_edit");
        initPhoneRow();
        this.phoneDisplayRow = addEntryField(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentphonelabel_txt), "phone_non_edit");
        this.amountRow = addCurrencyField(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentamountlabel_txt), "amount");
        this.amountRow.setFocusListener(new AmountFocusListener(this));
        // Lets Analytics observe account selections together with the amount row.
        Analytics.linkAmountToAccount(this.accountSpinner.getSelectionStream(), this.amountRow);
        this.memoRow = addSelectorField(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentmessagelabel_txt), "memo", RowType.NOTE);
        // Visibility follows the memo setting, and the row takes input whenever it is shown.
        if (!isMemoEnabled()) {
            this.memoRow.setVisibility(View.GONE);
        }
        this.memoRow.setEnabled(true);
        // Added here, but onInitialLoad hides it when the secret phrase setting is off.
        this.secretRow = addSelectorField(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentsecretphraselabel_txt), "secret", RowType.BLANK);
        // Switches the container, so the security question and response rows go into the separate
        // security group.
        setRowContainer((ViewGroup) findViewById(R.id.security_entry_rows));
        ViewGroup securityProfile = (ViewGroup) findViewById(R.id.grp_security);
        this.securityQuestionRow = addSelectorField(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentsecurityquestionlabel_txt), "security_question", RowType.BLANK);
        ((FormFieldFragment) this.securityQuestionRow).setCustomLabel(AppStrings.StringResources.getString(R.string.alias_full_p2p_error_security_question_required_txt));
        this.securityResponseRow = addSelectorField(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentsecurityresponselabel_txt), "security_response", RowType.BLANK);
        ((FormFieldFragment) this.securityResponseRow).setCustomLabel(AppStrings.StringResources.getString(R.string.alias_full_p2p_error_security_response_required_txt));
        // When the setting is on, the group's label gets its colours and text and the method
        // returns early, leaving both rows enabled.
        if (this.securityQuestionEnabled) {
            TextView label = (TextView) securityProfile.findViewById(R.id.txt_label_security);
            label.setBackgroundColor(AppStrings.StringResources.getColor(R.string.alias_io_form_row_background_color_txt));
            StringUtils.applyTextColor(AppStrings.StringResources, R.string.alias_dashboard_scheduletransfersdisplaytextcolor_txt, label);
            label.setText(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentsecuritylabel_txt));
            return;
        }
        // When it is off, the whole security group is hidden and both of its rows are disabled.
        securityProfile.setVisibility(View.GONE);
        this.securityQuestionRow.setEnabled(false);
        this.securityResponseRow.setEnabled(false);
    }

    @Override
    public void onInitialLoad(boolean fromSavedState) {
        // The secret row's visibility is applied here, after layout, and is applied again in
        // onBundleResult when request 1 reports 200.
        if (!App.instance.getConfig().settings.transfers.isSecretPhraseEnabled()) {
            this.secretRow.setVisibility(View.GONE);
        }
        BigDecimal amount = BigDecimal.ZERO;
        Payment.Direction direction = this.transactionType == 0 ? Payment.Direction.SEND : Payment.Direction.RECEIVE;
        Payee payee = this.payee;
        // The payee prefill and the field resets run only when fromSavedState is true; when it is
        // false, only the secret row check above takes effect.
        if (fromSavedState) {
            boolean memoEnabled = isMemoEnabled();
            boolean securityEnabled = this.securityQuestionEnabled;
            // Clears the account choice.
            this.accountSpinner.setValue(null);
            // A known payee is shown read-only: the editable payee, email and phone rows are
            // hidden and their read-only twins are used instead.
            if (payee != null) {
                this.payeeRow.setVisibility(View.GONE);
                ReadOnlyFormWidget<Payee> payeeWidget = this.externalPayeeRow;
                StringUtils.applyTextColor(AppStrings.StringResources, R.string.alias_io_form_non_editable_color_col, payeeWidget);
                this.externalPayeeRow.setText(payee.getName());
                this.externalPayeeRow.setPayload(payee);
                this.transferMethodSpinner.setValue(payee.getMethod());
                // 8 is View.GONE and 0 is View.VISIBLE, so only the display row that matches the
                // payee's method becomes visible; for example, a PHONE payee shows phoneDisplayRow
                // and keeps emailDisplayRow gone. Any other method throws AssertionError.
                int emailRowVisibility = 8;
                int phoneRowVisibility = 8;
                switch (payee.getMethod()) {
                    case EMAIL:
                        emailRowVisibility = 0;
                        break;
                    case PHONE:
                        phoneRowVisibility = 0;
                        break;
                    default:
                        throw new AssertionError("missing case in enum switch");
                }
                this.emailRow.setVisibility(View.GONE);
                ReadOnlyFormWidget emailDisplayWidget = this.emailDisplayRow;
                StringUtils.applyTextColor(AppStrings.StringResources, R.string.alias_io_form_non_editable_color_col, emailDisplayWidget);
                this.emailDisplayRow.setText(payee.getIdentifier());
                this.emailDisplayRow.setVisibility(emailRowVisibility);
                this.phoneRow.setVisibility(View.GONE);
                ReadOnlyFormWidget phoneDisplayWidget = this.phoneDisplayRow;
                StringUtils.applyTextColor(AppStrings.StringResources, R.string.alias_io_form_non_editable_color_col, phoneDisplayWidget);
                this.phoneDisplayRow.setText(payee.getIdentifier());
                this.phoneDisplayRow.setVisibility(phoneRowVisibility);
                // Also writes the identifier into the hidden editable row for that method, because
                // submitPayment reads the identifier through getTransferRow, not from the display
                // rows.
                getTransferRow(payee.getMethod()).setText(payee.getIdentifier());
            } else {
                // Without a payee, only the editable rows stay visible.
                this.externalPayeeRow.setVisibility(View.GONE);
                this.emailDisplayRow.setVisibility(View.GONE);
                this.phoneDisplayRow.setVisibility(View.GONE);
            }
            // The amount is reset to zero, while the memo and security fields are cleared only
            // when their settings are on.
            this.amountRow.setAmount(amount);
            if (memoEnabled) {
                this.memoRow.setText(null);
            }
            if (securityEnabled) {
                this.securityQuestionRow.setText(null);
                this.securityResponseRow.setText(null);
            }
        }
    }

    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle bundle) {
        super.onBundleResult(requestCode, resultCode, bundle);
        // Progress dialogs are dismissed for every request code before the result is handled.
        dismissProgressDialogs();
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    // Result 200 applies memo and secret-phrase visibility again from the current
                    // transfer settings, 201 shows the bundle's text extra as an error, and other
                    // codes are ignored.
                    case 200:
                        if (isMemoEnabled()) {
                            this.memoRow.setVisibility(View.VISIBLE);
                        } else {
                            this.memoRow.setVisibility(View.GONE);
                        }
                        if (App.instance.getConfig().settings.transfers.isSecretPhraseEnabled()) {
                            this.secretRow.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            this.secretRow.setVisibility(View.GONE);
                            return;
                        }
                    case 201:
                        showErrorMessage(bundle.getString("android.intent.extra.TEXT"));
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful submit screen ends this form as well and forwards its result data to the
        // caller; the super call runs in every case.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static forwarders to the instance methods; the done button's listener goes through
     * callSubmitPayment.
     */
    public static void callSubmitPayment(FullPersonToPersonCreatePaymentActivity activity) {
        activity.submitPayment();
    }

    public static void callInitEmailRow(FullPersonToPersonCreatePaymentActivity activity) {
        activity.initEmailRow();
    }

    public static void callInitPhoneRow(FullPersonToPersonCreatePaymentActivity activity) {
        activity.initPhoneRow();
    }

    /**
     * Builds the Payment from the current row values, taking the direction from transactionType in
     * the same way as onInitialLoad.
     */
    public final void submitPayment() {
        Payment payment = new Payment();
        payment.amount = this.amountRow.getAmount();
        payment.account = this.accountSpinner.getValue();
        payment.direction = this.transactionType == 0 ? Payment.Direction.SEND : Payment.Direction.RECEIVE;
        payment.method = this.transferMethodSpinner.getValue();
        // With a prefilled payee, the name comes from its payload; otherwise it comes from the
        // typed payee row. In both cases the identifier is read from the row for the selected
        // method, so a prefilled payee depends on onInitialLoad having copied its identifier
        // there.
        payment.payee = this.externalPayeeRow.getValue() == null
                ? new Payee(null, this.payeeRow.getValue(), getTransferRow(this.transferMethodSpinner.getValue()).getValue(), this.transferMethodSpinner.getValue())
                : new Payee(null, this.externalPayeeRow.getPayload().getName(), getTransferRow(this.transferMethodSpinner.getValue()).getValue(), this.transferMethodSpinner.getValue());
        // Memo and secret are copied only when their transfer settings are on, and each enabled
        // flag travels with the payment so the next screen knows which rows to show.
        if (isMemoEnabled()) {
            payment.memo = this.memoRow.getValue();
        }
        payment.secretEnabled = App.instance.getConfig().settings.transfers.isSecretPhraseEnabled();
        if (payment.secretEnabled) {
            payment.secret = this.secretRow.getValue();
        }
        payment.securityEnabled = AppStrings.StringResources.getBoolean(R.string.alias_is_p2p_security_question_enabled);
        if (payment.securityEnabled) {
            payment.securityQuestion = this.securityQuestionRow.getValue();
            payment.securityResponse = this.securityResponseRow.getValue();
        }
        // Both known types start the same submit screen with request code 1, which
        // onActivityResult checks; any other type throws IllegalStateException.
        switch (this.transactionType) {
            case 0:
            case 1:
                Intent intent = new Intent(this, FullPersonToPersonSubmitPaymentActivity.class);
                intent.putExtra("com.dortevik.intent.extra.payment", payment);
                startActivityForResult(intent, 1);
                return;
            default:
                throw new IllegalStateException("unknown transaction type: " + this.transactionType);
        }
    }

    /**
     * The email row takes email-address input with suggestions off and has its own required-field
     * label.
     */
    public final void initEmailRow() {
        this.emailRow = addSelectorField(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentemaillabel_txt), "email", RowType.BLANK);
        this.emailRow.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        ((FormFieldFragment) this.emailRow).setCustomLabel(AppStrings.StringResources.getString(R.string.alias_full_p2p_error_valid_email_required_txt));
    }

    /**
     * The phone row formats the number as the user types through PhoneNumberFormattingTextWatcher.
     */
    public final void initPhoneRow() {
        this.phoneRow = addSelectorField(AppStrings.StringResources.getString(R.string.alias_bratevan_createpaymentphonelabel_txt), "phone", RowType.BLANK);
        this.phoneRow.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_PHONE);
        this.phoneRow.addTextWatcher(new PhoneNumberFormattingTextWatcher());
        ((FormFieldFragment) this.phoneRow).setCustomLabel(AppStrings.StringResources.getString(R.string.alias_full_p2p_error_valid_phone_required_txt));
    }

    /**
     * Maps a transfer method to the editable row that holds its identifier. A null method makes
     * the switch throw NullPointerException, so a method must be selected first; any other
     * constant throws AssertionError.
     */
    public final FormField getTransferRow(TransferMethod method) {
        switch (method) {
            case EMAIL:
                return this.emailRow;
            case PHONE:
                return this.phoneRow;
            default:
                throw new AssertionError("missing case in enum switch");
        }
    }

    /**
     * Read from the config on every call, so each caller sees the current memo setting.
     */
    public final boolean isMemoEnabled() {
        return App.instance.getConfig().settings.transfers.isMemoEnabled();
    }
}
