package com.dortevik.app.ralrovel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.ralrovel.RalroVelMerchantFragment;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.util.StringUtils;
import app.core.domain.banking.support.view.utils.Analytics;
import lib.mobile.model.data.moxpay.AccountType;
import lib.mobile.model.data.moxpay.Merchant;
import lib.mobile.model.data.moxpay.PaymentData;
import app.core.data.model.payment.PaymentType;
import lib.mobile.model.data.moxpay.payment.PaymentDetails;
import lib.mobile.service.request.BankLookupAction;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.calronex.rows.BaseFormActivity;
import lib.mobile.ui.form.BaseFormRow;
import app.calronex.rows.RowType;
import ui.form.widget.FormField;
import ui.spinner.NamedSpinnerItem;
import app.calronex.rows.validation.ClickListenerBase;
import app.calronex.widget.ReadOnlyFormWidget;

import java.util.Arrays;

/**
 * A form for entering the bank account details of an ACH payment to a merchant.
 */
public class RalroVelCreateAch extends BaseFormActivity {
    public FormField payeeNameField;
    public FormField payeeAccountField;
    public FormField routingField;
    public ReadOnlyFormWidget<String> bankNameField;
    public SpinnerComponent<AccountType> accountTypeSpinner;


    /**
     * {@inheritDoc}
     */
    @Override
    public void initLayout() {
        // The layout must be set before any findViewById below.
        setContentView(R.layout.ralrovel_v2_default_form);

        setRowContainer(findViewById(R.id.entry_rows));
        Analytics.setUpScreen(this,
                AppStrings.stringResources
                        .getString(R.string.alias_ralrovel_create_payment_header_txt), false);

        /**
         * Fill the header with the merchant's details.
         */
        final Merchant merchant = (Merchant)
                getIntent().getSerializableExtra(RalroVelMerchantFragment.EXTRA_MERCHANT);

        //  Style header bar
        final ViewGroup headerContainer = findViewById(R.id.header);
        // The merchant extra must be present, because each header line below dereferences it.
        headerContainer.setBackgroundColor(AppStrings.stringResources
                .getColor(R.string.alias_io_form_row_background_color_txt));
        ((TextView) findViewById(R.id.merchant_name)).setText(merchant.name);
        ((TextView) findViewById(R.id.merchant_description)).setText(merchant.description);

        //  Load the merchant logo
        final ImageView image = findViewById(R.id.merchant_image);
        Analytics.loadImage(image, merchant.imageUrl);

        //  Get the favorites icon
        final ImageView fav = findViewById(R.id.favorite_icon);
        final ButtonStyler styler = new ButtonStyler();
        styler.applyImage(fav, R.string.alias_ralrovel_favorite_icon_img);
        fav.setVisibility(merchant.favorite ? View.VISIBLE : View.GONE);

        final int nonEditableColor = R.string.alias_io_form_non_editable_color_col;

        payeeNameField = addSelectorField(
                AppStrings.stringResources
                        .getString(R.string.alias_ralrovel_createpaymentaccountholderlabel_txt),
                "name", RowType.PAYEE);

        payeeAccountField = addSelectorField(
                AppStrings.stringResources
                        .getString(R.string.alias_ralrovel_createpayment_account_number_label_txt),
                "number",
                RowType.NUMBER_GENERIC);

        // The confirmation row is only validated against the account number and is never copied
        // into the payment.
        final BaseFormRow payeeAccountConfirmField = addSelectorField(
                AppStrings
                        .stringResources
                        .getString(R.string.alias_ralrovel_createpayment_confirm_account_number_label_txt),
                "confirm",
                RowType.BLANK);

        routingField = addSelectorField(
                AppStrings.stringResources
                        .getString(R.string.alias_ralrovel_createpayment_routing_number_label_txt),
                "routing",
                RowType.ROUTING);

        routingField.addValidator(new ClickListenerBase() {
            /**
             * Return "true" if the value fails validation.
             *
             * @param condition The object to validate for an error condition.
             * @return "true" if validation fails, in other words it is incorrect.
             */
            @Override
            public boolean hasError(final Object condition) {
                final String value = (String) condition;

                // A null value fails; any other value goes through the same checksum that gates
                // the bank lookup.
                return value == null || !RalroVelCreateAch.checkRouting(RalroVelCreateAch.this, value);
            }

            /**
             * Set a failure message if your error was hit.
             *
             * @param view The child view with an issue.
             */
            @Override
            public void showError(final View view) {
                ((TextInputLayout) view).setError(AppStrings.stringResources
                        .getString(R.string.alias_ralrovel_makepaymentroutingerrormessage_txt));
            }
        });

        //  Bank Name
        bankNameField = addEntryField(
                AppStrings.stringResources.getString(R.string.alias_ralrovel_makepaymentbanknamelabel_txt),
                "bank_name");
        StringUtils.applyTextColor(AppStrings.stringResources, nonEditableColor, bankNameField);

        routingField.addTextChangedListener(new TextWatcher() {
            /**
             *{@inheritDoc}
             */
            @Override//Not Implemented
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                //  Lookup bank name as routing number is entered
                bankNameField.setVisibility2(View.GONE);

                if (RalroVelCreateAch.this.isRoutingValid(s)) {
                    if (bankNameField.getValue() == null
                            || !(bankNameField.getValue().equals(s.toString()))) {
                        //  Fresh lookup
                        getCallManager().execute(new BankLookupAction(s.toString()));
                    } else if (RalroVelCreateAch.this.isRoutingValid(s) &&
                            bankNameField.getValue().equals(s.toString())) {
                        //  Show it (already loaded)
                        bankNameField.setVisibility2(View.VISIBLE);
                    }
                }
            }

            /**
             *{@inheritDoc}
             */
            @Override//Not Implemented
            public void afterTextChanged(Editable s) {

            }


        });

