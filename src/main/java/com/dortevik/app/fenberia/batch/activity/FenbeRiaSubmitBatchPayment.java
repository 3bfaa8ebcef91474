/*
 * Shows a read-only summary of a payment batch passed in by the launching intent, and sends a
 * submit or resubmit request when the button is tapped. onCreateContent reads isResubmit first,
 * because it decides which extra holds the Payment, then fills one labelled row per detail and
 * hides rows whose data is absent. The click listener reuses both fields to pick the request type.
 * onBundleResult handles the reply: on success it flags a refresh in the shared config, returns
 * RESULT_OK with the result text and finishes; on failure it shows the message and stays open.
 */
package com.dortevik.app.fenberia.batch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import app.service.request.ResubmitBatchRequest;
import app.service.request.SubmitBatchRequest;
import app.core.resources.StringResources;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import app.core.model.data.retailplus.Payment;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

public class FenbeRiaSubmitBatchPayment extends BaseActivity {

	/**
	 * Shared formatters used only while building the summary rows.
	 */
	public final DateFormat dateFormat = DateFormatter.create ();
	public final NumberFormat amountFormat = AmountFormatter.create ();

	/**
	 * Set once in onCreateContent and read again by the submit listener, so it must be filled
	 * before the button can be tapped.
	 */
	public Payment paymentBatch;
	/**
	 * True selects the PAYMENT extra and a ResubmitBatchRequest; false selects the PAYAGAIN extra
	 * and a SubmitBatchRequest.
	 */
	public boolean isResubmit;

