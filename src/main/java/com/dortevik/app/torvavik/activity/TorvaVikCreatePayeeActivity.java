package com.dortevik.app.torvavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.address.AutoCompleteAddressComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.util.StringUtils;
import app.core.service.strings.AppStrings;
import app.core.model.account.Account;
import app.mobile.data.model.account.Account2;
import app.data.model.account.AccountFilter;
import app.core.model.address.Address2;
import lib.banking.data.model.billpay.PayeeField;
import lib.banking.data.model.billpay.PayeeItem;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.ui.accounts.AccountRows;
import app.calronex.rows.BaseFormActivity;
import core.platform.ui.form.FormComponent;
import app.calronex.rows.RowType;
import lib.banking.view.form.SpinnerField;
import app.calronex.widget.ReadOnlyFormWidget;
import ui.form.widget.FormField;

import java.io.Serializable;
import java.util.List;

/**
 * Create a Payee for Billpay.
 */
public class TorvaVikCreatePayeeActivity extends BaseFormActivity {

    /**
     * The field that accepts a payee name.
     */

    public FormField nameEntry;

    /**
     * The read-only field that shows the payee name while editing.
     */
    public ReadOnlyFormWidget<String> nonEditableName;

    /**
     * The field which accepts a payee nickname (display name).
     */
    public FormField nicknameEntry;

    /**
     * Spinner field for selecting the account which will fund the payment.
     */
    public SpinnerComponent<Account> payFromSpinner;

    /**
     * The field where the user can enter the PayeeItem's account number.
     */
    public FormField accountNumberEntry;

    /**
     * The address component.
     */
    public AutoCompleteAddressComponent addressComponent;

    /**
     * The payee being edited, or an empty payee for creating.
     */
    public PayeeItem payee;

    /**
     * Flag indicating that we are editing a payee.
     */
    public boolean editing = false;

    /**
     * Both name rows are always added. onInitialLoad hides whichever one does not fit create or
     * edit mode.
     */
    @Override
    public void initLayout() {

        // Add the beneficiary name selector field.
        nameEntry = addSelectorField(AppStrings.instance.getString(R.string.alias_allied_billpay_payee_name_label_txt), "payee_entry", RowType.PAYEE);

        // Add the beneficiary name entry field for editing.
        nonEditableName = addEntryField(AppStrings.instance.getString(R.string.alias_allied_billpay_payee_name_label_txt), "payee_non_edit", RowType.PAYEE);
        StringUtils.applyWidgetTextColor(AppStrings.instance, R.string.alias_io_form_non_editable_color_col, nonEditableName);

        // Add the nickname field.
        nicknameEntry = addSelectorField(AppStrings.instance.getString(R.string.alias_allied_billpay_payee_displayname_label_txt), "nickname_entry", RowType.BLANK);
        nicknameEntry.setRequired(false);


        // Add the account number field.
        accountNumberEntry = addSelectorField(AppStrings.instance.getString(R.string.alias_allied_billpay_payee_accountnumber_label_txt), "account_number_entry", RowType.BLANK);

        // Add the pay from spinner.
        payFromSpinner = addSpinnerRow(AppStrings.instance.getString(R.string.alias_allied_billpay_pay_from_label_txt), "from_entry", (AccountRows.AccountRowType) null);
        // Rejects an empty selection. Because the match is not advisory, it fails validation,
        // opens dialog 504 and marks the spinner with the required-field message.
        payFromSpinner.setMatcher(new SpinnerField.SpinnerMatcher() {
            @Override
            public boolean isViolatedBy(Object value) {
                return (Account) value == null;
            }

            @Override
            public boolean isAdvisory() {
                return false;
            }

            @Override
            public void showError(View view) {
                Spinner spinner = (Spinner) view;
                showDialog(504);
                Analytics.showFieldError(spinner, AppStrings.instance.getString(R.string.alias_io_form_required_field_error_message_txt));
            }
        });
        payFromSpinner.setRequired(true);

        addressComponent = addAddressField("address");

        // Fill the spinner with the PICTURE_PAYMENT accounts.
        List<Account2> accounts = App.instance.getConfig().getAccounts(AccountFilter.PICTURE_PAYMENT);
        payFromSpinner.setData(accounts);
    }

