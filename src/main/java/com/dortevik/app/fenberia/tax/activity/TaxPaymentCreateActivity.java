/*
 * Collects a tax payment in a form and hands it to TaxPaymentSubmitActivity. initLayout builds the
 * rows and puts the form-type-dependent ones in a container that stays hidden until a form type is
 * selected. onInitialLoad fills the spinners from the app config. onCreate requests calendar info
 * on a fresh start, onBundleResult stores the reply, and the date picker reads it. Save and
 * restore carry that info and the chosen date across recreation. The done button checks
 * scrollToFirstInvalid, builds a PaymentBase from the current selections, and starts the submit
 * screen with request code 0. A RESULT_OK from that screen is passed back to this screen's caller.
 */
package com.dortevik.app.fenberia.tax.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import androidx.fragment.app.FragmentTransaction;

import j.o.b_2;
import app.service.request.CalendarRequest;
import app.core.service.strings.AppStrings;
import platform.core.domain.config.FeatureConfig;
import app.core.model.account.Account;
import app.mobile.data.model.account.Account2;
import platform.core.domain.model.calendar.CalendarInfo;
import app.core.model.picker.DatePickerArgs;
import platform.core.domain.model.payments.OriginatingAccount;
import app.client.feature.ledger.form.FormSubType;
import platform.core.domain.model.tax.FormType;
import platform.core.domain.model.tax.PaymentBase;
import app.core.domain.banking.support.view.utils.Analytics;
import app.tax.payment.date.DateComponentAdapter;
import platform.core.view.adapters.AccountRenderer;
import app.calronex.rows.BaseFormActivity;
import ui.form.widget.CurrencyWidget;
import ui.spinner.NamedSpinnerItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TaxPaymentCreateActivity extends BaseFormActivity
{
	/**
	 * Set from the CalendarRequest reply or from saved state; the date-field click handler reads
	 * its dates and assumes it is already set.
	 */
	public CalendarInfo                              calendarInfo;
	public SpinnerComponent<FormType>           formTypeSpinner;
	public SpinnerComponent<FormSubType>                 subTypeSpinner;
	public SpinnerComponent<FormSubType>                 jurisdictionSpinner;
	public CurrencyWidget                            amountEntry;
	public SpinnerComponent<FormSubType>                 payerNameSpinner;
	public SpinnerComponent<Account>                offsetAccountSpinner;
	public SpinnerComponent<Integer>                     periodMonthSpinner;
	public SpinnerComponent<Integer>                     periodYearSpinner;
	public DateComponent                             paymentDate;
	/**
	 * Null until a picked date equals calendarInfo.minDate, then "true". Nothing here sets it
	 * back, and buildPayment copies it into dateChanged.
	 */
	public String                                    dateChangedFlag;
	
	/**
	 * Holds the three sub-amount widgets in creation order, so index i pairs with label i of the
	 * selected form type.
	 */
	public final List<CurrencyWidget> subAmountEntries = new LinkedList<> ();


	/**
	 * Builds the form rows
	 */
	@Override
	public void initLayout ()
	{
		final AppStrings strings = AppStrings.instance;
		// One shared placeholder serves as the empty choice for every spinner row that takes it.
		final NamedSpinnerItem nullSelection = new NamedSpinnerItem ();
		setContentView ( R.layout.taxes_create_payment_activity );
		
		ViewGroup entryRows = findViewById ( R.id.entry_rows );
		final ViewGroup formDependent = findViewById ( R.id.form_dependent_ui );
		
		// Rows added from here go into entryRows until the container switches to formDependent
		// below.
		setRowContainer ( entryRows );


		this.jurisdictionSpinner = addSpinnerRow (
				strings.getString(R.string.alias_retail_plus_create_tax_payment_tax_authority_label_txt),
				"jurisdictionEntry",
				nullSelection,
				null );

		this.formTypeSpinner = addSpinnerRow (
				strings.getString(R.string.alias_retail_plus_create_tax_payment_form_type_label_txt),
				"formTypeEntry",
				nullSelection,
				null );

		// Every row added after this lands in formDependent, which stays hidden until a non-null
		// form type is selected.
		setRowContainer ( formDependent );
		formDependent.setVisibility ( View.GONE );

		// The handler receives the selected form type. Null hides the dependent rows. Any other
		// value shows them and repopulates months, sub-types and sub-amount rows in a single
		// FragmentTransaction.
		this.formTypeSpinner.getSelectionStream ().c ( new b_2 ()
		{
			@Override
			public void a ( Object value )
			{
			    final FormType selected = (FormType) value;
			    if (selected == null) {
			        formDependent.setVisibility(View.GONE);
                } else {
                    formDependent.setVisibility(View.VISIBLE);

                    // need to simultaneously (re-)populate dependent fields
                    final FormType.Details csSelected = (FormType.Details) selected;

                    // Month choices come from the selected form type's details, not from a fixed
                    // list.
                    periodMonthSpinner.setData(csSelected.periodMonths);

                    List<FormSubType> subTypes = csSelected.subTypes;
                    // Every show or hide below goes into this one transaction and takes effect
                    // together when it is committed.
                    final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                    // Only a null sub-type list hides the spinner; an empty list still shows it.
                    if (subTypes == null) {
                        ft.hide(subTypeSpinner);
                    } else {
                        ft.show(subTypeSpinner);
                        subTypeSpinner.setData(subTypes);
                    }

                    // sub-amounts
                    List<String> subAmounts = csSelected.subAmountLabels;

                    if (subAmounts != null) {
                        // Walks the three widgets and reads label i for each. With labels ["A",
                        // null, "B"], widgets 0 and 2 are shown as "A" and "B", and widget 1 is
                        // zeroed and hidden.
                        for (int i=0;  i<subAmountEntries.size(); i++) {
                            String subAmountDescription = subAmounts.get(i);
                            CurrencyWidget amountEntry = subAmountEntries.get(i);

                            if (subAmountDescription != null) {
                                amountEntry.setWidgetLabel(subAmountDescription);
                                ft.show(amountEntry);
                            } else {
                                // Zeroing matters because the total validator sums every widget,
                                // hidden or not.
                                amountEntry.setAmount(BigDecimal.ZERO);
                                ft.hide(amountEntry);
                            }
                        }
                    } else {
                        // With no labels at all, every sub-amount is zeroed and hidden.
                        for (CurrencyWidget amountEntry : subAmountEntries) {
                            amountEntry.setAmount(BigDecimal.ZERO);
                            ft.hide(amountEntry);
                        }
                    }

                    ft.commit();
                }
			}
		});
		
		// Assigned after the handler is set up; the handler reads this field only when it runs.
		this.subTypeSpinner = addSpinnerRow (
				strings.getString(R.string.alias_retail_plus_create_tax_payment_form_sub_type_label_txt),
				"subTypeEntry",
				nullSelection,
				null );
		
		this.amountEntry = addCurrencyField (
				strings.getString(R.string.alias_io_form_amount_label_txt),
				"amountEntry" );

        // isViolatedBy returns true to mark the total as invalid.
        this.amountEntry.addValidator(new CurrencyWidget.AmountErrorRule() {
            @Override
            public boolean isViolatedBy(BigDecimal value) {
                boolean result;
                BigDecimal total = (BigDecimal) value;

                if (this.hasNoSubAmounts()) {
                    // total amount-due validation
                    result = TaxPaymentCreateActivity.this.amountEntry.getValidator().isViolatedBy(total);
                } else {
                    //  sub-amounts must add to total validation
                    BigDecimal subTotal = BigDecimal.ZERO;
                    // Sums all three widgets; hidden ones add nothing because they were zeroed.
                    for (CurrencyWidget subAmountEntry : subAmountEntries) {
                        subTotal = subAmountEntry.getAmount().add(subTotal);
                    }

                    // Sub-amounts 100.00 and 50.00 against a total of 150.00 give a diff of 0.00,
                    // which passes; a total of 150.01 gives 0.01, which is a violation.
                    BigDecimal diff = subTotal.subtract(TaxPaymentCreateActivity.this.amountEntry.getAmount()).abs();

                    result = diff.compareTo(BigDecimal.valueOf(0.01)) >= 0;
                }
                return result;
            }

            // tells whether the selected form type has no sub-amounts, so only the total is validated
            public final boolean hasNoSubAmounts() {
                // Casts the current form type to Details, so it assumes a form type is selected.
                return ( (FormType.Details) formTypeSpinner.getValue()).subAmountLabels == null;
            }

            @Override
            public void showError(TextInputLayout outLayout) {
                // default error message for the total-amount check
                if (this.hasNoSubAmounts()) {
                    // Without sub-amounts the base error text is shown; with them, the fixed sum
                    // message is shown.
                    super.showError(outLayout);
                } else {
                    outLayout.setError("sub-amounts must add to total");
                }
            }
        });

		// sub-amount rows
		int subAmountCount = 3;
		// Creates the three rows "amount_0" to "amount_2" with blank labels; the form-type handler
		// sets their labels later.
		for (int i=0; i < subAmountCount; i++) {
			CurrencyWidget customSubAmountEntry = addCurrencyField("",
					"amount_" + i);

	subAmountEntries.add(customSubAmountEntry);
	 }
		
		// The payer row reuses the originating-id label text.
		this.payerNameSpinner = addSpinnerRow (
				strings.getString(R.string.alias_retail_plus_create_payment_originating_id_display_txt),
				"nameEntry",
				nullSelection,
				null );
		
		this.offsetAccountSpinner = addSpinnerRow (
				strings.getString(R.string.alias_retail_plus_create_tax_payment_from_account_label_txt),
				"offsetAccountEntry",
				(AccountRenderer.AccountRowType) null );
		
		// Month and year spinners differ only in the Calendar field given to their adapter.
		this.periodMonthSpinner = addSpinnerRow (
				strings.getString(R.string.alias_retail_plus_create_tax_payment_period_end_month_label_txt),
				"taxPeriodMonthEntry",
				new DateComponentAdapter ( Calendar.MONTH ),
				null );
		
		
		this.periodYearSpinner = addSpinnerRow (
				strings.getString(R.string.alias_retail_plus_create_tax_payment_period_end_year_label_txt),
				"taxPeriodYearEntry",
				new DateComponentAdapter ( Calendar.YEAR ),
				null );
		
		
		this.paymentDate = addDateField (
				strings.getString(R.string.alias_io_form_date_label_txt),
				"dateEntry" );

		// Builds the picker's limits from calendarInfo each time the field is tapped.
		this.paymentDate.addClickListener ( view -> {
			final Date minDate = this.calendarInfo.minDate;
			final Date maxDate = this.calendarInfo.maxDate;
			final Date defaultDate = this.calendarInfo.defaultDate;
			final Date initialDate = this.calendarInfo.initialDate;
			final Date holidayCutoff = this.calendarInfo.holidayCutoff;
			
			final boolean shouldShowEddLabel = App.instance.getConfig ().smallBusiness
					.data.getPreferences ().showEddLabel;
			
			final boolean prevCutoffShown = App.instance.getConfig ().smallBusiness
					.data.getPreferences ().previousCutoffShown;
			
			final DatePickerArgs pickerArgs = new DatePickerArgs ();
			// custom dates
			pickerArgs.excludedDates = this.calendarInfo.excludedDates;
			pickerArgs.specialDates = this.calendarInfo.specialDates;
			pickerArgs.dateRules = this.calendarInfo.dateRules;
			
			// The later of minDate and initialDate. It serves as the fallback initial date, and as
			// the minimum when both preferences are off.
			final Date adjustedMinDate = ( minDate.after ( initialDate ) ) ? minDate : initialDate;
			// The earlier of defaultDate and holidayCutoff becomes the last selectable day.
			final Date adjustedMaxDate = defaultDate.before ( holidayCutoff ) ? defaultDate : holidayCutoff;
			
			
			// If minDate is two days before initialDate, the minimum becomes initialDate while
			// both preferences are off, and minDate once either one is on.
			final Date adjMinDate = ( !shouldShowEddLabel && !prevCutoffShown )
			                        ? adjustedMinDate
			                        : minDate;
			
			// set the initial date (to what the user
			// specified, or else the min date)
			pickerArgs.setInitialDate ( paymentDate.getValue () != null
			               ? paymentDate.getValue ()
			               : adjustedMinDate );


			// The minimum chosen by the preferences may differ from the fallback initial date used
			// above.
			pickerArgs.setMinDate ( adjMinDate );
			pickerArgs.setMaxDate ( adjustedMaxDate );
			
			this.paymentDate.showDatePickerWithListener ( pickerArgs , date -> {
				// Only an exact match with minDate, compared to the millisecond by Date.equals,
				// sets the flag; a null or empty earliestDateMessage shows nothing.
				if ( date.equals ( minDate ) )
				{
					final String value = ( this.calendarInfo.earliestDateMessage != null )
					                     ? this.calendarInfo.earliestDateMessage
					                     : "";
					this.dateChangedFlag = "true";
					if ( !value.isEmpty () )
					{
						showMessage ( "" , value );
					}
				}
				// regardless, select the date
				this.paymentDate.setDate ( date );
			} );
		} );
	}


	/**
	 * Make all of the selections available in this object's builder fields available as a TaxPayment Object
	 */
	public PaymentBase buildPayment ()
	{
		// Copies each widget's current value; the form type and the from account must be selected,
		// since both are cast or dereferenced here.
		final PaymentBase.PaymentFields paymentFields = new PaymentBase.PaymentFields ();
		paymentFields.taxAuthority = this.jurisdictionSpinner.getValue ();
		paymentFields.formType = this.formTypeSpinner.getValue ();
		paymentFields.formSubType = this.subTypeSpinner.getValue ();
		paymentFields.amount = this.amountEntry.getAmount ();
		// The list exists only when the form type has sub-amount labels, and then it holds all
		// three widget amounts in order, including hidden zeroes.
		paymentFields.amounts = ((FormType.Details) paymentFields.formType).subAmountLabels != null
        ? new ArrayList<BigDecimal> ( this.subAmountEntries.size () ) : null;

		if (paymentFields.amounts != null) {
			for ( CurrencyWidget entry : this.subAmountEntries )
			{
				paymentFields.amounts.add ( entry.getAmount () );
			}
		}
		paymentFields.originatingId = this.payerNameSpinner.getValue ();
		paymentFields.fromAccount = this.offsetAccountSpinner.getValue ();
		// The review shows the account by its name and masked number.
		final FormType fromAccountName = new FormType ();
		fromAccountName.name = paymentFields.fromAccount.getName ();
		( ( PaymentBase.TaxPayment ) paymentFields ).fromAccount = fromAccountName;
		// The card gets an empty name and the from account's masked number.
		paymentFields.fromCard = new PaymentBase.Card ();
		paymentFields.fromCard.name = "";
		paymentFields.fromCard.maskedNumber = paymentFields.fromAccount.getMaskedNumber ();
		paymentFields.month = this.periodMonthSpinner.getValue ();
		paymentFields.year = this.periodYearSpinner.getValue ();
		// Takes the field's current date, which may be null if none was picked.
		paymentFields.dueDate = this.paymentDate.getValue ();
		paymentFields.dateChanged = this.dateChangedFlag;
		
		return paymentFields;
	}

	/**
	 * Override default logic for onCreate in order to fire the CalendarRequest
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate ( savedInstanceState );
		
		// On recreation calendarInfo comes from onRestoreInstanceState instead, so no new request
		// is sent.
		if ( savedInstanceState == null )
		{
			requestCalendarInfo ();
		}
		
		Analytics.styleContent (
				( View ) findViewById ( android.R.id.content ) );

		Analytics.setupToolbar (
				this ,
				AppStrings.instance.getString(R.string.alias_retail_plus_screen_title_create_tax_payment_txt),
				false );

	}

	/**
	* Populate the Spinners backing the many related fields that require it.
	*/
	@Override
	public void onInitialLoad ( final boolean refresh )
	{
		final FeatureConfig taxConfig = App.instance
				.getConfig ().featureConfig;
		
		// The shared feature config is cast to TaxConfig for its jurisdictions and form types.
		this.jurisdictionSpinner.setData ( ( ( FeatureConfig.TaxConfig ) taxConfig )
				.jurisdictions );
		this.formTypeSpinner.setData ( ( ( FeatureConfig.TaxConfig ) taxConfig )
				.formTypes );
		
		// Payers are limited to originating ids for the "ACH" method, and the first one is
		// preselected.
		final List<OriginatingAccount> payers = App.instance.getConfig ()
		                                     .smallBusiness
				.data.getOriginatingIds ()
				.forMethod ( "ACH" );
		this.payerNameSpinner.setData ( payers );
		this.payerNameSpinner.selectFirst ();
		
		final List<Account2> offsetAccounts = App.instance.getConfig ().getAccounts ();
		this.offsetAccountSpinner.setData ( offsetAccounts );
		
		final Calendar calendar = Calendar.getInstance ( Analytics.getTimeZone () );
		calendar.setTime ( new Date () );
		final int currentYear = calendar
				.get ( Calendar.YEAR );
		// Offers four years ending at the current year in the given time zone: for year Y, the
		// choices are Y-3, Y-2, Y-1 and Y.
		this.periodYearSpinner.setData ( Arrays.asList (
				currentYear - 3 ,
				currentYear - 2 ,
				currentYear - 1 ,
				currentYear ) );
	}
	
	/**
	 * Restore the calendar info and the selected date
	 * @param savedInstanceState
	 */
	@Override
	public void onRestoreInstanceState ( Bundle savedInstanceState )
	{
		super.onRestoreInstanceState ( savedInstanceState );
		
		// Keys must match those written in onSaveInstanceState.
		this.calendarInfo = ( CalendarInfo ) savedInstanceState
				               .getSerializable ( "com.dortevik.extra.PAYMENT_CAL_INFO" );

		
		// restore selected date, if date was initially selected previously
		final Date date = ( Date ) savedInstanceState
				                  .getSerializable ( "com.dortevik.extra.PAYMENT" );
		// Sets the value directly, without going through the picker, so dateChangedFlag is left as
		// it is.
		this.paymentDate.setValue ( date );
	}
	
	/**
	 * Save the calendar info and the selected date
	 * @param outState
	 */
	@Override
	public void onSaveInstanceState ( Bundle outState )
	{
		super.onSaveInstanceState ( outState );
		
		outState.putSerializable (
				"com.dortevik.extra.PAYMENT_CAL_INFO" ,
				this.calendarInfo );
		
		outState.putSerializable (
				"com.dortevik.extra.PAYMENT" ,
				this.paymentDate.getValue () );
	}
	
	/**
	 * Get the button that fires on success and will perform the submission of user selections
	 */
	@Override
	public MaterialButton getDoneButton ()
	{
		return findViewById ( R.id.btn_submit );
	}
	
	/**
	 * Use the done button styling approach to assist in building the call that will take the built payment
	 */
	@Override
	public void styleDoneButton ( MaterialButton button )
	{
		button.setOnClickListener ( new View.OnClickListener ()
		{
			@Override
			public void onClick ( final View view )
			{
				// Builds and starts the submit screen only when scrollToFirstInvalid returns true.
				if ( TaxPaymentCreateActivity.this.scrollToFirstInvalid () )
				{
					Intent submitPaymentIntent = TaxPaymentSubmitActivity
							       .newIntent ( buildPayment());
					
					// Request code 0 is the one onActivityResult intercepts.
					startActivityForResult ( submitPaymentIntent , 0 );
				}
			}
		} );
	}
	
	/**
	 * Requests the payment calendar info
	 */
	public void requestCalendarInfo ()
	{
		getCallManager ().enqueue ( new CalendarRequest () );
	}
	
	/**
	 * Handle the calendar info result
	 * @param requestCode
	 * @param resultCode
	 * @param resultData
	 */
	@Override
	public void onBundleResult ( int requestCode , int resultCode , Bundle resultData )
	{
		super.onBundleResult ( requestCode , resultCode , resultData );
		// Progress dialogs are dismissed for every result, before the request code is checked.
		dismissProgressDialogs ();
		
		if ( requestCode == 16 )
		{
			if ( resultCode == 200 )
			{
				// On 200 the calendar info replaces any earlier value; the date picker uses it on
				// the next tap.
				this.calendarInfo = ( CalendarInfo ) resultData
						                    .getSerializable ( "com.dortevik.intent.extra.SMALL_BUSINESS_PAYMENT_CALENDAR_INFO" );
			}
			else if ( resultCode == 201 )
			{
				showErrorMessage ( resultData
						.getString ( Intent.EXTRA_TEXT ) );
			}
		}
	}
	
	/**
	 * Finish with the submit screen's result when it succeeds.
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult (
			final int requestCode ,
			final int resultCode ,
			final Intent data )
	{
		// Code 0 is handled here and not passed to the base class.
		if ( requestCode != 0 )
		{
			super.onActivityResult ( requestCode , resultCode , data );
		}
		else
		{
			// Any other result from the submit screen leaves this form open.
			if ( resultCode == Activity.RESULT_OK )
			{
				setResult ( resultCode , data );
				finish ();
			}
		}
	}
}
