/*
 * Drives a payment form that creates a new payment, edits one for resubmission, or repeats one,
 * depending on the intent extras it receives. onCreate loads the payment from the intent or saved
 * state and requests the payment calendar and limits; initLayout builds the rows with their
 * validators; onInitialLoad fills them and attaches selection handlers. Choosing a payee refills
 * the methods, and choosing a method cascades to origin ids, transfer type, from-account,
 * currency, memo limit and a cleared date, with the handlers writing their choices into the one
 * shared payment object. Date ranges, cutoff handling and amount limits depend on calendarInfo and
 * paymentLimits, which arrive later in onBundleResult. The Next button collects the form into the
 * payment, validates it and opens the submit screen, whose result is passed back to this screen's
 * caller.
 */
package com.dortevik.app.fenberia.standard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.mobile.data.model.account.Account2;
import app.data.model.account.AccountFilter;
import core.banking.app.features.payments.CalendarInfo;
import app.core.model.picker.DatePickerArgs;
import core.banking.app.features.payments.PaymentLimits;
import app.core.model.recurrence.Description;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import core.banking.app.features.retailplus.AccountRepository;
import core.banking.app.features.retailplus.OriginatingAccount;
import core.banking.app.features.retailplus.Payee;
import core.banking.app.features.retailplus.Payment;
import core.banking.app.features.retailplus.PaymentMethod;
import core.banking.app.features.retailplus.PaymentSettings;
import app.core.domain.banking.support.view.utils.Analytics;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.RowType;
import app.calronex.widget.ReadOnlyFormWidget;
import ui.form.recurrence.RecurrenceFragment;
import ui.spinner.StringSpinnerItem;
import ui.form.widget.CurrencyWidget;
import ui.form.widget.FormField;
import app.core.ioform.rows.validation.ClickListenerBase;
import app.core.ui.form.linker.DateFieldLinker;
import app.main.widgets.rows.AccountRow;
import core.banking.screens.retailplus.payment.listeners.AccountSelectionListener;
import core.banking.screens.retailplus.payment.views.adapters.CurrencySpinnerAdapter;
import core.banking.screens.retailplus.payment.views.adapters.OriginIdSpinnerAdapter;
import core.banking.screens.retailplus.payment.views.adapters.PayeeSpinnerAdapter;
import core.banking.screens.retailplus.payment.views.adapters.PaymentMethodSpinnerAdapter;
import app.service.request.CalendarRequest;
import app.service.request.LimitsRequest;
import app.core.service.strings.AppStrings;
import app.login.BestTracker;
import app.mobile.util.format.DateFormatter;
import app.util.StringUtils;
import j.o.c_2;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Retail Plus Payments Create Payment.
 */
public class FenbeRiaCreatePayment extends BaseFormActivity {

  /*
   * Payment object for the payment transaction
   */
  public Payment payment;

  /*
   * list of eligible payees for the payment transaction
   */
  public List<Payee> payees;

  /*
   * Calendar object for the payment transaction
   */
  public CalendarInfo calendarInfo;

  /*
   * Account picker for the transfer
   */
  public List<Account2> accounts;

  /*
   * Payment limits for the user
   */
  public PaymentLimits paymentLimits;

  /*
   * Payee Picker view
   */
  public SpinnerComponent<Payee> payeeSpinner;
  /**
   * Shown in place of the payee spinner on a resubmit, holding the payee name.
   */
  public ReadOnlyFormWidget payeeReadOnly;

  /*
   * Set once the payee selection handler has been attached
   */
  private boolean payeeSelectionBound;

  /*
   * Payment method picker view
   */
  public SpinnerComponent<PaymentMethod> methodSpinner;
  /**
   * Shown in place of the method spinner on a resubmit, holding the stored method name.
   */
  public ReadOnlyFormWidget methodReadOnly;

  /*
   * Transfer type picker view (ACH only)
   */
  public SpinnerComponent<String> typeSpinner;

  /*
   * Account picker view
   */
  public SpinnerComponent<Account2> accountSpinner;
  /**
   * Shown in place of the account spinner when the from-account is unbalanced, with fixed
   * unbalanced text.
   */
  public ReadOnlyFormWidget accountReadOnly;

  /*
   * Origin IDs picker view
   */
  public SpinnerComponent<OriginatingAccount> originIdSpinner;

  /*
   * Currency view
   */
  public SpinnerComponent<Currency> currencySpinner;

  /*
   * Amount entry view
   */
  public CurrencyWidget amountWidget;

  /*
   * Date picker view
   */
  public DateComponent dateComponent;

  /*
   * Recurrence view
   */
  public RecurrenceFragment recurrenceFragment;

  /*
   * Note textfield
   */
  public FormField memoField;

  /**
   * Cutoff flag
   */
  public boolean cutoffPassed;

  /*
   * Resubmit flag
   */
  public boolean isResubmit;

  /*
   * Account selection flag from the payment settings
   */
  public boolean allowAccountSelection;

  /*
   * PayAgain flag
   */
  public boolean isPayAgain;

  /**
   * Initializes the shared date formatter each time an instance is built, so it is ready before
   * the amount validator calls its same-day check.
   */
  public FenbeRiaCreatePayment () {
    DateFormatter.init();
  }

  /**
   * Static accessor returning the screen's origin id spinner as the field stands, so it is null
   * until initLayout has built the rows.
   */
  public static SpinnerComponent getOriginIdSpinner (final FenbeRiaCreatePayment screen) {
    return screen.originIdSpinner;
  }

  /**
   * Static wrapper around isDateAllowed, so it carries the same need for calendarInfo to be
   * loaded.
   */
  public static boolean checkDateAllowed (final FenbeRiaCreatePayment screen, final Date date) {
    return screen.isDateAllowed(date);
  }

  /**
   * Static accessor returning the account spinner field, null until initLayout has run.
   */
  public static SpinnerComponent getAccountSpinner (final FenbeRiaCreatePayment screen) {
    return screen.accountSpinner;
  }

  /**
   * Request a payment calendar.
   */
  public void requestCalendarInfo () {
    // onBundleResult reads calendarInfo and paymentLimits together from one result bundle, and the
    // date picker stays inert until such a result has arrived.
    getCallManager().execute(new CalendarRequest());
  }

  /**
   * Request payment limit.
   */
  public void requestPaymentLimits () {
    // Only called from onCreate, and there only when no eligible payees are held yet.
    getCallManager().execute(new LimitsRequest());
  }

  @Override
  public void onCreate (final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Defaults to an empty payment for a new entry; a PAYMENT extra replaces it, and a PAYAGAIN
    // extra, checked second, wins if both are present.
    payment = new Payment();
    if (getIntent().hasExtra("com.dortevik.extra.PAYMENT")) {
      payment = (Payment) getIntent().getSerializableExtra("com.dortevik.extra.PAYMENT");
    }

    if (getIntent().hasExtra("com.dortevik.extra.PAYAGAIN")) {
      payment = (Payment) getIntent().getSerializableExtra("com.dortevik.extra.PAYAGAIN");
    }

    // On recreation the bundle copy, saved by onSaveInstanceState under both keys, takes
    // precedence over the intent extra so edits made before a rotation survive; the network
    // requests are skipped because onRestoreInstanceState reloads calendar and limits from the
    // same bundle.
    if ((savedInstanceState != null) && getIntent().hasExtra("com.dortevik.extra.PAYMENT")) {
      payment = (Payment) savedInstanceState.getSerializable("com.dortevik.extra.PAYMENT");

    } else if ((savedInstanceState != null) && getIntent().hasExtra("com.dortevik.extra.PAYAGAIN")) {
      payment = (Payment) savedInstanceState.getSerializable("com.dortevik.extra.PAYAGAIN");

    } else {

      // The limits request is skipped only when payees already holds entries; the calendar request
      // below runs on every start without saved state, or when neither extra is present.
      if ((payees == null) || payees.isEmpty()) {
        requestPaymentLimits();
      }

      requestCalendarInfo();
    }
  }

