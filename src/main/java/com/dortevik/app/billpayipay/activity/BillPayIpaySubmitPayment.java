/*
 * Shows a read-only confirmation of a bill payment built from intent extras, then sends it when
 * the user confirms. populateScreen reads the extras into the paymentParams, recurringParams and
 * deliveryOption fields and adds one detail row per value. The confirm button and onAuthenticated
 * read the same fields and send either a resubmit call or submitPayment's new-payment call.
 * onResult handles the call result: on success it returns result code 1 with the server text and
 * closes; on error it shows the message.
 */
package com.dortevik.app.billpayipay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import core.client.data.calls.ResubmitPaymentCall;
import core.client.data.calls.SubmitPaymentCall;
import app.core.service.strings.AppStrings;
import core.client.model.convert.RecurringParamConverter;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.model.account.Account;
import core.client.model.entity.billpay.Frequency;
import core.client.model.entity.billpay.Payee;
import core.client.model.entity.billpay.Payment;
import core.client.model.entity.billpay.RecurringParam;
import app.core.model.entities.delivery.DeliveryOption;
import core.client.model.entity.recurrence.Recurrence;
import shared.app.ui.detail.BaseActivity;
import app.ui.buttons.ButtonBar.ButtonBarBuilder;
import app.ui.buttons.ButtonBar.ButtonBarType;
import app.mobile.util.format.DateFormatter;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles the confirmation screen for a new payment.
 *
 */
public class BillPayIpaySubmitPayment extends BaseActivity
{
  /** Users payment. */
  public Payment paymentParams;

  /** List of parameters for recurring payments. */
  public List<RecurringParam> recurringParams;

  public DeliveryOption deliveryOption;

  /** Next-only flag sent with a resubmission. */
  public boolean isNextOnly;

  /** Flag for a resubmission. */
  public boolean isResubmit;

  // Date formatting object.
  public final DateFormat dateFormat = DateFormatter.create();

  @Override
  public String getScreenTitle() {
    return AppStrings.instance.getString(R.string.alias_dashboard_screentitlesubmitbillpayment_txt);
  }

