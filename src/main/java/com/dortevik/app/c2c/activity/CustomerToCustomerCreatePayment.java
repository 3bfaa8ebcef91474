/*
 * Builds a customer-to-customer payment form and sends the result to the submit-payment screen. A
 * string-resource flag picks between two payee modes: a spinner of saved payees with a
 * create-payee entry first, or typed name, account number, confirmation and account type fields.
 * Every other field reads the same flag. onPreLoad starts account and payee refresh calls, and
 * onBundleResult fills the spinners when they succeed. The form is kept as a C2cPayment.Builder:
 * buildRequest produces it for submission and for onSaveInstanceState, and onRestoreInstanceState
 * and fillPayee put it back.
 */
package com.dortevik.app.c2c.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.service.request.AccountDetailsCalls;
import app.bank.common.calls.CustomerToCustomerPayeesCall;
import app.core.service.strings.AppStrings;
import app.c2c.validation.PayeeIdConverter;
import app.c2c.validation.PaymentAccountNumberValidator;
import app.c2c.validation.PaymentAmountValidator;
import app.core.TypeHolder;
import app.core.model.account.Account;
import core.client.model.entity.account.AccountEntry;
import app.data.model.account.AccountFilter;
import app.core.domain.banking.support.view.utils.Analytics;
import core.client.model.entity.c2c.AccountType;
import core.client.model.entity.c2c.C2cPayee;
import app.bank.data.model.c2c.Payee;
import core.client.model.entity.c2c.C2cPayment;
import core.client.model.entity.c2c.PayeeProvider;
import app.client.feature.ledger.id.FrequencyId;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;
import ui.form.widget.CurrencyWidget;
import ui.form.widget.FormField;
import ui.spinner.NamedSpinnerItem;
import app.calronex.accounts.AccountSource.AccountRowType;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles building and validation of a new customer to customer payment.
 *
 */
public class CustomerToCustomerCreatePayment extends BaseFormActivity
{
  /** Spinner for the from accounts. */
  public SpinnerComponent<Account> fromAccountSpinner;

  /** Spinner for the payee name or selector. */
  public SpinnerComponent<C2cPayee> payeeSpinner;

  /** Field for the payee name. */
  public FormField payeeNameField;

  /** Field for the account number */
  public FormField accountNumberField;

  /** Field for the confirmation account number */
  public FormField confirmNumberField;

  /** Spinner for the account type. */
  public SpinnerComponent<AccountType> accountTypeSpinner;

  /** Field for the amount. */
  public CurrencyWidget amountField;

  /** Field for the memo. */
  public FormField memoField;

  /** Flag tracking if the selection has moved off of the first item. */
  public boolean isFirstSelection = true;

  /**
   * Create an intent to start this activity
   *
   * @param payee the payee to select initially
   */
  public static Intent createIntent(final C2cPayee payee) {
    // The payee placed here is read back only in onInitialLoad, and only on its first call.
    return new Intent(App.instance.getApplicationContext(), CustomerToCustomerCreatePayment.class)
        .putExtra("com.dortevik.intent.extra.INITIAL_SELECTED_PAYEE", (Parcelable) payee);
  }

  public static TypeHolder getPayeeProvider() {
    // Callers cast this holder to PayeeProvider, so the configured provider must be one.
    return App.instance.getConfig().payeeProvider;
  }