  /**
   * Loads the list of eligible Payees for the current user based on the ACH initiate and Wire initiate
   * permissions.
   * 
   * @return List<Payee> of eligible Payees for the current user
   */
  public final List<Payee> loadEligiblePayees () {

    // Get the payee access permissions
    final boolean isACHPayeeAccessAllowed = AppStrings.StringResources.getBoolean(R.string.alias_is_ach_initiate_enabled);
    final boolean isWirePayeeAccessAllowed = AppStrings.StringResources.getBoolean(R.string.alias_is_wire_initiate_enabled);

    // Built fresh on each call in the source order of the configured payees; an empty list results
    // when no payee qualifies.
    final List<Payee> eligiblePayees = new ArrayList<>();
    // Filter the list of payees based on payee permission
    for (final Payee p : App.instance.getConfig().fenbeRia.eba.getPayees()) {
      // The first clause can only be true when both later ones are, so a payee is kept when ACH is
      // allowed and the payee is ACH enabled, or wire is allowed and it is wire enabled; for
      // example, with only ACH initiation allowed, a wire-only payee is dropped.
      if ((isACHPayeeAccessAllowed && p.achEnabled && isWirePayeeAccessAllowed && p.wireEnabled)
          || (isACHPayeeAccessAllowed && p.achEnabled) || (isWirePayeeAccessAllowed && p.wireEnabled)) {
        eligiblePayees.add(p);
      }
    }
    return eligiblePayees;
  }

  /**
   * Get the payment limit amount based on payment method and transfer type.
   * 
   * @param payment
   *          The payment object to check limit against
   */
  public final BigDecimal getPaymentLimit (final Payment payment) {
    // A payment without a method borrows the current method spinner value and stores it on the
    // payment, so this getter can set payment.paymentMethod as a side effect.
    if (payment.paymentMethod == null) {
      final PaymentMethod tempPaymentMethod = methodSpinner.getValue();
      // Do not have method so don't have limit
      if (tempPaymentMethod == null) {
        return null;
      }
      payment.paymentMethod = tempPaymentMethod;
    }
    // If MethodType is ACH
    String transactionLimit, dailyLimit, weeklyLimit;
    // Every non-ACH type reads the wire fields. Each limit is a string; empty strings and zero
    // count as unset and are dropped before the remaining values are reduced by a BestTracker
    // ordered with BigDecimal.compareTo, e.g. transaction "", daily "5000", weekly "0" leaves only
    // 5000, and all three unset yields null, which the amount validator treats as no limit.
    // paymentLimits must already be loaded.
    if (payment.paymentMethod.getType().equalsIgnoreCase("ACH")) {
      // If the transfer type is credit
      if (payment.credit) {
        transactionLimit = paymentLimits.achCreditTransactionLimit;
        dailyLimit = paymentLimits.achCreditDailyLimit;
        weeklyLimit = paymentLimits.achCreditWeeklyLimit;
        // Else transfer type is debit
      } else {
        transactionLimit = paymentLimits.achDebitTransactionLimit;
        dailyLimit = paymentLimits.achDebitDailyLimit;
        weeklyLimit = paymentLimits.achDebitWeeklyLimit;
      }
      // Else payment is domestic or i_wire. we'll use the single wire
      // limits
    } else {
      transactionLimit = paymentLimits.wireTransactionLimit;
      dailyLimit = paymentLimits.wireDailyLimit;
      weeklyLimit = paymentLimits.wireWeeklyLimit;
    }

    // Combine the non-zero limits; null when none of them is set
    return (BigDecimal) j.e_2.a(transactionLimit, dailyLimit, weeklyLimit)
      .i(s -> TextUtils.isEmpty(s) ? BigDecimal.ZERO : new BigDecimal(s))
      .i(s -> s.compareTo(BigDecimal.ZERO) == 0 ? null : s)
      .f(s -> s != null)
      .a(() -> new BestTracker<BigDecimal>(BigDecimal::compareTo), (c_2<BestTracker, BigDecimal>) BestTracker::offer)
      .i(BestTracker::getBest)
      .j()
      .a((BigDecimal) null);
  }

  /**
   * Update the currency spinner based on current payee settings
   */
  public final void updateCurrencies () {
    // Starts empty so the visibility check below still works when the settings are missing.
    List<Currency> supportedCurrencies = new ArrayList<>();
    final PaymentSettings paymentSettings = App.instance.getConfig().fenbeRia.eba.getSettings();
    if (paymentSettings != null) {
      supportedCurrencies = paymentSettings.currencies;
      // The spinner is refilled only when settings exist; otherwise it keeps its earlier data
      // while the local list stays empty and the row is hidden below.
      currencySpinner.setData(supportedCurrencies);
    }
    // Only a resubmitted international wire with currencies keeps the row visible with its saved
    // currency; every other case hides it, and updateCurrencyVisibility shows it again once I_Wire
    // is chosen.
    if (isResubmit && payment.internationalWire && !supportedCurrencies.isEmpty()) {
      currencySpinner.setValue(payment.currency);
    } else {
      currencySpinner.setVisibility(View.GONE);
    }
  }

  @Override
  public void styleDoneButton (final MaterialButton button) {
    // Relabels the base form's done button as Next and replaces its click action.
    Analytics.styleButton(button, AppStrings.StringResources.getString(R.string.alias_global_nextbutton_txt));

    // Form values are copied into payment before validation because validators such as the amount
    // check read payment fields like the offset account, method and credit flag.
    button.setOnClickListener(v -> {

      // Collect the form data
      collectFormData();

      // If no invalid fields then continue
      if (scrollToFirstInvalid()) {
        // The submit screen receives the whole serialized payment plus both workflow flags.
        Analytics.getTracker().trackEvent(1867);
        // go to submit screen
        final Intent i = new Intent(FenbeRiaCreatePayment.this, FenbeRiaSubmitPayment.class);
        //handle intent to Submit screen
        i.putExtra("com.dortevik.extra.PAYMENT", payment);
        i.putExtra("com.dortevik.extra.IS_RESUBMIT", isResubmit);
        // The pay-again key includes a trailing space; initLayout reads the same spaced key, so
        // the two must be changed together.
        i.putExtra("com.dortevik.extra.IS_PAYAGAIN ", isPayAgain);

        // Request code 1 is matched in onActivityResult, which forwards the submit screen's
        // outcome to this screen's caller.
        startActivityForResult(i, 1);
      }

    });
  }

  @Override
  public void initLayout () {

    // Initialize the payees eligible
    payees = loadEligiblePayees();

    // Read before any row is built; when true, updateAccountSpinner hides the account picker for
    // new ACH payments and for unbalanced resubmits and pay-agains.
    allowAccountSelection = App.instance.getConfig().fenbeRia.eba.getSettings().allowAccountSelection;

    // Determine if this is a resubmit workflow or a pay again workflow
    if (getIntent().hasExtra("com.dortevik.extra.PAYMENT")) {
      // Both workflow flags are only read when the matching payment extra is present, so an
      // IS_RESUBMIT without PAYMENT is ignored.
      isResubmit = getIntent().getBooleanExtra("com.dortevik.extra.IS_RESUBMIT", false);
    }
    if (getIntent().hasExtra("com.dortevik.extra.PAYAGAIN")) {
      isPayAgain = getIntent().getBooleanExtra("com.dortevik.extra.IS_PAYAGAIN ", false);
    }

    Analytics.setupContentView(findViewById(android.R.id.content));
    // The title picks edit when resubmitting, pay again next, and create otherwise.
    Analytics.setTitle(this,
      isResubmit ? AppStrings.StringResources.getString(R.string.alias_dashboard_screentitleretailplus_editpayment_txt)
        : (isPayAgain
          ? AppStrings.StringResources.getString(R.string.alias_dashboard_screentitleretailplus_payagainpayment_txt)
          : AppStrings.StringResources
            .getString(R.string.alias_dashboard_screentitleretailplus_createpayment_txt)),
      false);

    // -------------- SEND TO (PAYEE SPINNER) --------------//
    payeeSpinner = addSpinnerRow(AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_payee_display_txt),
      "recipient", new PayeeSpinnerAdapter(), RowType.TO_ACCOUNT);