    @Override
    public void onInitialLoad(boolean fromEntry) {
        // Fields are filled from the payee only when fromEntry is true. Other loads leave the
        // form's current values in place.
        if (fromEntry) {
            if (editing) {
                PayeeItem payeeItem = payee;

                // Fill the fields from the payee being edited.
                accountNumberEntry.setText(payeeItem.accountNumber);
                nonEditableName.setText(payeeItem.name);
                ((FormComponent) nonEditableName).setPayload((Serializable) payeeItem.name);
                nicknameEntry.setText(payeeItem.nickname);
                Account2 account = App.instance.getConfig().findAccount(payeeItem.getPayFromId());
                payFromSpinner.setValue(account);

                Address2 uAddress = payeeItem.address;
                if (uAddress != null) {
                    addressComponent.setValue(uAddress);
                }
            } else {
                nonEditableName.setRowVisibility(View.GONE);
            }
        }
        // The address is required on every load, regardless of mode or fromEntry.
        addressComponent.setRequired(true);

        // Runs on every load, so visibility, nickname editability and the spinner lock are
        // reapplied even when the fields were not refilled.
        if (editing) {
           nameEntry.setRowVisibility(View.GONE);
            nonEditableName.setRowVisibility(View.VISIBLE);

            // The nickname can only be edited when the display name is an editable payee field.
            nicknameEntry.setEditable(App.instance.getConfig().billPay.settings.getEditablePayeeFields().contains(PayeeField.DISPLAYNAME));
            if (!nicknameEntry.isEditable()) {
                nicknameEntry.setValueColor(AppStrings.instance.getColor(R.string.alias_io_form_non_editable_color_col).intValue());
            }

            // The pay from account can only be changed when the payer is an editable payee field.
            if (!App.instance.getConfig().billPay.settings.getEditablePayeeFields().contains(PayeeField.PAYER)) {
                payFromSpinner.setSelectionEnabled(false);
            }
        }
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        Analytics.prepareContentView(findViewById(android.R.id.content));

        // Edit mode depends only on the intent extra. Saved state restores the payee but not this
        // flag.
        if (getIntent().hasExtra("com.dortevik.extra.PAYEE")) {
            editing = true;
        }

        // Restore the payee from the saved state or the intent, or start a new one.
        payee = (PayeeItem) ((savedInstanceState != null) ? savedInstanceState.getSerializable("com.dortevik.extra.PAYEE") : (!getIntent().hasExtra("com.dortevik.extra.PAYEE")) ? new PayeeItem() : getIntent().getSerializableExtra("com.dortevik.extra.PAYEE"));
        int t;
        if (editing) {
            t = R.string.alias_allied_billpay_screentitle_editpayee_txt;
        } else {
            t = R.string.alias_allied_billpay_screentitle_createpayee_txt;
        }

        Analytics.setupToolbar(this, AppStrings.instance.getString(t), false);
    }

    /**
     * Constructs a payee from the form fields.
     *
     * @param create
     *            True if we should use the creation payee properties.
     *
     */
    public final PayeeItem buildPayee(boolean create) {
        PayeeItem payeeItem = new PayeeItem();

        // Creating reads the editable name field, and editing reads the read-only one.
        payeeItem.name = (create) ? nameEntry.getValue() : nonEditableName.getDisplayedValue();

        payeeItem.nickname = nicknameEntry.getValue();
        // The id always comes from the original payee, so an edit keeps its id and a new payee
        // keeps the default of a fresh PayeeItem.
        payeeItem.id = payee.id;

        payeeItem.accountNumber = accountNumberEntry.getValue();

        payeeItem.address = addressComponent.getValue();

        payeeItem.payFromAccount = payFromSpinner.getValue();

        return payeeItem;
    }

    @Override
    public void styleDoneButton(MaterialButton doneButton) {

        // scrollToFirstInvalid both validates and scrolls. The confirm screen opens only when
        // every field passes, under request code 1, with the edit flag passed on.
        doneButton.setOnClickListener(v -> {
            // Validate the form.
            boolean isValid = scrollToFirstInvalid();

            // Create payee
            if (isValid) {
                PayeeItem payeeItem = (editing) ? buildPayee(false) : buildPayee(true);

                Intent confirmAddBeneficary = new Intent(TorvaVikCreatePayeeActivity.this, TorvaVikConfirmPayeeActivity.class);
                confirmAddBeneficary.putExtra("com.dortevik.extra.PAYEE", payeeItem);
                confirmAddBeneficary.putExtra("com.dortevik.extra.EDIT_PAYMENT", editing);
                startActivityForResult(confirmAddBeneficary, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Finish with the confirmation result when it carries a message.
                if (data != null && data.getSerializableExtra("com.dortevik.extra.SNACKBAR_TEXT") != null) {
                    this.setResult(500, data);
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves what is currently in the fields, so a restore keeps the user's input. !editing
        // picks the same name source buildPayee uses on submit.
        outState.putSerializable("com.dortevik.extra.PAYEE", buildPayee(!editing));
    }
}