  /**
   * Shows the payment details for confirmation.
   */
  @Override
  public void populateScreen() {
    // Both flags default to false, so an intent without them is treated as a new payment with no
    // next-only restriction.
    isResubmit = getIntent().getBooleanExtra("com.dortevik.extra.RESUBMIT", false);
    isNextOnly = getIntent().getBooleanExtra("com.dortevik.extra.NEXT_ONLY", false);

    final Recurrence recurrence = (Recurrence) getIntent().getSerializableExtra("com.dortevik.extra.RECURRENCE");
    final Frequency frequency = (Frequency) getIntent().getSerializableExtra("com.dortevik.extra.FREQUENCY");
    final Payee payee = (Payee) getIntent().getSerializableExtra("com.dortevik.extra.PAYEE");
    final Account account = (Account) getIntent().getSerializableExtra("com.dortevik.extra.ACCOUNT");

    paymentParams = new Payment();
    paymentParams.date = (Date) getIntent().getSerializableExtra("com.dortevik.extra.DATE");
    paymentParams.amount = (BigDecimal) getIntent().getSerializableExtra("com.dortevik.extra.AMOUNT");
    paymentParams.frequencyId = frequency.id;
    // Any serializable count is stored as text; for example, an Integer 12 becomes "12". A missing
    // extra stays null, which later hides the count in the frequency row.
    paymentParams.numberOfPayments = getIntent().getSerializableExtra("com.dortevik.extra.NUMBER_OF_PAYMENTS") == null ? null
        : getIntent().getSerializableExtra("com.dortevik.extra.NUMBER_OF_PAYMENTS").toString();
    paymentParams.endDate = (Date) getIntent().getSerializableExtra("com.dortevik.extra.END_DATE");
    paymentParams.memo = getIntent().getStringExtra("com.dortevik.extra.MEMO");
    paymentParams.accountId = account.id;
    // Only one identifier is set. A resubmission targets the existing payment by id and leaves
    // payeeId unset; a new payment names the payee instead.
    if (isResubmit) {
      paymentParams.paymentId = getIntent().getStringExtra("com.dortevik.extra.PAYMENT_ID");
    } else {
      paymentParams.payeeId = payee.id;
    }
    deliveryOption = (DeliveryOption) getIntent().getSerializableExtra("com.dortevik.extra.DELIVERY_OPTION");
    // The recurring-params extra must hold a list, possibly empty, because the loop below iterates
    // it without a null check.
    recurringParams = (ArrayList<RecurringParam>) getIntent().getSerializableExtra("com.dortevik.extra.RECURRING_PARAMS");

    addDetailRow(AppStrings.instance.getString(R.string.alias_scheduletransfer_amountdisplay_txt), paymentParams.amount);
    addDetailRow(AppStrings.instance.getString(R.string.alias_billpayipay_create_payment_label_from_txt), (CharSequence) (account.name + " " + account.number));
    addDetailRow(AppStrings.instance.getString(R.string.alias_billpayipay_create_payment_label_to_txt), (CharSequence) (payee.getName() + " " + payee.accountNumber));

    String rp_str = "";
    RecurringParam rp_day = null;
    // A parameter whose key is "boa" (any case) is kept for its own delivery-day row. Every other
    // parameter adds a "label: first value" line; for example, label Day with first value 15 adds
    // "Day: 15\n". If several parameters have that key, the last one wins, and each other
    // parameter needs at least one value.
    for (final RecurringParam param : recurringParams) {
      if (param.key.equalsIgnoreCase("boa")) {
        rp_day = param;
      } else {
        rp_str = new StringBuilder().append(rp_str)
            .append(param.label + ": "
                + param.values.get(0) + "\n")
            .toString();
      }
    }

    // A one-time payment shows only the frequency label. A recurring one adds the recurring lines
    // and the recurrence label. The count is added only for the UntilTotalPaymentsMade recurrence
    // with a non-empty count; for example, Monthly, no extra lines, recurrence label Until and
    // count 5 give "Monthly\nUntil: 5".
    if (!paymentParams.frequencyId.equals("Once")) {
      if (!TextUtils.isEmpty(paymentParams.numberOfPayments)
          && recurrence.getId().value.equals("UntilTotalPaymentsMade")) {
        addDetailRow(AppStrings.instance.getString(R.string.alias_billpayipay_create_payment_label_frequency_txt), (CharSequence) (frequency.label + "\n" + rp_str + recurrence.label + ": " + paymentParams.numberOfPayments));
      } else {
        addDetailRow(AppStrings.instance.getString(R.string.alias_billpayipay_create_payment_label_frequency_txt), (CharSequence) (frequency.label + "\n" + rp_str + recurrence.label));
      }
    } else {
      addDetailRow(AppStrings.instance.getString(R.string.alias_billpayipay_create_payment_label_frequency_txt), (CharSequence) frequency.label);
    }

    if (rp_day != null) {
      addDetailRow(AppStrings.instance.getString(R.string.alias_billpayipay_payment_label_delivery_day_txt), (CharSequence) rp_day.values.get(0).label);
    }

    String dateStr = null;
    String estDateStr = null;
    // The config flag only chooses the wording. When it is set, the chosen date is labelled as a
    // delivered-by date and the estimate as a send date; otherwise they are labelled as start date
    // and delivery date.
    if (App.instance.getConfig().billPay.features.delivery.byDate) {
      /* Build a delivered-by date and an estimated send date string for the date details
       * e.g. delivered by date: dateSelected
       * estimated send by date: deliveryOption.estimatedDate */
      dateStr = new StringBuilder()
          .append(AppStrings.instance.getString(R.string.alias_billpayipay_create_payment_label_delivered_by_date_txt))
          .append(": ")
          .append(dateFormat.format(paymentParams.date))
          .toString();
      // The delivery option extra must be present, since it is read without a null check. Only its
      // estimated date is optional, and without it the estimate line is left out.
      if (deliveryOption.estimatedDate != null) {
        estDateStr = new StringBuilder()
            .append(AppStrings.instance.getString(R.string.alias_billpayipay_create_payment_label_estimated_send_date_txt))
            .append(": ")
            .append(dateFormat.format(deliveryOption.estimatedDate))
            .toString();
      }
    } else {
      /* Build a start and an estimated delivery date string for the date details
       * e.g. start date: paramSendDate
       * estimated delivery date: deliveryOption.estimatedDate */
      dateStr = new StringBuilder()
          .append(AppStrings.instance.getString(R.string.alias_billpayipay_create_payment_label_start_date_txt))
          .append(": ")
          .append(dateFormat.format(paymentParams.date))
          .toString();
      if (deliveryOption.estimatedDate != null) {
        estDateStr = new StringBuilder()
            .append(AppStrings.instance.getString(R.string.alias_billpayipay_create_payment_label_delivery_date_txt))
            .append(": ")
            .append(dateFormat.format(deliveryOption.estimatedDate))
            .toString();
      }
    }
    String finalDate = null;
    // The two strings are joined into a single row, with the estimate on a second line when one
    // exists.
    if (dateStr != null && estDateStr != null) {
      finalDate = dateStr + "\n" + estDateStr;
    } else if (dateStr != null) {
      finalDate = dateStr;
    } else {
      finalDate = estDateStr;
    }
    addDetailRow(AppStrings.instance.getString(R.string.alias_billpay_payment_date_label_txt), (CharSequence) finalDate);

    // The memo row is added only when the memo is neither null nor empty.
    if (paymentParams.memo != null && !paymentParams.memo.isEmpty()) {
      addDetailRow(AppStrings.instance.getString(R.string.alias_billpayipay_create_payment_label_memo_txt), (CharSequence) paymentParams.memo);
    }

    if (App.instance.getConfig().billPay.features.delivery.showLabel) {
      addDetailRow("", (CharSequence) deliveryOption.label);
    }

    if (App.instance.getConfig().billPay.features.delivery.showLabel) {
      addDetailRow("", (CharSequence) deliveryOption.getDescription());
    }

    final ButtonBarBuilder builder = new ButtonBarBuilder();
    builder.setType(ButtonBarType.CONFIRM);
    builder.listener = new View.OnClickListener()
    {
      @Override
      public void onClick(final View view) {
        // Logs the confirm tap before the call is sent.
        Analytics.getInstance().logEvent(2108);
        // Resubmission sends the next-only flag and no delivery option. A new payment goes through
        // submitPayment. onAuthenticated makes the same choice.
        if (isResubmit) {
          getCallManager().execute(new ResubmitPaymentCall(isNextOnly, RecurringParamConverter.convert(recurringParams), paymentParams));
        } else {
          submitPayment();
        }
      }
    };
    setButtonBar(builder.build());

  }