        //  Account type
        accountTypeSpinner = addSpinnerRow(AppStrings.stringResources
                        .getString(R.string.alias_ralrovel_achpayment_accounttype_label_txt),
                "type", new NamedSpinnerItem(), RowType.SPINNER_GENERIC);

        // A selection is required for the form to validate; every AccountType value is offered, in
        // declaration order.
        accountTypeSpinner.setRequired(true);

        accountTypeSpinner.setData(Arrays.asList(AccountType.values()));


        payeeAccountConfirmField.addValidator(new ClickListenerBase() {
            /**
             * Return "true" if the value fails validation.
             *
             * @param condition The object to validate for an error condition.
             * @return "true" if validation fails, in other words it is incorrect.
             */
            @Override
            public boolean hasError(final Object condition) {
                final String value = (String) condition;

                // The confirmation must equal the account number exactly; a null on either side
                // also fails.
                return value == null
                        || RalroVelCreateAch.getAccountNumberField(RalroVelCreateAch.this)
                        .getValue() == null ||
                        !value.equals(
                                RalroVelCreateAch.getAccountNumberField(RalroVelCreateAch.this)
                                        .getValue());
            }

            /**
             * Set a failure message if your error was hit.
             *
             * @param view The child view with an issue.
             */
            @Override
            public void showError(final View view) {
                ((TextInputLayout) view).setError(AppStrings.stringResources
                        .getString(R.string.alias_c2c_error_account_numbers_must_match_txt));
            }
        });
    }

    /**
     * Check whether this routing number passes ABA checksum validation.
     *
     * @param text The routing number.
     * @return True if it is valid, false otherwise.
     */
    public final boolean isRoutingValid(final CharSequence text) {
        // Only exactly nine characters are checked. Each must be a digit, or Integer.valueOf
        // throws NumberFormatException.
        if (text.length() != 9) {
            return false;
        }

        int checksum = 0;

        // Digits are weighted 3, 7, 1, repeating over three groups. For 123456780:
        // (3+14+3)+(12+35+6)+(21+56+0) = 20+53+77 = 150, a multiple of 10, so it passes. An
        // all-zero number sums to 0 and is rejected.
        for (int i = 0; i < text.length(); i += 3) {
            checksum += 3 * Integer.valueOf(text.subSequence(i, i + 1).toString());
            checksum += 7 * Integer.valueOf(text.subSequence(i + 1, i + 2).toString());
            checksum += Integer.valueOf(text.subSequence(i + 2, i + 3).toString());
        }

        return checksum != 0 && (checksum % 10) == 0;
    }

    /**
     * Build a payment entity from the fields in this form.
     *
     * @return An instantiated payment.
     */
    public final PaymentDetails buildPayment() {
        PaymentDetails p;

        // The base payment from the earlier screen has the ACH fields set on it directly. A value
        // of another type is reported as an AssertionError.
        try {
            //  An ACH payment must carry forward the info collected earlier in the flow
            p = (PaymentDetails) getIntent().getSerializableExtra(RalroVelCreatePayment.EXTRA_INCOMPLETE_PAYMENT);

            //  Now we add on the ach specific fields
            p.payeeName = payeeNameField.getValue();
            p.accountNumber = payeeAccountField.getValue();
            p.routingNumber = routingField.getValue();
            // Stores the account type's option code, which onInitialLoad maps back
            // case-insensitively.
            p.accountType = accountTypeSpinner.getValue() == null ? null :
                    accountTypeSpinner.getValue().option.code;

        } catch (ClassCastException e) {
            throw new AssertionError("To complete an ACH transfer, you must complete the payment " +
                    "builder flow up to the payment type selection");
        }

        return p;
    }

    /**
     * Show the bank name once the routing number lookup succeeds.
     *
     * @param code   The request code.
     * @param result The result code from the service call.
     * @param bundle The data returned from the service, if available.
     */
    @Override
    public void onBundleResult(int code, int result, Bundle bundle) {
        super.onBundleResult(code, result, bundle);

        // Code 10 is treated as the bank lookup here and in onRequestError.
        if (code == 10 && result == 200) {
            final String bankName =
                    App.instance.getConfig().ralroVel.paymentData.bankName;
            final String routingNum =
                    App.instance.getConfig().ralroVel.paymentData.bankRoutingNumber;

            //  Show the field
            bankNameField.setText(bankName);
            // The routing number is kept as the field value to mark which number this bank name
            // belongs to.
            bankNameField.setValue(routingNum);

            // The routing text may have changed while the lookup was running, so the name is shown
            // only if it still matches.
            if (routingField.getValue().equals(routingNum)) {
                bankNameField.setVisibility2(View.VISIBLE);
            }
        }
    }

    /**
     * Store the entered payment details in the payment data.
     */
    @Override
    public void onDestroy() {
        final PaymentData paymentData = App.instance.getConfig().ralroVel.paymentData;
        // Saving the built payment on every destroy lets onInitialLoad refill the form when it is
        // opened again. This runs before super.onDestroy.
        paymentData.pendingPayment = buildPayment();

        super.onDestroy();
    }

    /**
     * Setup the default widget values from the stored payment if available.
     *
     * @param appStrings Whether the stored values should be restored.
     */
    @Override
    public void onInitialLoad(boolean appStrings) {
        //  Bank name is hidden
        if (appStrings) {
            // The row stays hidden until a lookup for the current routing number returns.
            bankNameField.setVisibility2(View.GONE);

            // Fields are restored only for an ACH or recurring ACH pending payment, and each one
            // only when its stored value is non-null.
            final PaymentDetails billerInfo =
                    App.instance.getConfig().ralroVel.paymentData.pendingPayment;

            //  Re-initialize the view
            if (billerInfo != null
                    && (billerInfo.type == PaymentType.ACH
                    || billerInfo.type == PaymentType.RECURRING_ACH)) {
                if (billerInfo.getPayeeName() != null) {
                    payeeNameField.setValue(billerInfo.getPayeeName());
                }
                if (billerInfo.getAccountType() != null) {
                    final SpinnerComponent<AccountType> accountType = accountTypeSpinner;
                    final String value = billerInfo.getAccountType();

                    AccountType returnValue = null;

                    // The stored code is matched case-insensitively against each AccountType
                    // option. An unknown code throws IllegalArgumentException rather than leaving
                    // the spinner empty.
                    for (AccountType type : AccountType.values()) {
                        if (type.option.code.equalsIgnoreCase(value)) {
                            returnValue = type;
                            break;
                        }
                    }

                    if (returnValue == null) {
                        throw new IllegalArgumentException("Unknown account type requested " +
                                value);
                    }

                    accountType.setValue(returnValue);
                }
                if (billerInfo.getAccountNumber() != null) {
                    payeeAccountField.setValue(billerInfo.getAccountNumber());
                }
                if (billerInfo.getRoutingNumber() != null) {
                    routingField.setValue(billerInfo.getRoutingNumber());
                }

            }
        }
    }

    /**
     * Static accessors used by the anonymous validators to reach this form's field and checksum.
     */
    public static FormField getAccountNumberField(RalroVelCreateAch ach) {
        return ach.payeeAccountField;
    }

    public static boolean checkRouting(RalroVelCreateAch ach, CharSequence sequence) {
        return ach.isRoutingValid(sequence);
    }

    /**
     * Open the payment submission screen with the built payment.
     */
    public void submitPayment() {
        final Intent i = new Intent(this, RalroVelSubmitPayment.class);
        final PaymentDetails billerPayment = buildPayment();
        // The submission screen receives the result of build(), not the details object itself.
        // Request code 1 returns to onActivityResult.
        i.putExtra("com.dortevik.intent.extra.EXTRA_PAYMENT", billerPayment.build());

        startActivityForResult(i, 1);
    }

    /**
     * Don't handle the routing lookup error
     *
     * @param errorCode The unique identifier generating the error.
     * @param errorMsg  The service returned error message.
     */
    @Override
    public void onRequestError(final int errorCode, final int errorMsg) {
        // Bank lookup failures are not reported, so the bank name row simply stays hidden. Other
        // errors get default handling.
        if (errorCode != 10) {
            super.onRequestError(errorCode, errorMsg);
        }
    }

    @Override
    public void styleDoneButton(final MaterialButton mb) {
        mb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Submission proceeds only when every validator passes, including the routing
                // checksum and the account number match.
                if (RalroVelCreateAch.this.scrollToFirstInvalid()) {
                    submitPayment();
                }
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

    /**
     * Pass the submission result back and close on success.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                //  Submit payment submitted to final screen
                setResult(resultCode, data);
                // The result is always passed back to the previous screen. This form closes only
                // on RESULT_OK (-1), so any other result returns to the filled form.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }
}
