/*
 * Collects a payee's first and last name, an optional nickname, an account number with its
 * confirmation and an account type, either for a new payee or to edit one passed in the intent.
 * initLayout reads the mode flags and the payee, builds the rows through createFields and, when
 * editing, prefills them; onInitialLoad then fills the account-type spinner. The done button
 * assembles a payee with buildPayee and, once the form validates, either hands it back to the
 * caller (add-new mode) or opens the submit screen, whose result codes 14, 30 and 33 are passed
 * back up.
 */
package com.dortevik.app.norvozo.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.core.ui.forms.watchers.AccountNumberWatcher;
import app.core.domain.banking.support.view.utils.Analytics;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.FormFieldFragment;
import app.core.form.rows.FormValidation;
import app.calronex.rows.RowType;
import app.calronex.widget.SwitchFormWidget;
import ui.spinner.NamedSpinnerItem;
import ui.form.widget.FormField;
import app.core.data.model.payee.AccountType;
import app.core.data.model.payee.Payee;
import app.core.service.strings.AppStrings;

import java.util.List;
import java.util.Objects;

public class NorvoZoCreatePayee extends BaseFormActivity {

  /**
   * Filled in createFields and handed to the spinner only later, in onInitialLoad.
   */
  public List<AccountType> accountTypes;
  public FormField firstNameField, lastNameField, nicknameField, accountNumberField, confirmAccountNumberField;
  public SpinnerComponent<AccountType> accountTypeSpinner;
  /**
   * Created only in add-new mode; it stays null otherwise.
   */
  public SwitchFormWidget savePayeeSwitch;
  /**
   * Read from the intent, and used only when editing, for the prefill, the account type and the
   * id.
   */
  public Payee payee;

  public boolean addNewPayee = false;
  public boolean editPayee = false;

  @Override public void initLayout() {
    addNewPayee = getIntent()
        .getBooleanExtra("com.dortevik.extra.CREATE_PAYMENT_ACTION_ADD_NEW_PAYEE", false);
    editPayee = getIntent()
        .getBooleanExtra("com.dortevik.extra.EDIT_PAYEE", false);
    payee = (Payee) getIntent()
        .getParcelableExtra("com.dortevik.extra.PAYEE");

    Analytics.enableMonitoredFields(findViewById(android.R.id.content));

    Analytics.setScreenTitle(this,
        (editPayee ? AppStrings.instance.getString(R.string.alias_dashboard_screentitleedit_internal_person_to_person_payee_txt)
            : AppStrings.instance.getString(R.string.alias_dashboard_screentitle_internal_person_to_person_createpayee_txt)),
        false);

    // Must run before the prefill below, since every field reference is null until createFields
    // assigns it.
    createFields();

    if (editPayee) {
      firstNameField.setValue(payee.getFirstName());
      lastNameField.setValue(payee.getLastName());
      nicknameField.setValue(payee.getNickname());
      accountNumberField.setValue(payee.getAccountNumber());
      confirmAccountNumberField.setValue(payee.getAccountNumber());
      // The watcher is attached only when editing, and only after both account rows hold the saved
      // number.
      accountNumberField.addListener(new AccountNumberWatcher(this));
    }
  }

  public Payee buildPayee() {

    Payee.Builder payeeBuilder = new Payee.Builder();
    payeeBuilder.nickname = nicknameField.getValue();
    payeeBuilder.accountType = accountTypeSpinner.getValue();
    payeeBuilder.accountNumber = accountNumberField.getValue();
    payeeBuilder.confirmAccountNumber = confirmAccountNumberField.getValue();
    payeeBuilder.firstName = firstNameField.getValue();
    payeeBuilder.lastName = lastNameField.getValue();
    // Outside add-new mode the switch is null, so savePayee is false.
    payeeBuilder.savePayee = savePayeeSwitch != null && savePayeeSwitch.getValue();
    // Only add-new mode sets a display name; the other modes leave it unset.
    if (addNewPayee) {
      // Display name: the nickname if given, otherwise first and last name.
      payeeBuilder.name = TextUtils.isEmpty(payeeBuilder.nickname) ? payeeBuilder
          .firstName + " " + payeeBuilder.lastName : payeeBuilder.nickname;
    }

    if (editPayee) {
      // Copies the existing payee's id, so an edited payee keeps its identity on the submit
      // screen.
      payeeBuilder.id = payee.getId();
    }

    return payeeBuilder;
  }

