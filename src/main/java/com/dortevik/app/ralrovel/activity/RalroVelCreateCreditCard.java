package com.dortevik.app.ralrovel.activity;

import android.content.Intent;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;

import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.RowType;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.domain.model.moxpay.Payment;
import app.core.service.strings.AppStrings;
import ui.form.widget.FormField;

/**
 * The card step of a merchant card payment: the card holder, number, expiration and security code
 * are added to the payment builder that {@link RalroVelCreatePayment} passed on, and the built
 * payment goes to {@link RalroVelSubmitPayment}. Its result is handed back, and this form closes
 * when the payment went through.
 */
public class RalroVelCreateCreditCard extends BaseFormActivity {

    public FormField holderField;
    public FormField numberField;
    public FormField expirationField;
    public FormField securityCodeField;

    @Override
    public void initLayout() {
        setContentView(R.layout.ralrovel_v2_default_form);
        setRowContainer(findViewById(R.id.entry_rows));
        Analytics.setUpScreen(this,
                AppStrings.stringResources.getString(R.string.alias_ralrovel_create_payment_header_txt), false);

        holderField = addSelectorField(
                AppStrings.stringResources.getString(R.string.alias_ralrovel_createpaymentaccountholderlabel_txt),
                "card_holder", RowType.PAYEE);
        numberField = addSelectorField(
                AppStrings.stringResources.getString(R.string.alias_ralrovel_createpayment_card_number_label_txt),
                "card_number", RowType.NUMBER_GENERIC);
        expirationField = addSelectorField(
                AppStrings.stringResources.getString(R.string.alias_ralrovel_createpayment_card_expiration_label_txt),
                "card_expiration", RowType.NUMBER_GENERIC);
        securityCodeField = addSelectorField(
                AppStrings.stringResources.getString(R.string.alias_ralrovel_createpayment_card_security_code_label_txt),
                "card_security_code", RowType.NUMBER_GENERIC);
    }

    @Override
    public void onInitialLoad(boolean isInitial) {
    }

    @Override
    public void styleDoneButton(MaterialButton doneButton) {
        doneButton.setOnClickListener(v -> {
            if (scrollToFirstInvalid()) {
                submitPayment();
            }
        });
    }

    @Override
    public ScrollView getScrollView() {
        return findViewById(R.id.scroll_view);
    }

    @Override
    public MaterialButton getDoneButton() {
        return findViewById(R.id.btn_next);
    }

    /** Completes the payment with the card and opens the submission screen with it. */
    public void submitPayment() {
        final Payment.Builder builder = (Payment.Builder) getIntent().getSerializableExtra(
                RalroVelCreatePayment.EXTRA_INCOMPLETE_PAYMENT);
        builder.cardHolderName = holderField.getValue();
        builder.cardNumber = numberField.getValue();
        builder.cardExpiration = expirationField.getValue();
        builder.cardSecurityCode = securityCodeField.getValue();

        final Intent intent = new Intent(this, RalroVelSubmitPayment.class);
        intent.putExtra("com.dortevik.intent.extra.EXTRA_PAYMENT", builder.build());
        startActivityForResult(intent, 1);
    }

    /** The submission's result goes back to the payment form; RESULT_OK closes this one too. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            setResult(resultCode, data);
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