    // Each editable picker is paired with a read-only entry that shows the fixed value when the
    // picker is hidden; which one is visible is decided later in onInitialLoad, setupPayeeSpinner
    // and updateAccountSpinner.
    payeeReadOnly = addEntryField(
      AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_payee_display_txt),
      "recipient_non_edit");
    StringUtils.applyColor(AppStrings.StringResources, R.string.alias_io_form_non_editable_color_col, payeeReadOnly);

    // -------------- METHOD SPINNER --------------//
    methodSpinner = addSpinnerRow(
      AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_method_display_txt), "method",
      new PaymentMethodSpinnerAdapter(), RowType.PAYMENT_METHOD);

    methodReadOnly = addEntryField(
      AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_method_display_txt),
      "method_non_edit");
    StringUtils.applyColor(AppStrings.StringResources, R.string.alias_io_form_non_editable_color_col, methodReadOnly);

    // -------------- TYPE SPINNER --------------//
    typeSpinner = addSpinnerRow(AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_type_display_txt),
      "type", new StringSpinnerItem(), RowType.CREDIT_DEBIT);

    // -------------- FROM ACCOUNT SPINNER --------------//
    final String selectPrompt = AppStrings.StringResources
      .getString(R.string.alias_retail_plus_create_payment_select_from_account_hint_txt);
    // The account row is built without a custom adapter, using the primary account row style and a
    // select prompt.
    accountSpinner = addSpinnerRow(
      AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_from_account_display_txt),
      "offset_account", AccountRow.Style.PRIMARY, selectPrompt);

    accountReadOnly = addEntryField(
      AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_from_account_display_txt),
      "offset_account_non_edit");
    StringUtils.applyColor(AppStrings.StringResources, R.string.alias_io_form_non_editable_color_col, accountReadOnly);

    // -------------- ORIGINATING ID SPINNER --------------//
    originIdSpinner = addSpinnerRow(
      AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_originating_id_display_txt),
      "origin_id", new OriginIdSpinnerAdapter(), RowType.SPINNER_GENERIC);
    // isInvalid stores errorState for showError, which runs afterwards; that order lets the
    // message say whether origin ids are missing altogether or just not chosen.
    originIdSpinner.addValidator(new ClickListenerBase() {

      public int errorState;

      @Override
      public boolean isInvalid (final Object value) {
        final OriginatingAccount id = (OriginatingAccount) value;

        // 1 means the spinner holds no origin ids at all, as when the chosen method has no source;
        // 0 means entries exist but none is picked.
        errorState = originIdSpinner.getData().isEmpty() ? 1 : 0;
        return id == null;
      }

      @Override
      public void showError (final View view) {

        final Spinner spinner = (Spinner) view;

        final String errorMessage;
        if (errorState != 1) {
          errorMessage = AppStrings.StringResources.getString(R.string.alias_io_form_required_field_error_message_txt);
        } else {
          errorMessage = AppStrings.StringResources.getString(R.string.alias_fenberia_errormessage_orig_id_not_available_txt);
        }
        originIdSpinner.setError(errorMessage);
      }

    });

    // -------------- AMOUNT ENTRY --------------//
    amountWidget = addCurrencyField(
      AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_amount_display_txt), "amount");
    // isInvalid records which check failed in state, and showError turns it into a message.
    amountWidget.addValidator(new ClickListenerBase() {

      public int state; // 1 = no amount, 2 = insufficient funds, 3 = over limit

      @Override
      public boolean isInvalid (final Object value) {

        final BigDecimal amount = (BigDecimal) value;

        // check if amount is empty
        if ((amount == null) || (amount.compareTo(BigDecimal.ZERO) <= 0)) {
          state = 1;
          return true;
        }

        // Now we need to check the payment limits
        if ((dateComponent.getValue() != null)
          && DateFormatter.isSameDay(new Date(), dateComponent.getValue())) {
          // amount exceeds the current balance
          if (payment.getOffsetAccount() != null
            && (amount.compareTo(payment.getOffsetAccount().getAvailableBalance()) > 0)) {
            state = 2;
            return true;
          } else if ((getPaymentLimit(payment) != null)
              && (amount.compareTo(getPaymentLimit(payment)) > 0)) {
            amountWidget
              .setErrorText(AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_error_above_limit_txt));
            state = 3;
            return true;
          }
        } else if ((getPaymentLimit(payment) != null)
          && (amount.compareTo(getPaymentLimit(payment)) > 0)) {
          state = 3;
          return true;
        }
        return false;
      }

      @Override
      public void showError (final View view) {

        final TextInputLayout textInputLayout = (TextInputLayout) view;

        final String errorMessage;
        switch (state) {
          case 1:
            errorMessage = AppStrings.StringResources.getString(R.string.alias_io_form_amount_error_message_txt);
            break;
          case 2:
            errorMessage =
              AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_error_insufficient_funds_txt);
            break;
          case 3:
            errorMessage =
              AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_error_above_limit_txt);
            break;
          // Any other state leaves the field without an error.
          default:
            return;
        }

        textInputLayout.setError(errorMessage);
      }

    });

    // -------------- DATE PICKER --------------//
    dateComponent = addDateField(
      AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_date_display_txt), "date");
    dateComponent.addClickListener(v -> {
      // Clicks do nothing until the calendar has been received.
      if (calendarInfo == null) {
        return;
      }
      Date paymentCurDate = calendarInfo.currentDate;
      Date ACHEffectiveDateAfterOneBusinessDay = calendarInfo.achEffectiveDate;
      Date ReversACHEffectiveDateAfterOneBusinessDay = calendarInfo.reversalAchEffectiveDate;
      Date ACHEffectiveDateAfterCurrentPlusOneBusinessDay = calendarInfo.achEffectiveDateAfterCurrent;
      Date minWireDate = calendarInfo.minWireDate;
      Date maxWireDate = calendarInfo.getMaxWireDate();
      Date minDomesticWireDate = calendarInfo.minDomesticWireDate;
      Date ReversACHEffectiveDateAfterCurrentPlusOneBusinessDay = calendarInfo.reversalAchEffectiveDateAfterCurrent;
      Date ReversMaxWireDate = calendarInfo.reversalMaxWireDate;

      // Settings flags that allow today as the earliest ACH date, achCutoff for debits and
      // reversalCutoff for credits.
      boolean isCutOff = App.instance.getConfig().fenbeRia.eba.getSettings().achCutoff;
      boolean isReversalCutOff = App.instance.getConfig().fenbeRia.eba.getSettings().reversalCutoff;
      final DatePickerArgs datePickerArguments = new DatePickerArgs();

      // A new payment needs a method before dates can be offered; resubmit and pay again rely on
      // the method already stored on the payment.
      if (methodSpinner.getValue() == null && !(isResubmit || isPayAgain)) {
        showSnackbarMessage(AppStrings.StringResources.getString(R.string.alias_fenberia_errorselectmethod_txt));
      } else {
        // Weekends and blocked dates come from the calendar for every method.
        datePickerArguments.skipSaturday = calendarInfo.skipSaturday;
        datePickerArguments.skipSunday = calendarInfo.skipSunday;
        datePickerArguments.blockedDates = calendarInfo.blockedDates;

        final Date maxDateLimit;
        // The range is chosen from payment.paymentMethod, which the method selection handler sets,
        // not from the spinner directly.
        if (payment.paymentMethod.getType().equalsIgnoreCase("ACH")) {
          // Anything other than the Credit text, i.e. Debit, runs from today when achCutoff is on,
          // else from achEffectiveDateAfterCurrent, up to minWireDate.
          if (!typeSpinner.getValue()
            .equalsIgnoreCase(AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_type_credit_txt))) {
            if (isCutOff) {
              datePickerArguments.setMinDate(paymentCurDate);
            } else {
              datePickerArguments.setMinDate(ACHEffectiveDateAfterCurrentPlusOneBusinessDay);
            }
            datePickerArguments.setMaxDate(minWireDate);
            // An existing payment date is preselected; otherwise achEffectiveDateAfterCurrent is,
            // even when today is the minimum.
            maxDateLimit = payment.paymentDate;
            if (maxDateLimit != null) {
              datePickerArguments.setSelectedDate(maxDateLimit);
            } else {
              datePickerArguments.setSelectedDate(ACHEffectiveDateAfterCurrentPlusOneBusinessDay);
            }
          } else {
            // Credits use reversalCutoff, with achEffectiveDate as the normal lower bound and
            // reversalAchEffectiveDate as the upper bound.
            if (isReversalCutOff) {
              datePickerArguments.setMinDate(paymentCurDate);
            } else {
              datePickerArguments
                .setMinDate(ACHEffectiveDateAfterOneBusinessDay);
            }
            datePickerArguments.setMaxDate(ReversACHEffectiveDateAfterOneBusinessDay);
            maxDateLimit = payment.paymentDate;
            if (maxDateLimit == null) {
              datePickerArguments.setSelectedDate(ACHEffectiveDateAfterOneBusinessDay);
            } else {
              datePickerArguments.setSelectedDate(maxDateLimit);
            }
          }
        } else if (payment.internationalWire) { // For I wire
          // International wires run from reversalAchEffectiveDateAfterCurrent to
          // reversalMaxWireDate, preselecting the lower bound when no date exists.
          datePickerArguments.setMinDate(ReversACHEffectiveDateAfterCurrentPlusOneBusinessDay);
          datePickerArguments.setMaxDate(ReversMaxWireDate);
          maxDateLimit = payment.paymentDate;
          if (maxDateLimit != null) {
            datePickerArguments.setSelectedDate(maxDateLimit);
          } else {
            datePickerArguments.setSelectedDate(ReversACHEffectiveDateAfterCurrentPlusOneBusinessDay);
          }
        } else { // for wire
          // Domestic wires use getMaxWireDate() as the lower bound and minDomesticWireDate as the
          // upper one, as the fields are named.
          datePickerArguments.setMinDate(maxWireDate);
          datePickerArguments.setMaxDate(minDomesticWireDate);
          maxDateLimit = payment.paymentDate;
          if (maxDateLimit != null) {
            datePickerArguments.setSelectedDate(maxDateLimit);
          } else {
            datePickerArguments.setSelectedDate(maxWireDate);
          }
        }

        // The listener decides whether the picked date is accepted; only its accepting branches
        // write the date to the field and the payment.
        dateComponent.showDatePickerWithListener(datePickerArguments, newDate -> {
          Analytics.getTracker().trackEvent(1175);
          // Recurrence end dates follow the newly picked date even when the date is then refused
          // below.
          recurrenceFragment.setMinEndDate(newDate);
          // Only an ACH date equal to calendarInfo.currentDate with a cutoff flag on goes through
          // the cutoff check; Date.equals needs the same instant, so the picked value must match
          // the calendar's current date exactly.
          if (payment.paymentMethod.getType().equalsIgnoreCase("ACH") && (newDate.equals(paymentCurDate))
            && (isCutOff || isReversalCutOff)) {

            // Without a cutoff zone and time, cutoffPassed keeps its last value, false on a fresh
            // screen, so today is accepted; a ParseException likewise leaves it unchanged.
            if ((calendarInfo.cutoffTimeZone != null) && (calendarInfo.cutoffTime != null)) {
              try {
                checkCutoffTime();
              } catch (ParseException e) {
                e.printStackTrace();
              }
            }
            // Before the cutoff the optional sameDayMessage is shown, the date is kept and the
            // payment is flagged sameDay.
            if (!cutoffPassed) {

              String colorDatePayment = calendarInfo.sameDayMessage;
              if (colorDatePayment == null) {
                colorDatePayment = "";
              }

              if (!colorDatePayment.isEmpty()) {
                showAlertDialog("", colorDatePayment);
              }

              dateComponent.setDate(newDate);
              payment.paymentDate = newDate;
              payment.sameDay = true;
            } else {

              // After the cutoff the optional cutoffMessage is shown and the field gets an error,
              // while neither the field nor payment.paymentDate changes.
              String cutoffString = calendarInfo.cutoffMessage;
              if (cutoffString == null) {
                cutoffString = "";
              }

              if (!cutoffString.isEmpty()) {
                showAlertDialog("", cutoffString);
              }

              dateComponent
              .setErrorText(AppStrings.StringResources.getString(R.string.alias_io_form_required_field_error_message_txt));
            }
          } else {
            // Every other date is accepted as is; sameDay is not reset here.
            dateComponent.setDate(newDate);
            payment.paymentDate = newDate;
          }
        });
      }
    });

    // Only weekends, holidays and a missing date are checked here through isDateAllowed; the min
    // and max range is enforced by the picker itself.
    dateComponent.addValidator(new ClickListenerBase() {

      @Override
      public boolean isInvalid (final Object value) {

        final Date date = (Date) value;
        return !isDateAllowed(date);
      }

      @Override
      public void showError (final View view) {
        final TextInputLayout textInputLayout = (TextInputLayout) view;
        dateComponent
        .setErrorText(AppStrings.StringResources.getString(R.string.alias_io_form_required_field_error_message_txt));
      }

    });

    // -------------- RECURRENCE --------------//
    recurrenceFragment = addEmptyRow("recurrence");
    // Links the recurrence row to the date field; setupRecurrence links it again later.
    recurrenceFragment.setDateLinker(new DateFieldLinker(dateComponent));

    // -------------- CURRENCY --------------//
    currencySpinner = addSpinnerRow(
      AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_currency_display_txt), "currency",
      new CurrencySpinnerAdapter(), RowType.SPINNER_GENERIC);

    // -------------- NOTE FIELD --------------//
    memoField = addSelectorField(
      AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_note_display_txt), "memo", RowType.NOTE);
    // Note validity depends on the method name and on the limit set by updateMemoLimit.
    memoField.setValidator(new ClickListenerBase() {

      @Override
      public boolean isInvalid (final Object value) {
        final String memo = (String) value;
        // Wire and I_Wire require a non-empty note no longer than the limit; other methods only
        // cap its length. With limit 0 nothing is checked, as before a method is chosen.
        if ((methodSpinner.getValue() != null)
          && (methodSpinner.getValue().name.equals("Wire")
          || methodSpinner.getValue().name.equals("I_Wire"))) {
          return (memoField.getMaxLength() > 0)
            && ((memoField.getValue().length() == 0) || (memoField.getValue().length() > memoField.getMaxLength()));
        } else {
          return (memoField.getMaxLength() > 0) && (memoField.getValue().length() > memoField.getMaxLength());
        }
      }

      @Override
      public void showError (final View view) {

        final TextInputLayout textInputLayout = (TextInputLayout) view;

        final String errorMessage;
        // An empty note gets the required message and a too-long note an empty error text; any
        // other case leaves the field as is.
        if (memoField.getValue().length() == 0) {
          errorMessage = AppStrings.StringResources.getString(R.string.alias_io_form_required_field_error_message_txt);
        } else if (memoField.getValue().length() > memoField.getMaxLength()) {
          errorMessage = "";
        } else {
          return;
        }
        textInputLayout.setError(errorMessage);
      }

    });
    memoField.setEnabled(true);

  }

  /**
   * Is date allowed.
   *
   * @param date
   *          the date
   * @return true, if successful
   */
  public final boolean isDateAllowed (final Date date) {
    // A null date is refused, which makes an empty date field invalid.
    if (date == null) {
      return false;
    }
    // Requires calendarInfo to be loaded.
    final boolean skipSaturday = calendarInfo.skipSaturday;
    final boolean skipSunday = calendarInfo.skipSunday;

    // Get the days not allowed in the datepicker
    // including holidays and weekends
    final Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    // The day of week is taken in the device's default time zone.
    final int day = cal.get(Calendar.DAY_OF_WEEK);

    // If skip Saturday set and this date is Saturday, mark
    // it disabled
    if (skipSaturday && (Calendar.SATURDAY == day)) {
      return false;
    }

    // If skip Sunday set and this date is Sunday, mark it
    // disabled
    if (skipSunday && (Calendar.SUNDAY == day)) {
      return false;
    }

    // Else, check holidays
    final List<Date> holidays = calendarInfo.holidays;
    // A holiday only matches when its Date equals the given date to the millisecond, since
    // compareTo compares the full instant.
    for (final Date element : holidays) {
      if (element.compareTo(cal.getTime()) == 0) {
        return false;
      }

    }
    return true;
  }

  /**
   * Check cutoff time.
   *
   * @throws ParseException
   *           the parse exception
   */
  public final void checkCutoffTime () throws ParseException {

    // format keeps the default zone and format1 uses the cutoff zone; formatting now with format1
    // and parsing with format yields the cutoff zone's wall-clock time expressed as a local Date.
    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    final DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    format1.setTimeZone(TimeZone.getTimeZone(calendarInfo.cutoffTimeZone));
    final Date date2 = new Date();

    // Current time in the cutoff time zone
    final String current_time = format1.format(date2);
    final Date utc_time = format.parse(current_time);
    final long millis = utc_time.getTime();
    final Date time = format.parse(format.format(millis));

    final Calendar cal = Calendar.getInstance();
    cal.setTime(time);
    cal.add(Calendar.DATE, 0);

    // The cutoff moment is calendarInfo.currentDate's yyyy-MM-dd followed by cutoffTime, parsed in
    // the default zone, so cutoffTime must be in HH:mm:ss form or parse throws.
    final Date mindate = calendarInfo.currentDate;
    final Calendar calendar1 = Calendar.getInstance();
    calendar1.setTime(mindate);

    calendar1.add(Calendar.DATE, 0);

    final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    final String date_add = dateFormat.format(calendar1.getTime());

    final Date mindate1 =
      format.parse(date_add + " " + calendarInfo.cutoffTime);

    final Calendar calendar2 = Calendar.getInstance();
    calendar2.setTime(mindate1);
    calendar2.add(Calendar.DATE, 0);

    // Both sides hold wall-clock times in the same zone, so a zone clock of 16:30:00 against a
    // cutoffTime of 16:00:00 on the same calendar day sets cutoffPassed to true, while exactly
    // 16:00:00 leaves it false.
    cutoffPassed = cal.getTime().after(calendar2.getTime());

  }

  @Override
  public void onInitialLoad (final boolean wasConfigChange) {
    // The payee spinner is set up first because the method list below is built from its selected
    // payee.
    setupPayeeSpinner();

    // Resubmits fix the method: it is shown read-only, and only origin ids and recurrence
    // visibility are derived from it, keeping existing recurrence data.
    if (isResubmit) {
      methodSpinner.setVisibility(View.GONE);
      methodReadOnly.setVisibility(View.VISIBLE);
      methodReadOnly.setText(payment.paymentMethod.name);

      updateOriginIds(payment.paymentMethod);

      updateRecurrenceVisibility(false);
    } else {

      // Origin ids stay hidden until a method is chosen.
      originIdSpinner.setVisibility(View.GONE);

      methodReadOnly.setVisibility(View.GONE);
      // -------------- METHOD SPINNER --------------//
      methodSpinner.setVisibility(View.VISIBLE);
      methodSpinner
        .setRequiredMessage(AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_error_required_method_txt));
      methodSpinner.setNullItemEnabled(true);

      final AccountRepository eAccountRepository = App.instance.getConfig().fenbeRia.eba.getAccountRepository();
      // Only show the methods that the selected payee supports
      if (payeeSpinner.getValue() != null) {

        final Payee paymentTempPayee = payeeSpinner.getValue();
        final List<PaymentMethod> eligiblePaymentMethodList = new ArrayList<>();
        final List<PaymentMethod> paymentMethodList = App.instance.getConfig().fenbeRia.eba.getPaymentMethods();

        methodSpinner.setEnabled(true);
        for (final PaymentMethod pm : paymentMethodList) {
          // International payees offer only I_Wire, and only if wire enabled; domestic payees
          // offer ACH and Wire by their flags, e.g. a domestic ACH-only payee gets just ACH.
          if (paymentTempPayee.international
            ? paymentTempPayee.wireEnabled && pm.getType().equals("I_Wire")
            : (paymentTempPayee.achEnabled && pm.getType().equals("ACH"))
              || (paymentTempPayee.wireEnabled && pm.getType().equals("Wire"))) {
            eligiblePaymentMethodList.add(pm);
          }
        }
        // This fill passes through the repository filter; updatePaymentMethodSpinner refills
        // without it.
        methodSpinner.setData(eAccountRepository.filterPaymentMethods(eligiblePaymentMethodList));
      }

      methodSpinner.getSelectionStream().c(pm -> {

        // Runs before the null check; updateOriginIds ignores null, so clearing the method leaves
        // the origin ids as they were.
        updateOriginIds(pm);

        if (pm == null) {
          return;
        }
        // The configured method with the same type replaces the spinner's instance on the payment,
        // and recurrence visibility is recomputed with earlier selections cleared.
        for (final PaymentMethod paymentMethod : App.instance.getConfig().fenbeRia.eba.getPaymentMethods()) {
          if (paymentMethod.getType().equals(pm.getType())) {
            payment.paymentMethod = paymentMethod;
            // Show or hide the recurrence section based on method
            updateRecurrenceVisibility(true);
          }
        }
        // Type, account, currency and memo limit all depend on the method, and the date is cleared
        // because its allowed range changes.
        updateTypeSpinner(payment.paymentMethod);
        updateAccountSpinner(payment.payee);
        updateCurrencyVisibility(payment.paymentMethod.getType());
        resetDateField();
        updateMemoLimit(payment.paymentMethod.getType());

      });
    }

    // Refills methods when the payment already has a payee, as in resubmit and pay again, and
    // reselects the stored method.
    updatePaymentMethodSpinner(payment.paymentMethod);

    // -------------- TYPE SPINNER --------------//
    //Initialize the transfer type selection
    typeSpinner.setVisibility(View.GONE);
    typeSpinner.setRequiredMessage(AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_error_required_type_txt));

    // The type row is shown only when the selected method is ACH.
    if (methodSpinner.getValue() != null) {
      final String activePaymentMethod = methodSpinner.getValue().getType();
      if ((activePaymentMethod != null) && activePaymentMethod.equalsIgnoreCase("ACH")) {
        typeSpinner.setVisibility(View.VISIBLE);
      }
    }

    // Load the transfer type spinner values
    final List<String> transferType = new ArrayList<>();
    // Debit is added first, then Credit.
    transferType.add(AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_type_debit_txt));
    transferType.add(AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_type_credit_txt));
    typeSpinner.setData(transferType);

    // Initialize the selection of the transfer type spinner
    typeSpinner.getSelectionStream().c(s -> {
      // Non-ACH methods or a cleared selection force Debit and credit false.
      if ((s != null) && (payment.paymentMethod != null) && payment.paymentMethod.getType().equals("ACH")) {
        payment.setTransferType(s);
        if (s.equalsIgnoreCase(
          AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_type_debit_txt))) {
          payment.credit = false;
        } else { // Credit
          payment.credit = true;
        }
      } else {
        payment.setTransferType(AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_type_debit_txt));
        payment.credit = false;
      }
      // The date is cleared on every type change because debits and credits use different date
      // ranges.
      resetDateField();
    });
    if ((isResubmit || isPayAgain) && (payment.paymentMethod != null)) {
      updateTypeSpinner(payment.paymentMethod);
    }
    // Runs in every workflow, so the type row's visibility and value follow payment.paymentMethod
    // and payment.credit once the handlers are attached.
    updateTypeSpinner(payment.paymentMethod);

    // -------------- ACCOUNT SPINNER --------------//
    accountReadOnly.setVisibility(View.GONE);
    // Text shown when the from-account is unbalanced and cannot be picked.
    accountReadOnly.setText(
      AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_unbalanced_from_account_txt));
    // All accounts are loaded once and kept in accounts, which updateAccountSpinner filters by
    // method.
    accounts = App.instance.getConfig().getAccounts(AccountFilter.ALL);

    accountSpinner.setData(accounts);
    accountSpinner.setNullItemEnabled(true);

    accountSpinner.addValidator(new AccountSelectionListener(this));
    // A cleared selection keeps the last chosen account on the payment.
    accountSpinner.getSelectionStream().c(a -> {
      if (a != null) {
        payment.offsetAccount = a;
        payment.offsetAccountNumber = a.number;
        payment.offsetAccountName = a.name;
      }
    });

    // Disabled until both payee and method are known on the payment.
    accountSpinner.setEnabled((payment.payee != null) && (payment.paymentMethod != null));
    if ((isResubmit || isPayAgain)) {
      updateAccountSpinner(payment.payee);
      // The stored account is looked up by its number.
      final String baNumber = payment.offsetAccountNumber;
      accountSpinner.setValue(
        App.instance.getConfig().findAccount(baNumber));
    }

    // Runs again for every workflow, after any stored account has been set.
    updateAccountSpinner(payment.payee);

    // -------------- CURRENCY SPINNER --------------//
    updateCurrencies();

    // -------------- DATE SPINNER --------------//
    if (wasConfigChange && (!isResubmit && !isPayAgain)) {
      // After a configuration change on a new payment the date starts disabled and is re-enabled
      // below only if a date exists or calendar, payee and method are all known.
      dateComponent.setEnabled(false);
    }

    if (payment.paymentDate != null) {
      dateComponent.setEnabled(true);
      dateComponent.setDate(payment.paymentDate);
    } else if (((calendarInfo != null) && (payment.payee != null))
      && (payment.paymentMethod != null)) {
      dateComponent.setEnabled(true);
    }

    // -------------- RECURRENCE --------------//
    setupRecurrence();

    // -------------- MEMO FIELD --------------//
    memoField.setText(payment.memo);

    // Set the memo maximum length
    String methodType = "";
    if (payment.paymentMethod != null) {
      methodType = payment.paymentMethod.getType();
    }
    // An empty type gives limit 0, so the note has no checks until a method is set.
    updateMemoLimit(methodType);

    // -------------- AMOUNT --------------//
    if (payment.amount != null) {
      amountWidget.setAmount(payment.amount);
    }
  }

  /**
   * Fill the payment method spinner with the methods that the selected payee supports.
   */
  public final void updatePaymentMethodSpinner (final PaymentMethod paymentMethod) {
    // Nothing happens, not even clearing, when the payment has no payee yet.
    final List<PaymentMethod> eligiblePaymentMethodList = new ArrayList<>();

    // Only once a payee is selected
    if (payment.payee != null) {

      methodSpinner.setEnabled(true);
      // Pay again keeps the original method
      if (isPayAgain) {
        // Pay again offers only the payment's original method.
        eligiblePaymentMethodList.add(payment.paymentMethod);
      } else {
        final List<PaymentMethod> paymentMethodList = App.instance.getConfig().fenbeRia.eba.getPaymentMethods();

        for (final PaymentMethod pm : paymentMethodList) {
          final Payee payee = payment.payee;
          if (payee.international
            ? payee.wireEnabled && pm.getType().equals("I_Wire")
            : (payee.achEnabled && pm.getType().equals("ACH"))
              || (payment.payee.wireEnabled && pm.getType().equals("Wire"))) {
            // Uses the same payee rule as onInitialLoad, without the repository filter.
            eligiblePaymentMethodList.add(pm);
          }
        }
      }
      methodSpinner.setData(eligiblePaymentMethodList);
      // Passing null, as the payee handler does, leaves origin ids and the current spinner value
      // untouched.
      updateOriginIds(paymentMethod);
      if (paymentMethod != null) {
        methodSpinner.setValue(paymentMethod);
      }
      if (methodSpinner.getValue() != null) {
        updateTypeSpinner(methodSpinner.getValue());
        updateCurrencyVisibility(methodSpinner.getValue().getType());
      }

    }
  }

  @Override
  public void onActivityResult (final int requestCode, final int resultCode, final Intent data) {
    switch (requestCode) {
      case 1:
        // Result 1 forwards the submit screen's text as snackbar text with result 500, result 2
        // forwards it under the same key with result 2, and any other result leaves the form open.
        if (resultCode == 1) {
          // Pass the result text up to the parent dashboard activity
          final Intent i = new Intent();
          i.putExtra("com.dortevik.extra.SNACKBAR_TEXT",
            data.getSerializableExtra("com.dortevik.extra.RESULT_TEXT"));
          setResult(500, i);
          finish();
        } else if (resultCode == 2) {
          final Intent i = new Intent();
          i.putExtra("com.dortevik.extra.RESULT_TEXT",
            data.getSerializableExtra("com.dortevik.extra.RESULT_TEXT"));
          setResult(2, i);
          finish();
        }
        break;
      case 2:
        // Coming back from the new payee screen resets the payee spinner to its first entry.
        payeeSpinner.selectFirst();
        super.onActivityResult(requestCode, resultCode, data);
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  /**
   * A payee sentinel object that will be used to trigger a new payee call for enrolling a new payee
   */
  public static final class NewPayeeOption extends Payee {

  }

  /**
   * Set up the payee spinner based on current payee policy and whether
   * the user is making a transfer or editing it
   */
  public final void setupPayeeSpinner () {
    // Resubmits show the payee read-only and attach no selection handler.
    if (isResubmit) {
      payeeSpinner.setVisibility(View.GONE);
      payeeReadOnly.setVisibility(View.VISIBLE);
      payeeReadOnly.setText(payment.payee.name);
    } else {
      payeeSpinner.setVisibility(View.VISIBLE);
      payeeReadOnly.setVisibility(View.GONE);
      payeeSpinner
        .setRequiredMessage(AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_error_required_from_account_txt));
      payeeSpinner.setNullItemEnabled(true);

      // With no eligible payees the spinner is left without data and no handler is attached.
      if ((payees == null) || payees.isEmpty()) {
        return;
      }

      if (isPayAgain) {
        final List<Payee> payeeList = payees;
        final List<Payee> eligiblePayeeList = new ArrayList<>();
        for (final Payee p : payeeList) {
          // Pay again keeps only the payee whose id matches payment.payeeId; if none matches, the
          // spinner's data is not replaced.
          if (p.id.equals(payment.payeeId)) {
            eligiblePayeeList.add(p);
            payeeSpinner.setData(eligiblePayeeList);
            break;
          }
        }

        payeeSpinner.setSelectedPosition(1);
        payeeSpinner.getSelectionStream().c(a -> payment.payee = a);
      } else {
        // A copy is used so the NewPayeeOption sentinel never enters payees.
        final List<Payee> eligiblePayeeList = new ArrayList<>(payees);
        // Add the new payee at the beginning
        eligiblePayeeList.add(0, new NewPayeeOption());

        payeeSpinner.setData(eligiblePayeeList);
        // setupPayeeSpinner runs again when payee data is refreshed; the data is replaced each
        // time but the handler is attached only once, so a selection does not fire it twice.
        if (payeeSelectionBound) {
          return;
        }
        payeeSelectionBound = true;
        payeeSpinner.getSelectionStream().c(a -> {
          if (a == null) {
            return;
          }

          // The sentinel opens payee creation with request code 2, and the selection is reset so
          // it never becomes the payment's payee.
          if (a instanceof NewPayeeOption) {
            startActivityForResult(new Intent(getBaseContext(), FenbeRiaCreatePayee.class), 2);
            payeeSpinner.selectFirst();
          } else {

            payment.payee = a;

            // A new payee refills the method list with nothing preselected; international payees
            // hide recurrence, and the date is cleared.
            updatePaymentMethodSpinner(null);

            if (payment.payee.international) {
              recurrenceFragment.setVisibility(View.GONE);
            } else {
              recurrenceFragment.setVisibility(View.VISIBLE);
            }

            resetDateField();

          }
        });
      }
    }
  }

  /**
   * Set up the recurrence data based on the user's payment frequency policy
   */
  public final void setupRecurrence () {
    recurrenceFragment.setDateLinker(new DateFieldLinker(dateComponent));

    final List<Description> freqsOnNewOrPayAgain =
      App.instance.getConfig().fenbeRia.eba.getSettings().frequencies;
    final List<Description> freqsOnResubmit =
      App.instance.getConfig().fenbeRia.eba.getSettings().getResubmitFrequencies(payment);
    final List<RecurrenceEnd.EndType> termType =
      App.instance.getConfig().fenbeRia.eba.getSettings().endTypes;
    // Options are applied only when all three lists exist; resubmits use frequencies derived from
    // the payment itself.
    if ((freqsOnNewOrPayAgain != null) && (freqsOnResubmit != null) && (termType != null)) {
      if ((isResubmit)) {
        recurrenceFragment.setFrequencyOptions(freqsOnResubmit);
      } else {
        recurrenceFragment.setFrequencyOptions(freqsOnNewOrPayAgain);
      }
      recurrenceFragment.setTcTypeOptions(termType);
      // A resubmitted recurrence is restored after visibility is computed, without clearing it.
      if (isResubmit && (payment.recurrence != null)) {
        updateRecurrenceVisibility(false);
        recurrenceFragment.setValue(payment.recurrence);
      }
    }

    // The min date is set whether or not options were applied.
    updateRecurrenceMinDate();
  }

  /**
   * Clear the data in the date field. When resubmitting, the original payment date is kept.
   */
  public final void resetDateField () {
    dateComponent.setEnabled(true);
    // New and pay-again payments lose their date, while a resubmit clears the field and then puts
    // its stored date back, so it keeps that date after a type or method change.
    if (!isResubmit) {
      payment.paymentDate = null;
    }

    dateComponent.setDate((Date) null);
    if (isResubmit) {
      dateComponent.setDate(payment.paymentDate);
    }
  }

  /**
   * Determine the correct min date for sending to the recurrence component.
   * Wires fall back to the calendar's minimum date when no date is selected.
   */
  public final void updateRecurrenceMinDate () {
    // Falls back to null while calendarInfo has not arrived.
    final Date minDate = calendarInfo == null ? null : calendarInfo.recurrenceMinDate;
    final Date paymentDate = dateComponent.getValue();

    if (paymentDate != null) {
      recurrenceFragment.setMinEndDate(paymentDate);
    }

    // Only type Wire, ignoring case, uses the calendar's recurrenceMinDate when no date is picked;
    // I_Wire does not match.
    if ((payment.paymentMethod != null) && payment.paymentMethod.getType().equalsIgnoreCase("Wire")
      && (paymentDate == null)) {
      recurrenceFragment.setMinEndDate(minDate);
    }
  }

  /**
   * Collect the data from the form and put it into the form transfer
   */
  public final void collectFormData () {
    // credit is true only when the type row holds the Credit text, and updateTypeSpinner resets it
    // to false for non-ACH methods.
    payment.credit =
      typeSpinner.getValue() != null
        && typeSpinner.getValue().equalsIgnoreCase(
          AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_type_credit_txt));
    // Resubmits keep the stored method, since the method spinner is hidden then.
    if (!isResubmit) {
      payment.paymentMethod = methodSpinner.getValue();
    }

    payment.amountText = amountWidget.getValue() == null ? null : amountWidget.getValue().toString();
    payment.amount = amountWidget.getValue();
    // Recurrence is kept only while its row is visible, so hiding the row drops it on the next
    // collection.
    if (recurrenceFragment.isShown()) {
      payment.setRecurrence(recurrenceFragment.getValue());
    } else {
      payment.setRecurrence(null);
    }
    payment.originId = originIdSpinner.getValue();
    payment.memo = memoField.getValue();

    payment.currency = currencySpinner.getValue();
  }

  /**
   * Show the currency spinner only for international wires.
   */
  public final void updateCurrencyVisibility (final String activeMethodType) {

    // Expects a non-null type; the internationalWire flag set here selects the international wire
    // date range and the resubmit currency handling.
    if ((activeMethodType).equals("I_Wire")) {
      currencySpinner.setVisibility(View.VISIBLE);
      payment.internationalWire = true;
    } else {
      currencySpinner.setVisibility(View.GONE);
      payment.internationalWire = false;
    }
  }

  /**
   * Update the transfer type spinner for the correct payment method.
   */
  public final void updateTypeSpinner (final PaymentMethod pm) {
    /* handling the transfer type based on method type selected */
    if ((pm == null) || (pm.getType() == null) || !pm.getType().equalsIgnoreCase("ACH")) {
      // Non-ACH or unknown methods hide the row and reset credit.
      typeSpinner.setVisibility(View.GONE);
      payment.credit = false;
    } else {
      typeSpinner.setVisibility(View.VISIBLE);
      // ACH restores the row from payment.credit, defaulting to Debit.
      if (payment.credit) {
        typeSpinner.setValue(AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_type_credit_txt));
      } else {
        typeSpinner.setValue(AppStrings.StringResources.getString(R.string.alias_retail_plus_create_payment_type_debit_txt));
      }
    }
  }

  /**
   * Update the originating id spinner.
   */
  public final void updateOriginIds (final PaymentMethod pm) {
    // A null method changes nothing.
    if (pm != null) {

      final AccountRepository eAccountRepository = App.instance.getConfig().fenbeRia.eba.getAccountRepository();
      // A method without a source has no origin ids, which disables the spinner and makes the
      // validator report them as unavailable.
      final List<OriginatingAccount> originIds =
        (pm.source == null) ? Collections.emptyList()
          : eAccountRepository.getOriginIds(pm.source.id);
      originIdSpinner.setVisibility(View.VISIBLE);

      originIdSpinner.setNullItemEnabled(true);
      originIdSpinner.setData(originIds);

      originIdSpinner.setEnabled(!originIds.isEmpty());

      // A single origin id is selected automatically
      if (!isResubmit && !isPayAgain) {
        // For new payments, several ids keep the null item so the user must pick; exactly one
        // removes it and is stored on the payment, e.g. three ids return here while one id falls
        // through.
        if (originIds.size() < 1) {
          return;
        }
        originIdSpinner.setNullItemEnabled(originIds.size() != 1);
        if (originIds.size() != 1) {
          return;
        }
      } else {
        // Resubmit and pay again restore the saved id, but a single available id still replaces it
        // on the payment.
        originIdSpinner.setValue(payment.originId);
        if (originIds.size() != 1) {
          return;
        }
      }
      payment.originId = originIds.get(0);
    }
  }

  /**
   * Determine if recurrence should be visible.
   */
  public final void updateRecurrenceVisibility (final boolean removeRecurrenceData) {
    // Needs payment.paymentMethod to be set.
    final boolean isWire = payment.paymentMethod.getType().equalsIgnoreCase("Wire");
    final boolean isRequestECPayment = App.instance.getConfig().fenbeRia.eba.getSettings().wireRecurrence;
    final boolean isACH = payment.paymentMethod.getType().equalsIgnoreCase("ACH");
    final boolean isHamaPayment = App.instance.getConfig().fenbeRia.eba.getSettings().achRecurrence;

    // Wires need the wireRecurrence setting; ACH needs achRecurrence and, on resubmit, a payment
    // that was already recurring, so resubmitting a one-off ACH payment hides recurrence.
    if ((isWire && isRequestECPayment)
      || (isACH && isHamaPayment && ((!isResubmit) || payment.recurring))) {
      recurrenceFragment.setVisibility(View.VISIBLE);
      // Selections are cleared only when the caller asks, so resubmits keep restored recurrence.
      if (removeRecurrenceData) {
        recurrenceFragment.clearSelections();
      }
    } else {
      // Hiding also clears recurring and the recurrence, so collectFormData sends none.
      recurrenceFragment.setVisibility(View.GONE);
      payment.recurring = false;
      payment.setRecurrence(null);
    }
  }

  /**
   * Update the account spinner.
   */
  public final void updateAccountSpinner (final Payee paymentTempPayee) {
    final PaymentMethod payMethod;
    // Resubmit, and pay again before a method is chosen, use the stored method; otherwise the
    // spinner's choice is used.
    if (isResubmit || (isPayAgain && (methodSpinner.getValue() == null))) {
      payMethod = payment.paymentMethod;
    } else {
      payMethod = methodSpinner.getValue();
    }

    // With allowAccountSelection on, an unbalanced resubmit or pay again, or any new ACH payment,
    // shows the read-only unbalanced text and clears the account; new ACH payments are marked
    // unbalanced here.
    if (allowAccountSelection && (isResubmit || isPayAgain) && payment.unbalanced) {
      accountSpinner.setVisibility(View.GONE);
      accountReadOnly.setVisibility(View.VISIBLE);
      payment.offsetAccount = null;
      payment.offsetAccountName = "";
      payment.offsetAccountNumber = "";
    } else if (allowAccountSelection && !(isResubmit || isPayAgain) && (payMethod != null)
      && payMethod.getType().equalsIgnoreCase("ACH")) {
      accountSpinner.setVisibility(View.GONE);
      accountReadOnly.setVisibility(View.VISIBLE);
      payment.offsetAccount = null;
      payment.offsetAccountName = "";
      payment.offsetAccountNumber = "";
      payment.unbalanced = true;
    } else if ((paymentTempPayee != null) && (payMethod != null)) {
      accountSpinner.setVisibility(View.VISIBLE);
      accountReadOnly.setVisibility(View.GONE);

      payment.unbalanced = false;

      final List<Account2> offsetAccounts =
        new ArrayList<>();
      for (final Account2 a : accounts) {
        // For ACH, an achEligible account is kept and a wire-only account is dropped.
        if ((a.achEligible && payMethod.getType().equalsIgnoreCase("ACH"))
          || (a.wireEligible && payMethod.getType().equalsIgnoreCase("Wire"))
          || (a.internationalWireEligible && payMethod.getType().equalsIgnoreCase("I_Wire"))) {
          offsetAccounts.add(a);
        }
      }

      if (!offsetAccounts.isEmpty()) {
        accountSpinner.setData(offsetAccounts);
        // Whatever the spinner reports as selected after the refill is copied to the payment.
        final Account2 acct = accountSpinner.getValue();
        if (acct != null) {
          payment.offsetAccount = acct;
          payment.offsetAccountNumber = acct.number;
          payment.offsetAccountName = acct.name;
        }
        accountSpinner.setEnabled(true);
      } else {
        // With no eligible account the user is told, the account fields are nulled and the spinner
        // disabled.
        showSnackbarMessage(
          AppStrings.StringResources.getString(R.string.alias_fenberia_erroraccounteligibility_txt));
        payment.offsetAccount = null;
        payment.offsetAccountNumber = null;
        payment.offsetAccountName = null;
        accountSpinner.setEnabled(false);
      }
    }
  }

  @Override
  public void onBundleResult (final int requestCode, final int resultCode, final Bundle result) {

    // Let the base activity take care of its business.
    super.onBundleResult(requestCode, resultCode, result);

    // Dismiss any additional progress dialogs.
    dismissProgressDialogs();

    // Progress dialogs are dismissed for every result before it is examined.
    switch (requestCode) {

      // Calendar and payment limits response
      case 16:
        switch (resultCode) {

          case 200:
            // Calendar and limits come from the same result, then the recurrence minimum is
            // refreshed because wires may need the calendar's date.
            calendarInfo =
              (CalendarInfo) result.getSerializable("com.dortevik.intent.extra.SMALL_BUSINESS_PAYMENT_CALENDAR_INFO");
            paymentLimits =
              (PaymentLimits) result.getSerializable("com.dortevik.intent.extra.SMALL_BUSINESS_PAYMENT_LIMIT_INFO");

            updateRecurrenceMinDate();
            return;
          case 201:
            // A 201 shows the text carried in the result's EXTRA_TEXT.
            showErrorMessage(result.getString(Intent.EXTRA_TEXT));
            return;
        }
        return;

      // Payee data updated
      case 3310:
        // On success the settings and payee list are reloaded and the payee, currency and
        // recurrence rows rebuilt; the payee handler is not attached twice.
        switch (resultCode) {
          case 200:
            // Update payment access
            allowAccountSelection = App.instance.getConfig().fenbeRia.eba.getSettings().allowAccountSelection;
            // Update the list of payees
            payees = loadEligiblePayees();

            setupPayeeSpinner();
            updateCurrencies();
            setupRecurrence();

            break;
          case 201:
            showErrorMessage(result.getString(Intent.EXTRA_TEXT));
            break;
        }
        break;
    }
  }

  @Override
  public void onSaveInstanceState (final Bundle saveState) {
    super.onSaveInstanceState(saveState);
    // Save data in the payment object
    collectFormData();
    // The payment, collected from the form just before, is saved under both keys so onCreate
    // restores it whichever extra started the screen.
    saveState.putSerializable("com.dortevik.extra.PAYMENT", payment);
    saveState.putSerializable("com.dortevik.extra.PAYAGAIN", payment);
    // Calendar and limits are saved too because onCreate skips their requests on recreation.
    saveState.putSerializable("com.dortevik.extra.PAYMENT_CAL_INFO", calendarInfo);
    saveState.putSerializable("com.dortevik.extra.PAYMENT_AMOUNT_LIMITS_INFO", paymentLimits);
  }

  @Override
  public void onRestoreInstanceState (final Bundle savedState) {
    super.onRestoreInstanceState(savedState);
    // Android calls this after onCreate, so these restore the data onCreate did not request again.
    calendarInfo =
      (CalendarInfo) savedState.getSerializable("com.dortevik.extra.PAYMENT_CAL_INFO");
    paymentLimits =
      (PaymentLimits) savedState.getSerializable("com.dortevik.extra.PAYMENT_AMOUNT_LIMITS_INFO");
  }

  /**
   * Update the memo field maximum length based on transfer method.
   */
  public final void updateMemoLimit (final String activePaymentMethod) {
    final int memoLimit;
    // ACH allows 80 characters, Wire and I_Wire 140, and anything else 0, which turns the note
    // checks off; matching is exact and case-sensitive.
    if ((activePaymentMethod != null) && activePaymentMethod.equals("ACH")) {
      memoLimit = 80;
    } else if ((activePaymentMethod != null) && activePaymentMethod.equals("Wire")
      || ((activePaymentMethod != null) && activePaymentMethod.equals("I_Wire"))) {
      memoLimit = 140;
    } else {
      memoLimit = 0;
    }
    memoField.setMaxLength(memoLimit);
  }
}