  @Override
  public void initLayout() {
    final View rootView = findViewById(android.R.id.content);
    Analytics.setupView(rootView);
    Analytics.setupToolbar(this, AppStrings.instance.getString(R.string.alias_dashboard_screentitlec2c_txt), false);

    // load payees if is supported
    if (isPayeesEnabled(AppStrings.instance)) {
      // Spinner mode: the create-payee entry is placed at index 0 by populatePayees, and the
      // listener below turns selecting it into a jump to the create-payee screen.
      payeeSpinner = addSpinnerRow(AppStrings.instance.getString(R.string.alias_c2c_label_payee_txt), "to_account_entry", new NamedSpinnerItem(), RowType.TO_ACCOUNT);
      populatePayees(getPayeeProvider());
      // The first emission is skipped through isFirstSelection. After that, choosing an item whose
      // name equals the create-payee title opens that screen with request code 9 and resets the
      // spinner to its first data item. The match is by display name, so any payee with that exact
      // name triggers it too.
      payeeSpinner.getSelectionStream().subscribe(p ->
      {
        if (!isFirstSelection && p != null && p.getName().equals(AppStrings.instance.getString(R.string.alias_dashboard_screentitlec2c_createpayee_txt))) {
          Analytics.getInstance().logEvent(1856);
          startActivityForResult(new Intent(this, CustomerToCustomerCreatePayee.class), 9);
          payeeSpinner.setValue(payeeSpinner.getDataItem(0));
        }
        isFirstSelection = false;
      });
      payeeSpinner.setMatcher(new PayeeIdConverter(this));
      // don't load payees if is not supported
    } else {
      // Typed mode: the payee is entered by hand, and the confirm field's validator receives this
      // activity so it can compare against the account number field.
      payeeNameField = addSelectorField(AppStrings.instance.getString(R.string.alias_c2c_create_payee_name_txt), "payee", RowType.PAYEE);
      ((FormFieldFragment) payeeNameField).setCustomLabel(AppStrings.instance.getString(R.string.alias_c2c_error_payee_name_required_txt));

      accountNumberField = addSelectorField(AppStrings.instance.getString(R.string.alias_c2c_label_payee_account_number_txt), "payee_number_entry", RowType.NUMBER_GENERIC);
      ((FormFieldFragment) accountNumberField).setCustomLabel(AppStrings.instance.getString(R.string.alias_c2c_error_account_number_required_txt));

      confirmNumberField = addSelectorField(AppStrings.instance.getString(R.string.alias_c2c_create_payee_account_number_confirm_txt), "payee_number_confirm", RowType.BLANK);
      confirmNumberField.addValidator(new PaymentAccountNumberValidator(this));

      accountTypeSpinner = addSpinnerRow(AppStrings.instance.getString(R.string.alias_c2c_label_payee_account_type_txt), "to_account_type_entry", new NamedSpinnerItem(), RowType.SPINNER_GENERIC);
      populateAccountTypes();
    }

    // The from-account spinner, amount and memo rows exist in both modes, so buildRequest can
    // always read them.
    fromAccountSpinner = addSpinnerRow(AppStrings.instance.getString(R.string.alias_c2c_from_account_display_txt), "from_account_entry", (AccountRowType) null);

    amountField = addCurrencyField(AppStrings.instance.getString(R.string.alias_scheduletransfer_amountdisplay_txt), "amount_display");
    amountField.addValidator(new PaymentAmountValidator(this));

    memoField = addSelectorField(AppStrings.instance.getString(R.string.alias_c2c_optional_note_display_txt), "memo_entry", RowType.NOTE);
    // Validation is turned off for the memo, so an empty note never blocks submission.
    memoField.setValidationEnabled(false);

    loadFromAccounts();
  }

  /**
   * Populates the account type spinner, or hides if it there are no types.
   */
  public final void populateAccountTypes() {
    if (!!((PayeeProvider) CustomerToCustomerCreatePayment.getPayeeProvider()).getAccountTypes().isEmpty()) {
      // With no account types, the whole account-type group is hidden and the spinner keeps no
      // data, so buildRequest reads its value from an empty spinner.
      findViewById(R.id.grp_account_type).setVisibility(View.GONE);
      return;
    }

    final List<AccountType> types = ((PayeeProvider) CustomerToCustomerCreatePayment.getPayeeProvider()).getAccountTypes();
    accountTypeSpinner.setData(types);
    accountTypeSpinner.setNullItemEnabled(true);
  }

