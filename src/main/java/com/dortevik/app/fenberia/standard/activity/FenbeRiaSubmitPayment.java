/*
 * Shows a read-only summary of a Payment passed in the starting Intent and lets the user submit or
 * resubmit it. initViews reads the payment and the resubmit flag from the Intent and looks up
 * every row container. onSessionReset then fills each container through Analytics.addRow, hides
 * the containers that don't apply to this payment, and wires the submit button. A tap enqueues a
 * SubmitBatchRequest or a ResubmitBatchRequest. onBundleResult handles the reply for request codes
 * 14 and 15: on 200 it sets the config refresh flag and finishes with result 2 or 1, and on 201 it
 * shows the returned text. onSessionReset needs initViews to have run first, because it
 * dereferences payment and every group field.
 */
package com.dortevik.app.fenberia.standard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.service.request.ResubmitBatchRequest;
import app.service.request.SubmitBatchRequest;
import app.core.service.strings.AppStrings;
import core.banking.app.features.retailplus.Payment;
import app.core.model.recurrence.Recurrence;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import platform.core.ui.base.BaseActivity;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;

public class FenbeRiaSubmitPayment extends BaseActivity
{

	/**
	 * Read from the IS_RESUBMIT extra, defaulting to false. It picks both the request sent on tap
	 * and the result code returned to the caller: 2 for a resubmit, 1 otherwise.
	 */
	public boolean			 isResubmit;
	public MaterialButton             submitButton;
	public ScrollView scrollView;
	public ViewGroup			 payeeGroup;
	public ViewGroup			 fromAccountGroup;
	public ViewGroup			 paymentMethodGroup;
	public ViewGroup			 recurrenceGroup;
	public ViewGroup			 dateGroup;
	public ViewGroup			 amountGroup;
	public ViewGroup			 noteGroup;
	public ViewGroup frequencyGroup;
	public ViewGroup paymentTypeGroup;
	public ViewGroup currencyGroup;
	public ViewGroup originatingIdGroup;
	public ViewGroup recurrenceRepeatGroup;
	public ViewGroup endDateGroup;
	/**
	 * Shared by the start-date row and, when the recurrence ends on a date, the end-date row.
	 */
	public final DateFormat dateFormat   = DateFormatter.create ();
	/**
	 * Formats payment.amount for the amount row.
	 */
	public final NumberFormat          numberFormat = AmountFormatter.create ();
	/**
	 * Deserialized from the PAYMENT extra in initViews; every row built in onSessionReset reads
	 * it, so onSessionReset assumes it is non-null.
	 */
	public Payment payment;
	
	@Override
	public void onBundleResult ( int requestCode , int resultCode , Bundle bundle )
	{
		// The base class sees the result first; this screen then acts only on codes 14 and 15, and
		// result codes other than 200 and 201 do nothing here.
		super.onBundleResult ( requestCode, resultCode, bundle );
		
		// submit (14) or resubmit (15) results
		if ( requestCode == 14
				|| requestCode == 15 )
		{
			if ( resultCode == 200 )
			{
				// Sets the shared fenbeRia config flag before leaving; this screen never reads it
				// back.
				App.instance.getConfig ().fenbeRia.refreshRequired = true;
				
				final Intent intent = new Intent ();
				// Passes the reply's EXTRA_TEXT on to the caller under the RESULT_TEXT key; if the
				// reply has no text, the extra is null.
				intent.putExtra ( "com.dortevik.extra.RESULT_TEXT" , bundle.getString ( Intent.EXTRA_TEXT ) );
				
				// The caller tells a resubmit from a first submit by this code: 2 when isResubmit
				// is true, else 1.
				setResult ( isResubmit
						? 2
						: 1 ,
						intent );
				finish ();
			}
			else if ( resultCode == 201 )
			{
				// On 201 the screen stays open with the returned message, so the button can be
				// tapped again.
				showErrorMessage ( bundle.getString ( Intent.EXTRA_TEXT ) );
			}
		}
	}
	
	
	/**
	 * What got passed previously should be all we need to display
	 */
	@Override
	public void initViews ( final Bundle savedInstanceState )
	{
		setContentView ( R.layout.small_business_submit_payment );
		Analytics.styleContent ( ( View ) findViewById ( android.R.id.content ) );
		
		Analytics.setupToolbar (
				this ,
				AppStrings.instance.getString ( R.string.alias_retail_plus_screen_title_submit_txt ) ,
				false );
		
		// Both values are taken from the launching Intent only; nothing here restores them from
		// savedInstanceState.
		this.payment = ( Payment ) this.getIntent ().getSerializableExtra ( "com.dortevik.extra.PAYMENT" );
		this.isResubmit = this.getIntent ().getBooleanExtra ( "com.dortevik.extra.IS_RESUBMIT" , false );
		
		// The groups are only looked up here; their rows are added later in onSessionReset.
		this.scrollView = findViewById ( R.id.create_payment_scrollview );
		this.payeeGroup = findViewById ( R.id.grp_payee );
		this.fromAccountGroup = findViewById ( R.id.grp_from_account );
		this.paymentMethodGroup = findViewById ( R.id.grp_payment_method );
		this.paymentTypeGroup = findViewById ( R.id.grp_payment_type );
		this.originatingIdGroup = findViewById ( R.id.grp_originating_id );
		this.currencyGroup = findViewById ( R.id.grp_payment_currency );
		this.amountGroup = findViewById ( R.id.grp_payment_amount );
		this.frequencyGroup = findViewById ( R.id.grp_frequency );
		this.recurrenceGroup = findViewById ( R.id.grp_recurrence );
		this.recurrenceRepeatGroup = findViewById ( R.id.grp_recurrence_repeat_value );
		this.dateGroup = findViewById ( R.id.grp_payment_date );
		this.endDateGroup = findViewById ( R.id.grp_end_date );
		this.noteGroup = findViewById ( R.id.grp_note );
		this.submitButton = findViewById ( R.id.grp_submit_button );
	}