  @Override
  public void onResult(final int requestCode, final int resultCode, final Bundle resultBundle) {
    super.onResult(requestCode, resultCode, resultBundle);

    // Request codes 8 and 9 are handled the same way. Other codes, and result codes other than 200
    // and 201, are left to the base class.
    switch (requestCode) {
      // payment submission calls
      case 8:
      case 9:
        switch (resultCode) {
          // success
          case 200:
            // Set submitted flag for IPAY to true
            App.instance.getConfig().billPay.submitted = true;

            Intent returnIntent = new Intent();
            returnIntent.putExtra("com.dortevik.extra.RESULT_TEXT", resultBundle.getString(Intent.EXTRA_TEXT));
            // Result code 1 tells the starting screen that the payment went through, and the
            // server's message is passed along under RESULT_TEXT.
            setResult(1, returnIntent);

            finish();
            break;
          // error
          case 201:
            showErrorMessage(resultBundle.getString(Intent.EXTRA_TEXT));
            break;
        }
        break;
    }
  }

  /**
   * Starts the payment submission process.
   */
  public final void submitPayment() {

    // A new payment carries the delivery option. The recurring params are converted by
    // RecurringParamConverter before being sent with the payment.
    getCallManager().execute(
        new SubmitPaymentCall(deliveryOption, RecurringParamConverter.convert(recurringParams), paymentParams));
  }

  /**
   * Sends what the confirm button sends: the resubmit call for a resubmission, else submitPayment.
   */
  @Override
  public void onAuthenticated(final Bundle result) {
    if (isResubmit) {
      getCallManager().execute(new ResubmitPaymentCall(isNextOnly, RecurringParamConverter.convert(recurringParams), paymentParams));
    } else {
      submitPayment();
    }
  }

}