  /**
   * Builds a new payment request using the values in the form.
   *
   * @return the payment request
   */
  public final C2cPayment buildRequest() {
    // Both payee modes end up in payment.payee. In spinner mode it is the selected C2cPayee, which
    // can be the create-payee entry or null. In typed mode a new Payee is filled from the four
    // fields. The builder is returned as the request, so a returned value can be restored directly
    // by onRestoreInstanceState.
    final C2cPayment.Builder payment = new C2cPayment.Builder();

    payment.fromAccount = fromAccountSpinner.getValue();
    if (isPayeesEnabled(AppStrings.instance)) {
      payment.payee = payeeSpinner.getValue();
    } else {
      Payee payeePayment = new Payee();
      payment.payee = payeePayment;
      payeePayment.accountType = accountTypeSpinner.getValue();
      payeePayment.accountNumber = accountNumberField.getValue();
      payeePayment.setConfirmAccountNumber(confirmNumberField.getValue());
      payeePayment.name = payeeNameField.getValue();
    }
    payment.amount = amountField.getAmount();
    payment.memo = memoField.getValue();

    return payment;
  }

  /**
   * Loads the valid from accounts from the config.
   */
  public void loadFromAccounts() {
    // Only accounts matching the CUSTOMER_TO_CUSTOMER filter are offered. This runs again after a
    // successful account refresh (sid 7601).
    final List<AccountEntry> accounts = App.instance.getConfig().getAccounts(AccountFilter.CUSTOMER_TO_CUSTOMER);
    fromAccountSpinner.setData(accounts);
    fromAccountSpinner.setNullItemEnabled(true);
  }

  /**
   * Fill in payee information
   */
  public final void fillPayee(final C2cPayee payee) {
    // Fills either the spinner or the typed fields, depending on the mode.
    if (isPayeesEnabled(AppStrings.instance)) {
      payeeSpinner.setValue(payee);
    } else {
      // A null account type leaves the spinner's current choice unchanged instead of clearing it.
      if (payee.getAccountType() != null) {
        accountTypeSpinner.setValue(payee.getAccountType());
      }
      payeeNameField.setText(payee.getName());
      accountNumberField.setText(payee.getAccountNumber());
      confirmNumberField.setText(payee.getConfirmAccountNumber());
    }
  }

  @Override
  public void onRestoreInstanceState(final Bundle bundle) {
    super.onRestoreInstanceState(bundle);

    // Reads the builder stored under the same key by onSaveInstanceState, then writes every field
    // back, using fillPayee for the mode-dependent payee rows.
    final C2cPayment.Builder payment = (C2cPayment.Builder) bundle.getParcelable("com.dortevik.intent.extra.PAYMENT");
    fromAccountSpinner.setValue(payment.fromAccount);

    fillPayee(payment.payee);

    amountField.setAmount(payment.amount);
    memoField.setText(payment.memo);
  }

  /**
   * Populates the payee spinner.
   *
   * @param types the provider holding the payees
   */
  public final void populatePayees(final TypeHolder types) {

    // The provider's payees are copied, so inserting the create-payee entry does not change the
    // provider's own list. For example, saved payees [A, B] become [create-payee, A, B].
    final List<C2cPayee> payees = new ArrayList<>(((PayeeProvider) types).payeeSettings.payees);
    payees.add(0, new NewPayeeOption());
    payeeSpinner.setData(payees);
    payeeSpinner.setNullItemEnabled(true);
  }

  /**
   * Loads the payees and accounts if needed.
   */
  @Override
  public void onPreLoad(final Bundle result) {
    // The accounts call runs only when the cached account state is stale. The payees call runs
    // only when the provider's settings ask for a load.
    if (App.instance.getConfig().getAccountState().stale) {
      getCallManager().execute(new AccountDetailsCalls());
    }
    if (((PayeeProvider) getPayeeProvider()).payeeSettings.loadPayees) {
      getCallManager().execute(new CustomerToCustomerPayeesCall());
    }
  }

  @Override
  public void onAuthenticated(final Bundle authResult) {
    // Only login action 1 (create payment) continues to the submit screen; other actions are
    // ignored.
    switch (authResult.getInt("com.dortevik.extra.LOGIN_ACTION_ID")) {
      // create payment
      case 1:
        startActivityForResult(CustomerToCustomerSubmitPayment.createIntent(buildRequest()), 8);
        break;
      default:
        // Do nothing.
    }
  }