	/**
	 * Simply populate views with the bits already known and being passed behind the scenes
	 */
	@Override
	public void onSessionReset ()
	{
		// Builds one labelled row per payment field. The from-account row shows the
		// unbalanced-account text instead of offsetAccountName only when the unbalancedFromAccount
		// preference is on and the payment method type equals "ACH" (ignoring case).
		scrollView.setBackgroundColor ( AppStrings.instance.getColor ( R.string.alias_io_form_row_background_color_txt ) );
		
		// Payee
		Analytics.addRow (
						this.payeeGroup,
						AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_payee_display_txt),
						"payee"
				)
				.setText ( this.payment.payee.name );
		
		// Account
		Analytics.addRow (
						this.fromAccountGroup,
						AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_from_account_display_txt),
						"from_acct"
				)
				.setText ( App.instance.getConfig().smallBusiness
						.data.getPreferences().unbalancedFromAccount && this.payment.paymentMethod.getType ().equalsIgnoreCase ( "ACH" )
								   ? AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_unbalanced_from_account_txt)
								   : this.payment.offsetAccountName );
		
		// Payment Method
		Analytics.addRow (
						this.paymentMethodGroup,
						AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_method_display_txt),
						"payment_method"
				)
				.setText ( this.payment.paymentMethod.name );
		
		
		// Only show payment type for ACH payments
		if ( this.payment.paymentMethod.getType ().equalsIgnoreCase ( "ACH" ) )
		{
			// Holds the credit label when payment.credit is true, else the debit label.
			String paymentType;
			if ( this.payment.credit )
			{
				paymentType = AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_type_credit_txt);
			}
			else
			{
				paymentType = AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_type_debit_txt);
			}
			
			// Reached only for ACH methods, using the same case-insensitive type check as the
			// from-account row.
			Analytics.addRow (
							this.paymentTypeGroup,
							AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_type_display_txt),
							"payment_type"
					)
					.setText ( paymentType );
		}
		else
		{
			// For non-ACH methods the whole container is hidden rather than left empty.
			paymentTypeGroup.setVisibility ( View.GONE );
		}
		
		// Only show Originating ID if it is available
		if ( this.payment.originId != null )
		{
			// Shown only when an originating id exists; its name is the row text.
			Analytics.addRow (
							this.originatingIdGroup,
							AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_originating_id_display_txt),
							"originating_id"
					)
					.setText ( this.payment.originId.name );
		}
		else
		{
			// Without an originating id the container is hidden.
			originatingIdGroup.setVisibility ( View.GONE );
		}
		
		// Only show currency when the payment asks for it
		if ( this.payment.internationalWire )
		{
			// The text joins the currency code and symbol; a code "EUR" with symbol "€" gives "EUR
			// (€)".
			Analytics.addRow (
							this.currencyGroup,
							AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_currency_display_txt),
							"currency"
					)
					.setText ( this.payment.currency.getCurrencyCode () + " (" + this.payment.currency.getSymbol () + ")" );
		}
		else
		{
			// Non-international payments hide the currency container.
			currencyGroup.setVisibility ( View.GONE );
		}
		
		// Amount
		Analytics.addRow (
						this.amountGroup,
						AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_amount_display_txt),
						"amount"
				)
				.setText ( this.numberFormat.format ( this.payment.amount ) );

		final Payment payment = this.payment;

		// A null recurrence is allowed only when payment.recurring is false; when recurring is
		// true, recurrence, its frequency and its end are dereferenced without checks.
		final Recurrence recurrence = payment.recurrence;
		// Enters the frequency section when recurring is true or when a frequency description
		// exists. One-time frequencies hide termination, count and end date. Otherwise an END_DATE
		// end shows the formatted date and hides the count, a NUMBER end shows the value and hides
		// the end date, and any other end type hides both. Both end rows share the "repeat" tag.
		if(payment.recurring
				|| recurrence != null && recurrence.frequency != null && recurrence.frequency.description!=null)
		{
			// Frequency
			Analytics.addRow (
							this.frequencyGroup,
							AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_frequency_display_txt),
							"frequency"
					)
					.setText ( recurrence.frequency.description );
			
			// Only show if not one time
			if ( !recurrence.frequency.oneTime )
			{
				
				// Termination Condition
				Analytics.addRow (
								this.recurrenceGroup,
								AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_terminate_condition_display_txt),
								"termination"
						)
						.setText ( recurrence.end.type.getName () );
				
				// if end date
				if ( recurrence.end.type == RecurrenceEnd.EndType.END_DATE )
				{
					//GONE out number of payments
					this.recurrenceRepeatGroup.setVisibility ( View.GONE );
					
					// End Date
					Analytics.addRow (
									this.endDateGroup,
									AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_end_date_display_txt),
									"repeat"
							)
							.setText ( this.dateFormat.format ( recurrence.end.value ) );
				}
				// if number of payments
				else if ( recurrence.end.type == RecurrenceEnd.EndType.NUMBER )
				{
					//GONE out end date
					this.endDateGroup.setVisibility ( View.GONE );
					
					// number of payments
					Analytics.addRow (
									this.recurrenceRepeatGroup,
									AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_number_of_payments_display_txt),
									"repeat"
							)
							.setText ( String.valueOf ( recurrence.end.value ) );
				}
				else
				{
					//GONE out number of payments
					this.recurrenceRepeatGroup.setVisibility ( View.GONE );
					//GONE out end date
					this.endDateGroup.setVisibility ( View.GONE );
				}
			}
			else
			{
				//GONE out termination
				this.recurrenceGroup.setVisibility ( View.GONE );
				//GONE out number of payments
				this.recurrenceRepeatGroup.setVisibility ( View.GONE );
				//GONE out end date
				this.endDateGroup.setVisibility ( View.GONE );
			}
		}
		else
		{
			//GONE out frequency
			this.frequencyGroup.setVisibility ( View.GONE );
			//GONE out termination
			this.recurrenceGroup.setVisibility ( View.GONE );
			//GONE out number of payments
			this.recurrenceRepeatGroup.setVisibility ( View.GONE );
			//GONE out end date
			this.endDateGroup.setVisibility ( View.GONE );
		}
		
		// Date
		Analytics.addRow (
						this.dateGroup,
						AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_date_display_txt),
						"start_date"
				)
				.setText ( this.dateFormat.format ( this.payment.paymentDate ) );
		
		// Notes
		Analytics.addRow (
						this.noteGroup,
						AppStrings.instance.getString(R.string.alias_retail_plus_create_payment_note_display_txt),
						"memo"
				)
				.setText ( this.payment.memo );
		
		
		// Submit button
		Analytics.styleButton (
						submitButton,
						AppStrings.instance.getString(R.string.alias_global_submitbutton_txt));
		// The listener reads isResubmit at tap time, so it always follows the value set in
		// initViews.
		submitButton.setOnClickListener ( view -> {
			if ( isResubmit )
			{
				// The tracked event id depends on both the resubmit flag and payment.recurring.
				Analytics.getTracker().trackEvent ( this.payment.recurring ? 2140 : 1875 );
				// The outcome arrives later through onBundleResult, not from this call.
				resubmitPayment ();
			}
			else
			{
				Analytics.getTracker().trackEvent ( this.payment.recurring ? 2139 : 1874 );
				submitPayment ();
			}
		} );
	}
	
	/**
	 * Makes the service call to submit the Payment
	 */
	public void submitPayment ()
	{
		// Queues the request with this payment through the base class's call manager; the reply is
		// handled in onBundleResult.
		getCallManager ().enqueue ( new SubmitBatchRequest ( this.payment ) );
	}
	
	/**
	 * Make the service call to resubmit the Payment
	 */
	public void resubmitPayment ()
	{
		// Same as submitPayment except the request type, which the reply handler tells apart by
		// request code.
		getCallManager ().enqueue ( new ResubmitBatchRequest ( this.payment ) );
	}
}
