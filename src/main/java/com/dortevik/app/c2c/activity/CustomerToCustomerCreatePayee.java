/*
 * Collects a new customer-to-customer payee through a form and hands it to the submit-payee
 * screen. initLayout builds four rows: name, account type spinner, account number, and a confirm
 * field with an account-number validator. onInitialLoad then fills the spinner with the provider's
 * account types. The done button copies the field values into a Payee and starts the submit screen
 * only when validation passes. A result code of 1 from that screen is passed back to this screen's
 * caller, and this screen then closes.
 */
package com.dortevik.app.c2c.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.core.service.strings.AppStrings;
import app.c2c.validation.PayeeAccountNumberValidator;
import app.core.domain.banking.support.view.utils.Analytics;
import core.client.model.entity.c2c.AccountType;
import core.client.model.entity.c2c.C2cPayee;
import app.bank.data.model.c2c.Payee;
import core.client.model.entity.c2c.PayeeProvider;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;
import ui.form.widget.FormField;
import ui.spinner.NamedSpinnerItem;

import java.util.List;

/**
 * Handles building and validation of a new customer to customer (C2C) account.
 *
 */
public class CustomerToCustomerCreatePayee extends BaseFormActivity
{
  /** List of valid account types. */
  public List<AccountType> payees;

  /** Field for the payee name. */
  public FormField payeeNameField;

  /** Spinner for the account type. */
  public SpinnerComponent<AccountType> accountTypeSpinner;

  /** Field for the account number */
  public FormField accountNumberField;

  /** Field for the confirmation account number */
  public FormField confirmAccountNumberField;

  @Override
  public void initLayout() {
    final View rootView = findViewById(android.R.id.content);
    Analytics.setupView(rootView);
    Analytics.setupToolbar(this, AppStrings.instance.getString(R.string.alias_dashboard_screentitlec2c_createpayee_txt), false);

    // The types are read once from the config's payee provider and kept in payees until
    // onInitialLoad gives them to the spinner.
    payees = ((PayeeProvider) App.instance.getConfig().payeeProvider).getAccountTypes();

    payeeNameField = addSelectorField(AppStrings.instance.getString(R.string.alias_c2c_create_payee_name_txt), "payee", RowType.PAYEE);
    ((FormFieldFragment) payeeNameField).setCustomLabel(AppStrings.instance.getString(R.string.alias_c2c_error_payee_name_required_txt));

    accountTypeSpinner = addSpinnerRow(AppStrings.instance.getString(R.string.alias_c2c_create_payee_account_type_txt), "acct_type", new NamedSpinnerItem(), RowType.SPINNER_GENERIC);

    accountNumberField = addSelectorField(AppStrings.instance.getString(R.string.alias_c2c_create_payee_account_number_hint_txt), "acct_num", RowType.NUMBER_GENERIC);
    ((FormFieldFragment) accountNumberField).setCustomLabel(AppStrings.instance.getString(R.string.alias_c2c_error_account_number_required_txt));

    confirmAccountNumberField = addSelectorField(AppStrings.instance.getString(R.string.alias_c2c_create_payee_account_number_confirm_hint_txt), "confirm_acct_num", RowType.NUMBER_GENERIC);
    // Only the confirm field gets an extra validator. The validator receives this activity, so it
    // can read the other fields.
    confirmAccountNumberField.addValidator(new PayeeAccountNumberValidator(this));

  }

  /**
   * Starts the request to create the payee.
   *
   * @param payee the payee to submit
   */
  public void startSubmitPayee(final C2cPayee payee) {
    final Intent intent = new Intent(this, CustomerToCustomerSubmitPayee.class);
    intent.putExtra("com.dortevik.extra.PAYEE", (Parcelable) payee);
    // Request code 8 is the only code onActivityResult handles here; any other code goes to the
    // base class.
    startActivityForResult(intent, 8);
  }

  @Override
  public void onInitialLoad(final boolean isFirstCall) {
    accountTypeSpinner.setData(payees);
    // When the provider returns no account types, the spinner is hidden rather than shown empty.
    // The null item is still enabled afterwards.
    if (payees.size() == 0) {
      accountTypeSpinner.setVisibility(View.GONE);
    }
    accountTypeSpinner.setNullItemEnabled(true);
  }

  @Override
  public void styleDoneButton(final MaterialButton button) {
    button.setOnClickListener(v ->
    {
      Analytics.getInstance().logEvent(1853);
      Payee payee = new Payee();
      payee.name = payeeNameField.getValue();
      // The spinner value may be the null item, in which case the account type is null.
      payee.accountType = accountTypeSpinner.getValue();
      payee.accountNumber = accountNumberField.getValue();
      payee.setConfirmAccountNumber(confirmAccountNumberField.getValue());

      // The payee is submitted only when scrollToFirstInvalid returns true; otherwise nothing is
      // sent.
      if (this.scrollToFirstInvalid()) {
        startSubmitPayee(payee);
      }
    });
  }


  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    switch (requestCode) {
      // submit payee screen
      case 8:
        // Only result code 1 closes this form and forwards the submit screen's data. Any other
        // result leaves the user on the form with their entries.
        if (resultCode == 1) {
          setResult(1, data);
          finish();
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

}