	@Override
	public void onBundleResult(int requestCode, int resultCode, Bundle data) {
		super.onBundleResult(requestCode, resultCode, data);
		// Only request codes 14 and 15 are handled here; any other code is left to the base class.
		if (( 14 == requestCode ) || ( 15 == requestCode )) {
			// 200: submitted, 201: failed with a message to show
			switch (resultCode) {
				// Result codes other than 200 and 201 fall through the switch and do nothing.
				case 200: {
					App.instance.getConfig().fenbeRia.refreshRequired = true;
					Intent intent = new Intent ();
					// Relays the text returned under the standard TEXT key to the caller under
					// RESULT_TEXT.
					intent.putExtra ("com.dortevik.extra.RESULT_TEXT", data.getString ("android.intent.extra.TEXT"));
					setResult (Activity.RESULT_OK, intent);
					finish ();
					break;
				}
				case 201: {
					// The activity stays open, so the user can read the message and tap submit
					// again.
					this.showErrorMessage (data.getString ("android.intent.extra.TEXT"));
					break;
				}
			}
		}
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		setContentView (R.layout.retail_plus_submit_batch_payment);
		Analytics.tagView (findViewById (android.R.id.content));
		Analytics.trackScreen (this, StringResources.instance.getString (R.string.alias_retail_plus_screen_title_submit_txt), false);
		// Must be read before paymentBatch, because it picks the extra key used on the next lines.
		isResubmit = getIntent ().getBooleanExtra ("com.dortevik.extra.IS_RESUBMIT", false);
		getIntent ().getBooleanExtra ("com.dortevik.extra.IS_PAYAGAIN ", false);
		// With isResubmit true the batch comes from the PAYMENT extra; otherwise it comes from
		// PAYAGAIN.
		paymentBatch = (Payment) ( isResubmit ? getIntent () : getIntent () ).getSerializableExtra (isResubmit ? "com.dortevik.extra.PAYMENT" : "com.dortevik.extra.PAYAGAIN");


		// createWidget builds a labelled row inside the given container and returns a view whose
		// text is then set to the value.
		Analytics.createWidget ((ViewGroup) findViewById (R.id.batch_group_name), StringResources.instance.getString (R.string.alias_retail_plus_create_payment_batch_group_display_txt), "batch_name").setText (( paymentBatch ).batch.name);
		Analytics.createWidget ((ViewGroup) findViewById (R.id.offset_account_choice), StringResources.instance.getString (R.string.alias_scheduletransfer_fromaccountaccessory_txt), "offset_acct").setText (( paymentBatch ).accountNumber);
		// The payment method shown comes from the session account, not from the batch itself.
		Analytics.createWidget ((ViewGroup) findViewById (R.id.batch_payment_method), StringResources.instance.getString (R.string.alias_retail_plus_create_payment_method_display_txt), "payment_method").setText (App.instance.getConfig ().session.account.getPaymentMethod ().displayName);
		Analytics.createWidget ((ViewGroup) findViewById (R.id.batch_payment_delivery_date), StringResources.instance.getString (R.string.alias_retail_plus_create_payment_date_display_txt), "delivery_date").setText (this.dateFormat.format (( paymentBatch ).date));
		ViewGroup frequencyVG = (ViewGroup) findViewById (R.id.frequency);
		ViewGroup recurrenceVG = (ViewGroup) findViewById (R.id.recurrence);
		ViewGroup endVG = (ViewGroup) findViewById (R.id.extra_recurrence);
		// The three recurrence rows cascade: with no recurrence all three are hidden; a one-time
		// frequency shows only the frequency row; a repeating one also shows the end type and,
		// depending on it, an end detail.
		if (( paymentBatch ).recurrence != null) {
			Analytics.createWidget (frequencyVG, StringResources.instance.getString (R.string.alias_scheduletransfer_frequency_label_txt), "frequency").setText (paymentBatch.recurrence.frequency.description);
			if (!paymentBatch.recurrence.frequency.oneTime) {
				Analytics.createWidget (recurrenceVG, StringResources.instance.getString (R.string.alias_scheduletransfer_recurrence_label_txt), "recurrence").setText (paymentBatch.recurrence.end.type.getName ());
				RecurrenceEnd.EndType endType = paymentBatch.recurrence.end.type;
				// END_DATE treats end.value as a Date; NUMBER prints end.value through
				// String.valueOf; any other end type hides the detail row.
				if (endType == RecurrenceEnd.EndType.END_DATE) {
					Analytics.createWidget (endVG, StringResources.instance.getString (R.string.alias_scheduletransfer_end_date_txt), "extra_recurrence").setText (DateFormatter.formatDate ((Date) paymentBatch.recurrence.end.value));
				} else if (endType != RecurrenceEnd.EndType.NUMBER) {
					endVG.setVisibility (View.GONE);
				} else {
					Analytics.createWidget (endVG, StringResources.instance.getString (R.string.alias_scheduletransfer_recurrence_repeat_value_label_txt), "extra_recurrence").setText (String.valueOf (paymentBatch.recurrence.end.value));
				}
			} else {
				recurrenceVG.setVisibility (View.GONE);
				endVG.setVisibility (View.GONE);
			}
		} else {
			frequencyVG.setVisibility (View.GONE);
			recurrenceVG.setVisibility (View.GONE);
			endVG.setVisibility (View.GONE);
		}
		ViewGroup grp_originating_id = (ViewGroup) findViewById (R.id.grp_originating_id);
		// With no originating account the row is hidden rather than left empty.
		if (( paymentBatch ).originatingAccount != null) {
			Analytics.createWidget (grp_originating_id, StringResources.instance.getString (R.string.alias_retail_plus_create_payment_originating_id_display_txt), "origin_id").setText (( paymentBatch ).originatingAccount.id);
		} else {
			grp_originating_id.setVisibility (View.GONE);
		}

		// Both totals go into one row on two lines, in the pattern "credit label: credit total",
		// newline, "debit label: debit total".
		Analytics.createWidget ((ViewGroup) findViewById (R.id.grp_amount), StringResources.instance.getString (R.string.alias_retail_plus_create_payment_method_display_txt), "amount").setText (String.format ("%s: %s\n%s: %s",
				StringResources.instance.getString (R.string.alias_retail_plus_confirm_batch_total_credit_amount_label_txt),
				this.amountFormat.format (( paymentBatch ).batch.creditTotal),
				StringResources.instance.getString (R.string.alias_retail_plus_confirm_batch_total_debit_amount_label_txt),
				this.amountFormat.format (( paymentBatch ).batch.debitTotal)));

		Analytics.createWidget ((ViewGroup) findViewById (R.id.batch_memo), StringResources.instance.getString (R.string.alias_retail_plus_create_payment_note_display_txt), "memo").setText (( paymentBatch ).memo);

		MaterialButton mSubmitButton = findViewById (R.id.action_submit_button);
		Analytics.tagButton (mSubmitButton, StringResources.instance.getString (R.string.alias_global_submitbutton_txt));
		// The listener only sends the request; this handler does not wait for or check the
		// response.
		mSubmitButton.setOnClickListener (v -> {
			Analytics.getTracker ().track (1912);
			if (isResubmit) {
				getCallManager ().send (new ResubmitBatchRequest (paymentBatch));
			} else {
				getCallManager ().send (new SubmitBatchRequest (paymentBatch));
			}
		});
	}

}