  @Override
  public void onBundleResult(final int sid, final int code, final Bundle result) {
    super.onBundleResult(sid, code, result);
    // Service id 7601 is the account refresh and 6 is the payee load. For both, 200 refreshes the
    // matching rows and 201 shows the server's message.
    switch (sid) {
      // Accounts
      case 7601:
        switch (code) {
          // success
          case 200:
            loadFromAccounts();
            break;
          // error
          case 201:
            showErrorMessage(result.getString(Intent.EXTRA_TEXT));
            break;
          default:
            break;
        }
        break;
      // Payees
      case 6:
        switch (code) {
          // success
          case 200:
            // A successful payee load refreshes whichever rows the current mode shows: the payee
            // list in spinner mode, the account types in typed mode.
            if (isPayeesEnabled(AppStrings.instance)) {
              populatePayees(getPayeeProvider());
            } else {
              populateAccountTypes();
            }

            break;
          // error
          case 201:
            showErrorMessage(result.getString(Intent.EXTRA_TEXT));
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
  }

  /**
   * Evaluates user feature settings
   * @return true if settings for the user supports loading payees for the given user otherwise, false
   */
  public static boolean isPayeesEnabled(AppStrings appStrings) {
    return appStrings.getBoolean(R.string.alias_is_c2c_payees_enabled);
  }

  @Override
  public void onInitialLoad(final boolean isFirstCall) {

    // The initial payee is applied only on the first call, so later loads do not overwrite what
    // the user has since chosen.
    if (isFirstCall) {
      final C2cPayee selectedPayee = (C2cPayee) getIntent().getParcelableExtra("com.dortevik.intent.extra.INITIAL_SELECTED_PAYEE");
      if (selectedPayee != null) {
        fillPayee(selectedPayee);
      }

    }

  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);

    // The built request is stored as a Parcelable, so the builder must be parcelable for this to
    // work.
    outState.putParcelable("com.dortevik.intent.extra.PAYMENT", buildRequest());
  }

  @Override
  public void styleDoneButton(final MaterialButton button) {
    button.setOnClickListener(v ->
    {
      Analytics.getInstance().logEvent(1854);
      if (this.scrollToFirstInvalid()) {
        startActivityForResult(CustomerToCustomerSubmitPayment.createIntent(buildRequest()), 8);
      }
    });
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    switch (requestCode) {
      // submit payment screen
      case 8:
        if (resultCode == 1) {
          setResult(1, data);
          finish();
        }
        break;
      // create payee screen
      case 9:
        // After a payee is created, the server message is shown and the list is rebuilt from the
        // provider. If the spinner's data then holds more than two items, the last one is
        // selected; for example, [create-payee, A, B] selects B, while [create-payee, A] keeps the
        // current selection. Every result for code 9 then also reaches the base class.
        if (resultCode == 1) {
          showInfoMessage(data.getStringExtra(Intent.EXTRA_TEXT));
          populatePayees(getPayeeProvider());
          if (payeeSpinner.getData().size() > 2) {
            payeeSpinner.setValue(payeeSpinner.getDataItem(payeeSpinner.getData().size() - 1));
          }
        }
        // fall through
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Dummy object used to provide to the new payee option.
   *
   */

  @SuppressLint("ParcelCreator")
  public class NewPayeeOption implements C2cPayee
  {
    @Override
    public String getName() {
      // Returns exactly the string the selection listener compares against, which is how picking
      // this entry opens the create-payee screen.
      return AppStrings.instance.getString(R.string.alias_dashboard_screentitlec2c_createpayee_txt);
    }

    @Override
    public void setIdentifier(FrequencyId identifier) {

    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public String getAccountNumber() {
      // The entry has no account data: every getter returns null, and setIdentifier ignores its
      // argument.
      return null;
    }

    @Override
    public FrequencyId getId() {
      return null;
    }

    @Override
    public AccountType getAccountType() {
      return null;
    }

    @Override
    public String getNickname() {
      return null;
    }

    @Override
    public String getConfirmAccountNumber() {
      return null;
    }

    /**
     * Writes nothing, so a parcelled copy of this entry carries no fields; the lint suppression
     * covers the missing CREATOR.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
      // nothing to do
    }

  }
}