  public void createFields() {
    accountTypes = App.instance
        .getConfig().accountTypeSource.getAll();
    // Both name rows get the name-required text as their custom label, unlike the nickname row.
    firstNameField = addSelectorField(
        Objects.requireNonNull(AppStrings.instance.getString(R.string.alias_internal_person_to_person_create_payee_first_name_txt)),
        "payeeFirstName", RowType.PAYEE);
    ((FormFieldFragment) firstNameField).setCustomLabel(AppStrings.instance.getString(R.string.alias_internal_person_to_person_error_payee_name_required_txt));
    lastNameField = addSelectorField(Objects.requireNonNull(AppStrings.instance.getString(R.string.alias_internal_person_to_person_create_payee_last_name_txt)),
        "payeeLastName", RowType.PAYEE);
    ((FormFieldFragment) lastNameField).setCustomLabel(AppStrings.instance.getString(R.string.alias_internal_person_to_person_error_payee_name_required_txt));
    nicknameField = addSelectorField(Objects.requireNonNull(AppStrings.instance.getString(R.string.alias_internal_person_to_person_create_payee_name_txt)),
        "payeeNickname", RowType.PAYEE);
    // The nickname may be empty; buildPayee then builds the display name from the first and last
    // name, e.g. first "A" and last "B" give "A B".
    nicknameField.setRequired(false);
    accountNumberField = addSelectorField(
        Objects.requireNonNull(AppStrings.instance.getString(R.string.alias_internal_person_to_person_create_payee_account_number_hint_txt)),
        "acct_num", RowType.NUMBER_GENERIC);
    ((FormFieldFragment) accountNumberField).setCustomLabel(AppStrings.instance.getString(
        R.string.alias_internal_person_to_person_error_account_number_required_txt));
    confirmAccountNumberField = addSelectorField(
        Objects.requireNonNull(AppStrings.instance.getString(R.string.alias_internal_person_to_person_create_payee_account_number_confirm_hint_txt)),
        "confirm_acct_num", RowType.NUMBER_GENERIC);
    accountTypeSpinner = addSpinnerRow(
        (CharSequence) Objects.requireNonNull(AppStrings.instance.getString(R.string.alias_internal_person_to_person_create_payee_account_type_txt)),
        "acct_type", new NamedSpinnerItem(), RowType.SPINNER_GENERIC);

    // The confirmation must be non-empty and equal to the account number.
    confirmAccountNumberField.addValidator(new FormValidation.FieldValidator() {
      // Blocks the form on two cases, e.g. account "1234" with confirmation "1234 " fails on the
      // mismatch, and both rows holding "   " match but fail because the text trims to empty.
      @Override public boolean isViolatedBy(Object value) {
        String text = (String) value;
        return !text.equals(accountNumberField.getValue()) || text.trim()
            .isEmpty();
      }

      @Override public void showError(View view) {
        ((TextInputLayout) view).setError(AppStrings.instance
            .getString(R.string.alias_internal_person_to_person_error_account_numbers_must_match_txt));
      }

      @Override public boolean isWarningOnly() {
        return false;
      }
    });

    // The save switch exists only when adding a new payee, and starts switched on.
    if (addNewPayee) {
      savePayeeSwitch = addCodeField(Objects.requireNonNull(
          AppStrings.instance.getString(R.string.alias_internal_person_to_person_save_payee_switch_txt)),
          RowType.BLANK, "SavePayeeCheckbox");
      savePayeeSwitch.setValue(true);
    }
  }

  /**
   * Request code 29 is the one onActivityResult watches; the edit flag is forwarded so the submit
   * screen knows this is an edit.
   */
  public void launchSubmit(Payee payee) {
    final Intent intent = new Intent(this, NorvoZoSubmitPayee.class);
    intent.putExtra("com.dortevik.extra.PAYEE", (Parcelable) payee);
    if (editPayee) {
      intent.putExtra("com.dortevik.extra.EDIT_PAYEE", true);
    }
    startActivityForResult(intent, 29);
  }

  @Override public void onInitialLoad(boolean isFirstLoad) {
    accountTypeSpinner.setData(accountTypes);
    // With no account types configured the spinner row is hidden.
    if (accountTypes.size() == 0) {
      accountTypeSpinner.setVisibility(View.GONE);
    }

    // When editing, the payee's saved type is selected if it has one, otherwise the spinner keeps
    // whatever setData left; a new payee starts on the first type.
    if (editPayee) {
      if (payee.getAccountType() != null) {
        accountTypeSpinner.setValue(Objects.requireNonNull(payee.getAccountType()));
      }
    } else {
      accountTypeSpinner.selectFirst();
    }
  }

  @Override public boolean isActionAllowed(MaterialButton buttonLeft) {
    // The left button cancels with result 33, the same code that is passed through from the submit
    // screen.
    buttonLeft.setOnClickListener(v -> {
      setResult(33);
      finish();
    });
    return true;
  }

  @Override public void styleDoneButton(MaterialButton buttonRight) {
    buttonRight.setOnClickListener(v -> {
      Payee payee = buildPayee();

      // Continues only when scrollToFirstInvalid returns true; in add-new mode the payee goes back
      // to the caller on the original intent under EXTRACTED_PAYEE_DATA with result 28, instead of
      // going to the submit screen.
      if (scrollToFirstInvalid()) {
        if (!addNewPayee) {
          launchSubmit(payee);
        } else {
          Intent i = getIntent();
          i.putExtra("EXTRACTED_PAYEE_DATA", (Parcelable) buildPayee());
          setResult(28, i);
          finish();
        }
      }
    });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

    switch (requestCode) {

      case 29:
        // Results 14, 30 and 33 close this screen and forward the code and data to the caller; any
        // other result leaves it open.
        switch (resultCode) {
          case 14:
          case 30:
          case 33:
            setResult(resultCode, data);
            finish();
            break;
        }
        break;

      default:
        // Results for other requests go to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

}
