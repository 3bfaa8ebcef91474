/*
 * Builds a bill-payment form that can create a payment or prefill one from an existing transfer,
 * then hands every entered value to the submit screen. initLayout adds the rows and wires the
 * listeners. onInitialLoad fills the spinners, and on a refresh it re-requests data and, in
 * resubmit mode, copies the transfer into the fields. The start date is picked one of two ways,
 * chosen by the deliveredByDate setting: directly against payee dates, or through a delivery
 * calendar that is requested once, arrives in onBundleResult and is kept in calendarArgs across
 * recreation. The done button packs the form into an Intent; a success result from that screen is
 * passed back before this one finishes.
 */
package com.dortevik.app.raltevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.service.request.BillPayCalls;
import app.core.data.requests.PaymentRequest;
import app.core.service.strings.AppStrings;
import app.raltevia.payment.RalteViaDateListener;
import app.raltevia.payment.RalteViaTypeList;
import app.core.model.account.Account;
import app.core.model.entities.delivery.CalendarArgs;
import app.core.model.picker.DatePickerArgs;
import app.core.model.entities.delivery.DeliveryOption;
import app.core.model.entities.payees.Payee;
import app.core.model.entities.payees.SourceAccount;
import app.core.model.entities.payees.Transfer;
import app.core.model.recurrence.Description;
import app.core.model.entities.recurrence.FrequencyLabel;
import app.core.model.recurrence.Recurrence;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import app.core.domain.banking.support.view.utils.Analytics;
import app.common.login.compare.EqualityCheck;
import app.mobile.util.format.DateFormatter;
import app.dialog.DatePickerDialog;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.RowType;
import app.calronex.widget.ReadOnlyFormWidget;
import ui.form.widget.CurrencyWidget;
import ui.form.widget.FormField;
import app.core.ui.form.linker.DateFieldLinker;
import ui.form.recurrence.RecurrenceFragment;
import app.main.widgets.rows.AccountRow;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RalteViaCreatePayment extends BaseFormActivity
{
	/**
	 * Used to show delivery dates in deliveryDateWidget, both after a picker choice and when a
	 * transfer is prefilled.
	 */
	public final DateFormat dateFormat = DateFormatter.getDateFormat();
	/**
	 * Set only in resubmit mode, from the PAYMENT extra; onInitialLoad and the done button read it
	 * only when resubmit is true.
	 */
	public Transfer         transfer;
	/**
	 * Cached delivery calendar for the current payee. Null means it must be requested before the
	 * calendar picker can open; a payee change sets it back to null.
	 */
	public CalendarArgs     calendarArgs;

	/**
	 * Read from the intent and passed unchanged to the submit screen.
	 */
	public boolean nextOnly;
	public boolean resubmit;
	public boolean initialLoad;
	/**
	 * True between sending the calendar request and receiving result 1006; saved and restored with
	 * the instance state.
	 */
	public boolean calendarLoading;

	public FormField memoField;

	public SpinnerComponent<Account> accountSpinner;
	public SpinnerComponent<Account> payeeSpinner;
	public DateComponent             startDate;
	public CurrencyWidget            amountWidget;
	public RecurrenceFragment        recurrence;

	public ReadOnlyFormWidget                 paymentTypeWidget;
	public ReadOnlyFormWidget                 deliveryDateWidget;
	public ReadOnlyFormWidget<DeliveryOption> deliveryOptionWidget;

	@Override
	public void initLayout()
	{
		Analytics.attach( findViewById( android.R.id.content ) );
		// Resubmit mode decides the title, whether the transfer is read, and whether onInitialLoad
		// prefills the form.
		this.resubmit = this.getIntent().getBooleanExtra( "com.dortevik.extra.RESUBMIT", false );

		int titleRes = this.resubmit ? R.string.alias_dashboard_screentitleeditbillpayment_txt : R.string.alias_dashboard_screentitlecreatebillpayment_txt;
		Analytics.setTitle( this, AppStrings.instance.getString( titleRes ), false );

		this.accountSpinner = this.addSpinnerRow( AppStrings.instance.getString( R.string.alias_raltevia_create_payment_label_from_txt ), "from_account", AccountRow.Type.PRIMARY );
		// Only tracks event 1305; the selection itself is not read here.
		this.accountSpinner.getSelectionStream().c( new j.o.b_2() {
			@Override
			public void a( Object selection )
			{
				Analytics.getTracker().track( 1305 );
			}
		} );

		this.payeeSpinner = this.addSpinnerRow( AppStrings.instance.getString( R.string.alias_raltevia_create_payment_label_to_txt ), "to_account", AccountRow.Type.NONE );
		// Payees are matched by id rather than by object identity, so a payee from a refreshed
		// list or from an intent extra still selects the matching entry. Two nulls never match.
		this.payeeSpinner.setMatcher( new EqualityCheck() {
			@Override
			public boolean isEqual( Object o1, Object o2 )
			{
				Account account1 = (Account) o1;
				Account account2 = (Account) o2;
				return account1 != null && account2 != null && ( (Payee) account1 ).getId().equals( ( (Payee) account2 ).getId() );
			}
		} );

		this.payeeSpinner.getSelectionStream().c( new j.o.b_2() {
			// Held by this listener instance, so the first selection never clears the form; only a
			// later switch to a different id does.
			public Payee previousPayee;

			@Override
			public void a( Object selection )
			{
				Analytics.getTracker().track( 1306 );
				Payee payee = (Payee) selection;
				// Both option lists follow the new payee before any clearing. For example,
				// switching from payee A to payee B loads B's frequencies and types, then empties
				// the date, hides both delivery rows and drops A's calendar.
				updateFrequencyOptions( payee );
				updateTcTypeOptions( payee );

				// A different payee invalidates the chosen date and delivery option
				if ( this.previousPayee != null && !payee.getId().equals( this.previousPayee.getId() ) )
				{
					RalteViaCreatePayment.this.startDate.setDate( null );
					RalteViaCreatePayment.this.deliveryOptionWidget.setPayload( null );
					RalteViaCreatePayment.this.deliveryOptionWidget.setVisibility( View.GONE );
					RalteViaCreatePayment.this.deliveryDateWidget.setVisibility( View.GONE );
					RalteViaCreatePayment.this.calendarArgs = null;
				}
				this.previousPayee = payee;
			}
		} );

		this.paymentTypeWidget = this.addEntryField( AppStrings.instance.getString( R.string.alias_raltevia_create_payment_label_payment_type_txt ), "payment_type" );
		this.paymentTypeWidget.setBackgroundColor2( AppStrings.instance.getColor( R.string.alias_io_form_non_editable_color_col ).intValue() );

		this.amountWidget = this.addCurrencyField( AppStrings.instance.getString( R.string.alias_scheduletransfer_amountdisplay_txt ), "amount" );

		// Read here only to pick the label; the click handler reads the setting again each time it
		// runs.
		boolean isDeliveredByDate = App.instance.getConfig().payments.billPay.getSettings().deliveredByDate;
		this.startDate = this.addDateField( AppStrings.instance.getString( isDeliveredByDate ? R.string.alias_raltevia_create_payment_label_delivered_by_date_txt : R.string.alias_raltevia_delivery_date_label_txt ), "start_date" );
		this.startDate.addClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view )
			{
				Analytics.getTracker().track( 1302 );

				// Delivered-by-date mode picks the date against payee dates and needs no calendar
				// request.
				if ( App.instance.getConfig().payments.billPay.getSettings().deliveredByDate )
				{
					Payee payee = (Payee) RalteViaCreatePayment.this.payeeSpinner.getValue();
					// An empty field is preset from the payee: its specific date if it has one,
					// otherwise its default date.
					if ( RalteViaCreatePayment.this.startDate.getValue() == null && payee != null )
					{
						RalteViaCreatePayment.this.startDate.setDate(
								payee.hasSpecificDate() ?
										payee.getSpecificDate() :
										payee.getDefaultDate() );
					}

					// Still null only when no payee is selected and no date was entered; the else
					// branch then runs validation on the empty field.
					if ( RalteViaCreatePayment.this.startDate.getValue() != null )
					{
						Date selectedDate = RalteViaCreatePayment.this.startDate.getValue();
						DatePickerArgs datePickerArgs = new DatePickerArgs();
						Date minDate = selectedDate;

						// The earliest selectable date follows the same order as the preset. For
						// example, a payee with no specific date and default date D gives minimum
						// D. With no payee, the current date is the minimum, so earlier days
						// cannot be chosen.
						if ( payee != null && payee.hasSpecificDate() )
						{
							minDate = payee.getSpecificDate();
							datePickerArgs.setMinDate( minDate );

						}
						else if ( payee == null )
						{
							datePickerArgs.setMinDate( minDate );

						}
						else
						{
							minDate = payee.getDefaultDate();
							datePickerArgs.setMinDate( minDate );
						}

						datePickerArgs.setDate( selectedDate );
						DatePickerDialog datePickerDialog = new DatePickerDialog();
						datePickerDialog.setArguments( datePickerArgs.toBundle() );
						datePickerDialog.setOnDateSetListener( new RalteViaDateListener( RalteViaCreatePayment.this ) );
						datePickerDialog.show( RalteViaCreatePayment.this.getSupportFragmentManager(), DatePickerDialog.TAG );
					}
					else
					{
						RalteViaCreatePayment.this.startDate.validate();
					}
				}
				else
				{
					// Load the payee's delivery calendar once, then reuse it
					if ( RalteViaCreatePayment.this.calendarArgs == null )
					{
						// When the request 1 result arrives while this flag is set, progress
						// dialog 104 is shown. The flag is saved with the instance state so a
						// recreated screen keeps it.
						// The calendar is requested only once a payee is selected, since its id is sent.
						Payee payee = (Payee) RalteViaCreatePayment.this.payeeSpinner.getValue();
						if ( payee != null )
						{
							RalteViaCreatePayment.this.calendarLoading = true;
							RalteViaCreatePayment.this.getCallManager().send( new PaymentRequest( "BILLPAY", payee.getId() ) );
						}
					}
					else
					{
						// The calendar is already cached, so the picker opens at once with no new
						// request.
						RalteViaCreatePayment.this.showDeliveryDatePicker();
					}
				}
			}
		} );

		// In delivered-by-date mode this row shows the estimated send date; otherwise it shows the
		// delivery date. The start-date label swaps in the opposite way.
		int deliveryDateRes = App.instance.getConfig().payments.billPay.getSettings().deliveredByDate ? R.string.alias_raltevia_create_payment_label_estimated_send_date_txt : R.string.alias_raltevia_create_payment_label_delivery_date_txt;
		this.deliveryDateWidget = this.addEntryField( AppStrings.instance.getString( deliveryDateRes ), "delivery_date" );
		this.deliveryDateWidget.setBackgroundColor2( AppStrings.instance.getColor( R.string.alias_io_form_non_editable_color_col ).intValue() );

		// Has no label; it shows the chosen delivery option's label and fee, and its value is sent
		// to the submit screen.
		this.deliveryOptionWidget = this.addEntryField( "", "delivery_a" );
		this.deliveryOptionWidget.setBackgroundColor2( AppStrings.instance.getColor( R.string.alias_io_form_non_editable_color_col ).intValue() );

		this.recurrence = this.addEmptyRow( "recurrence" );
		// Links the recurrence row to the start-date field.
		this.recurrence.setDateLinker( new DateFieldLinker( this.startDate ) );

		this.memoField = this.addSelectorField( AppStrings.instance.getString( R.string.alias_raltevia_create_payment_label_memo_txt ), "Memo", RowType.NOTE );
		// The memo starts enabled. On resubmit it is filled from the transfer and may be made
		// non-editable.
		this.memoField.setEnabled( true );
		// The memo is optional: the submit screen shows it only when one was entered.
		this.memoField.setRequired( false );

		// Read after the rows are built; it is only stored and later passed to the submit screen.
		this.nextOnly = this.getIntent().getBooleanExtra( "com.dortevik.extra.NEXT_ONLY", false );

		if ( this.resubmit )
		{
			this.transfer = (Transfer) this.getIntent().getSerializableExtra( "com.dortevik.extra.PAYMENT" );
		}

		// Sends an early data request only when the intro setting is on; onInitialLoad sends the
		// same request on every refresh.
		if ( App.instance.getConfig().payments.showIntro )
		{
			this.getCallManager().send( new BillPayCalls() );
		}

		// Lets the next onInitialLoad fill the placeholder recurrence options once.
		this.initialLoad = true;
	}

	/**
	 * Needs calendarArgs to be non-null; callers only invoke it after the calendar is cached or
	 * has just arrived.
	 */
	public final void showDeliveryDatePicker()
	{
		DatePickerArgs datePickerArgs = new DatePickerArgs();
		// Opens on the field's current date, or on the calendar's default date when the field is
		// empty.
		datePickerArgs.setDate( this.startDate.getValue() != null ? this.startDate.getValue() : this.calendarArgs.defaultDate );
		datePickerArgs.recurrence = this.calendarArgs.recurrence;
		datePickerArgs.deliveryOption = this.deliveryOptionWidget.getValue();
		datePickerArgs.selectedDate = this.calendarArgs.selectedDate;
		DatePickerDialog datePickerDialog = new DatePickerDialog();
		datePickerDialog.setArguments( datePickerArgs.toBundle() );
		datePickerDialog.setOnDateSetListener( new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet( Date date, DeliveryOption deliveryOption )
			{
				Analytics.getTracker().track( 1307 );
				RalteViaCreatePayment.this.startDate.setDate( date );

				// The delivery date row is shown only when the chosen option carries a date;
				// otherwise it keeps its previous state.
				if ( deliveryOption.date != null )
				{
					RalteViaCreatePayment.this.deliveryDateWidget.setText( RalteViaCreatePayment.this.dateFormat.format( deliveryOption.date ) );
					RalteViaCreatePayment.this.deliveryDateWidget.setVisibility( View.VISIBLE );
				}
				// An end date chosen before the new start date is reset
				if ( RalteViaCreatePayment.this.recurrence.getValue().end != null && RalteViaCreatePayment.this.recurrence.getValue().end.type == RecurrenceEnd.EndType.END_DATE )
				{
					// Keeps the frequency and the END_DATE end type, and clears only the end
					// value, so the user must pick the end date again.
					Recurrence newRecurrenceValue = new Recurrence(
							RalteViaCreatePayment.this.recurrence.getValue().frequency,
							new RecurrenceEnd( RecurrenceEnd.EndType.END_DATE, null ) );
					RalteViaCreatePayment.this.recurrence.setValue( newRecurrenceValue );
				}
				RalteViaCreatePayment.this.deliveryOptionWidget.setText( deliveryOption.label );
				// No fee text when the delivery amount is zero
				RalteViaCreatePayment.this.deliveryOptionWidget.setDescriptionTwo(
						( !deliveryOption.getAmountText().substring( 1, deliveryOption.getAmountText().length() - 1 ).equalsIgnoreCase( "0.00" ) ) ?
								deliveryOption.getAmountText() :
								"" );
				RalteViaCreatePayment.this.deliveryOptionWidget.setValue( deliveryOption );

				// The option row becomes visible only when the showDeliveryAmount setting is on;
				// its value is set either way.
				if ( App.instance.getConfig().payments.billPay.getSettings().showDeliveryAmount )
				{
					RalteViaCreatePayment.this.deliveryOptionWidget.setVisibility( View.VISIBLE );
				}
			}
		} );
		datePickerDialog.show( this.getSupportFragmentManager(), DatePickerDialog.TAG );
	}

	@Override
	public void onBundleResult( int requestId, int resultCode, Bundle extras )
	{
		// The superclass handles the result first; this switch only adds handling for ids 1, 104
		// and 1006.
		super.onBundleResult( requestId, resultCode, extras );
		switch ( requestId )
		{
			case 1:
				if ( resultCode == 200 )
				{
					// A successful payee reload refreshes the spinner; the payee matcher keeps the
					// current choice by id.
					this.payeeSpinner.setData( App.instance.getConfig().payments.billPay.getPayees() );
					if ( this.calendarLoading )
					{
						this.showProgressDialog( 104 );
					}
					return;
				}
				break;
			case 104:
				if ( resultCode == 200 )
				{
					// The option comes back under the DATE key; its date fills the delivery row.
					DeliveryOption deliveryOption = (DeliveryOption) extras.getSerializable( "com.dortevik.intent.extra.DATE" );
					if ( deliveryOption != null )
					{
						this.deliveryOptionWidget.setValue( deliveryOption );
						this.deliveryDateWidget.setText( this.dateFormat.format( deliveryOption.date ) );
						this.deliveryDateWidget.setVisibility( View.VISIBLE );
					}
					return;
				}
				break;
			case 1006:
				// Cleared before the result code is checked, so a failed calendar request also
				// ends the loading state and the next date click requests again.
				this.calendarLoading = false;
				if ( resultCode == 200 )
				{
					this.calendarArgs = (CalendarArgs) extras.getSerializable( "EXTRA_CALENDAR_BUNDLE" );
					this.showDeliveryDatePicker();
					return;
				}
				break;
			default:
				// Other request ids return here, so the error check below applies only to ids 1,
				// 104 and 1006 when they did not return 200.
				return;
		}
		// Only code 201 shows the message from EXTRA_TEXT; any other non-200 code is ignored.
		if ( resultCode == 201 )
		{
			this.showErrorMessage( extras.getString( Intent.EXTRA_TEXT ) );
		}
	}

	@Override
	public void onInitialLoad( boolean refreshed )
	{
		// The spinners are filled on every load, before resubmit prefill, so the values set below
		// can be found in them.
		List<SourceAccount> accounts = App.instance.getConfig().payments.billPay.filterAccounts( App.instance.getConfig().getAccounts().accounts );
		this.accountSpinner.setData( accounts );
		this.payeeSpinner.setData( App.instance.getConfig().payments.billPay.getPayees() );

		if ( this.initialLoad )
		{
			// Placeholder frequencies until a payee is chosen
			List<Description> selectOneList = new ArrayList<>();
			FrequencyLabel.Builder labelBuilder = new FrequencyLabel.Builder();
			labelBuilder.text = "Select One";
			Description.Builder frequencyBuilder = new Description.Builder( labelBuilder );
			frequencyBuilder.oneTime = true;
			Description selectOne = new Description( frequencyBuilder );
			// Ten identical one-time "Select One" entries stand in until a payee's real
			// frequencies replace them.
			for ( int i = 0; i < 10; i++ )
			{
				selectOneList.add( selectOne );
			}
			this.recurrence.setFrequencyOptions( selectOneList );
			this.recurrence.setTcTypeOptions( new RalteViaTypeList( this ) );
			this.initialLoad = false;
		}

		// A refresh sends the data request again and hides the derived rows; the resubmit block
		// may show the delivery date row again.
		if ( refreshed )
		{
			this.getCallManager().send( new BillPayCalls() );
			this.deliveryDateWidget.setVisibility( View.GONE );
			this.paymentTypeWidget.setVisibility( View.GONE );
			this.deliveryOptionWidget.setVisibility( View.GONE );
		}

		if ( this.resubmit )
		{
			if ( refreshed )
			{
				// Select the original source account, or the first one if it is gone
				String fromAccountNumber = this.transfer.getFromAccountNumber();
				SourceAccount fromAccount = null;
				// Returns the first filtered account whose number equals the transfer's. With no
				// match it falls back to the first account; with an empty list, get(0) throws.
				for ( SourceAccount account : App.instance.getConfig().payments.billPay.filterAccounts( App.instance.getConfig().getAccounts().accounts ) )
				{
					if ( account.getAccountNumber() != null && account.getAccountNumber().equals( fromAccountNumber ) )
					{
						fromAccount = account;
						break;
					}
				}
				if ( fromAccount == null )
				{
					fromAccount = (SourceAccount) App.instance.getConfig().payments.billPay.filterAccounts( App.instance.getConfig().getAccounts().accounts ).get( 0 );
				}
				this.accountSpinner.setValue( fromAccount );

				// Select the original payee, or the first one if it is gone
				String payeeId = this.transfer.getPayeeId();
				Payee payee = null;
				// Matches the payee by id the same way; with no match it takes the first payee in
				// the list.
				for ( Payee candidate : App.instance.getConfig().payments.billPay.getPayees() )
				{
					if ( candidate.getId() != null && candidate.getId().equals( payeeId ) )
					{
						payee = candidate;
						break;
					}
				}
				if ( payee == null )
				{
					payee = (Payee) App.instance.getConfig().payments.billPay.getPayees().get( 0 );
				}
				this.payeeSpinner.setValue( payee );
				// A resubmitted payment keeps its payee: the spinner is disabled in every case,
				// not only under the hidden-fields rule.
				this.payeeSpinner.setEnabled( false );

				this.paymentTypeWidget.setText( this.transfer.getPaymentType() );
				this.amountWidget.setAmount( this.transfer.getAmount() );

				// Sets the options from the payee directly, because the selection listener's
				// update may not have run yet.
				this.recurrence.setFrequencyOptions( payee.getFrequencyOptions() );
				this.recurrence.setTcTypeOptions( payee.getTcTypeOptions() );

				// A transfer with no recurrence keeps the options' current value.
				if ( this.transfer.getRecurrence() != null )
				{
					this.recurrence.setValue( this.transfer.getRecurrence() );
				}

				// The two dates swap roles with the setting. In delivered-by-date mode the start
				// field gets the transfer date and the delivery row its delivery date; otherwise
				// the start field gets the delivery date and the row shows the transfer date.
				boolean isDeliveredByDate = App.instance.getConfig().payments.billPay.getSettings().deliveredByDate;
				// Any exception from reading the date is ignored, so the field keeps its current
				// value.
				try
				{
					this.startDate.setDate( isDeliveredByDate ? this.transfer.getDate() : this.transfer.getDeliveryDate() );
				}
				catch ( Exception ignored )
				{
				}

				DeliveryOption deliveryOption = new DeliveryOption();
				if ( App.instance.getConfig().payments.billPay.getSettings().deliveredByDate )
				{
					try
					{
						deliveryOption.date = this.transfer.getDeliveryDate();
					}
					catch ( Exception ignored )
					{
					}
					if ( this.transfer.getDeliveryDate() != null )
					{
						this.deliveryDateWidget.setVisibility( View.VISIBLE );
						this.deliveryDateWidget.setText( this.dateFormat.format( this.transfer.getDeliveryDate() ) );
					}
				}
				else
				{
					try
					{
						// In this mode the option is rebuilt as type "Standard", dated with the
						// transfer date.
						deliveryOption = new DeliveryOption();
						deliveryOption.type = "Standard";
						deliveryOption.date = this.transfer.getDate();
					}
					catch ( Exception ignored )
					{
					}
					if ( this.transfer.getDate() != null )
					{
						this.deliveryDateWidget.setVisibility( View.VISIBLE );
						this.deliveryDateWidget.setText( this.dateFormat.format( this.transfer.getDate() ) );
					}
				}

				this.deliveryOptionWidget.setValue( deliveryOption );
				this.memoField.setText( this.transfer.getMemo() );

				// When restricted, only the listed fields stay editable
				if ( App.instance.getConfig().payments.billPay.getSettings().hiddenFields.size() > 0 )
				{
					this.accountSpinner.setEnabled( false );
					this.payeeSpinner.setEnabled( false );
					this.amountWidget.setEnabled( false );
					this.startDate.setEnabled( false );
					this.memoField.setEditable( false );

					if ( App.instance.getConfig().payments.billPay.getSettings().hiddenFields.contains( "billpaymentAmount" ) )
					{
						this.amountWidget.setEnabled( true );
					}
					if ( App.instance.getConfig().payments.billPay.getSettings().hiddenFields.contains( "billpaymentDate" ) )
					{
						this.startDate.setEnabled( true );
					}
				}
			}
			// Runs on every load in resubmit mode, not only on a refresh, so the payment type row
			// stays visible.
			this.paymentTypeWidget.setVisibility( View.VISIBLE );
		}

		// Runs after the resubmit block, so on a refresh a PAYEE extra replaces the payee chosen
		// from the transfer.
		if ( this.getIntent().hasExtra( "com.dortevik.extra.PAYEE" ) && refreshed )
		{
			this.payeeSpinner.setValue( (Payee) this.getIntent().getSerializableExtra( "com.dortevik.extra.PAYEE" ) );
		}
	}

	public final void updateFrequencyOptions( Payee payee )
	{
		// A null payee leaves the current options unchanged.
		if ( payee != null )
		{
			this.recurrence.setFrequencyOptions( payee.getFrequencyOptions() );
		}
	}

	@Override
	public void styleDoneButton( MaterialButton button )
	{
		button.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v )
			{
				Analytics.getTracker().track( 1884 );

				// The submit screen opens only when scrollToFirstInvalid returns true; otherwise
				// nothing more happens.
				if ( RalteViaCreatePayment.this.scrollToFirstInvalid() )
				{
					Intent intent = new Intent( RalteViaCreatePayment.this, RalteViaSubmitPayment.class );

					if ( RalteViaCreatePayment.this.resubmit )
					{
						// Only a resubmitted payment carries its id, so the submit screen can tell
						// an edit from a new payment.
						intent.putExtra( "com.dortevik.extra.PAYMENT_ID", RalteViaCreatePayment.this.transfer.getId() );
					}

					Description frequency = RalteViaCreatePayment.this.recurrence.getValue().frequency;
					RecurrenceEnd end = RalteViaCreatePayment.this.recurrence.getValue().end;
					intent.putExtra( "com.dortevik.extra.NEXT_ONLY", RalteViaCreatePayment.this.nextOnly );
					intent.putExtra( "com.dortevik.extra.RESUBMIT", RalteViaCreatePayment.this.resubmit );
					intent.putExtra( "com.dortevik.extra.ACCOUNT", RalteViaCreatePayment.this.accountSpinner.getValue() );
					intent.putExtra( "com.dortevik.extra.PAYEE", RalteViaCreatePayment.this.payeeSpinner.getValue() );
					intent.putExtra( "com.dortevik.extra.AMOUNT", RalteViaCreatePayment.this.amountWidget.getAmount() );
					intent.putExtra( "com.dortevik.extra.FREQUENCY", frequency );
					// One-time payments send no end rule. Number of payments and end date are each
					// sent only for their matching end type; otherwise null is sent.
					intent.putExtra( "com.dortevik.extra.RECURRENCE", frequency.oneTime ? null : end );
					intent.putExtra( "com.dortevik.extra.NUMBER_OF_PAYMENTS", end != null && end.type == RecurrenceEnd.EndType.NUMBER ? (Number) end.value : null );
					intent.putExtra( "com.dortevik.extra.DATE", RalteViaCreatePayment.this.startDate.getValue() );
					intent.putExtra( "com.dortevik.extra.END_DATE", end != null && end.type == RecurrenceEnd.EndType.END_DATE ? (Date) end.value : null );
					intent.putExtra( "com.dortevik.extra.DELIVERY_OPTION", RalteViaCreatePayment.this.deliveryOptionWidget.getValue() );
					intent.putExtra( "com.dortevik.extra.MEMO", RalteViaCreatePayment.this.memoField.getValue() );

					// Request code 1 is matched in onActivityResult.
					RalteViaCreatePayment.this.startActivityForResult( intent, 1 );
				}
			}
		} );
	}

	public final void updateTcTypeOptions( Payee payee )
	{
		if ( payee != null )
		{
			// A null payee leaves the current type options unchanged.
			this.recurrence.setTcTypeOptions( payee.getTcTypeOptions() );
		}
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Results for request 1 are handled here and never reach the superclass. Within them, only
		// result code 1 has any effect.
		if ( requestCode != 1 )
		{
			super.onActivityResult( requestCode, resultCode, data );
		}
		else if ( resultCode == 1 )
		{
			Intent resultData = new Intent();
			// Passes the submit screen's result text back to this screen's caller before
			// finishing.
			resultData.putExtra( "com.dortevik.extra.RESULT_TEXT", data.getSerializableExtra( "com.dortevik.extra.RESULT_TEXT" ) );
			this.setResult( 1, resultData );
			this.finish();
		}
	}

	@Override
	public void onRestoreInstanceState( Bundle savedInstanceState )
	{
		super.onRestoreInstanceState( savedInstanceState );
		// Checked by key, so a saved null calendar restores as null and the next date click
		// requests it again.
		if ( savedInstanceState.containsKey( "EXTRA_CALENDAR_BUNDLE" ) )
		{
			this.calendarArgs = (CalendarArgs) savedInstanceState.getSerializable( "EXTRA_CALENDAR_BUNDLE" );
		}
		// Defaults to false when the key is absent.
		this.calendarLoading = savedInstanceState.getBoolean( "com.dortevik.extra.CALENDAR_LOADING", false );
	}

	@Override
	public void onRestoreInstanceState( Bundle savedInstanceState, PersistableBundle persistentState )
	{
		super.onRestoreInstanceState( savedInstanceState, persistentState );
		if ( savedInstanceState != null )
		{
			// calendarLoading is read back in this PersistableBundle overload as well as in the
			// single-bundle one above.
			this.calendarLoading = savedInstanceState.getBoolean( "com.dortevik.extra.CALENDAR_LOADING", false );
		}
	}

	@Override
	public void onSaveInstanceState( Bundle savedInstanceState )
	{
		super.onSaveInstanceState( savedInstanceState );
		// Written on every save; nothing in this class reads it back.
		savedInstanceState.putBoolean( "com.dortevik.extra.RESTORE_INSTANCE", true );
		// Saved even when null; the restore handler checks only that the key is present.
		savedInstanceState.putSerializable( "EXTRA_CALENDAR_BUNDLE", this.calendarArgs );
		savedInstanceState.putBoolean( "com.dortevik.extra.CALENDAR_LOADING", this.calendarLoading );
	}
}
