/*
 * Builds and runs a form for creating or editing a loan transfer, with rows for the from and to
 * accounts, send date, transfer type, amount, percentage, recurrence and note. onCreateForm finds
 * or creates the LoanCreateViewModel fragment and hands it any transfer from the intent.
 * initLayout then adds each row as a read-only widget or an editable component, chosen by the
 * visible flag of the field settings at indices 0 to 7. onInitialLoad feeds spinner selections
 * into the view model's subjects, reapplies field settings whenever the view model publishes them,
 * and refills the rows from an existing transfer. The done button copies the field values into the
 * view model's form data and starts LoansSubmitActivity, whose OK result closes this screen as
 * well.
 */
package com.dortevik.app.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import app.loans.create.AccountPairRule;
import app.loans.create.AmountRule;
import app.loans.create.DateRule;
import app.loans.create.NoteLengthRule;
import app.loans.create.RequiredSpinnerRule;
import app.loans.model.DateInfo;
import app.loans.model.FieldSettings;
import app.loans.model.LoanCreateViewModel;
import app.loans.model.LoanFormData;
import app.core.model.account.Account;
import app.core.model.picker.DatePickerArgs;
import app.mobile.domain.entities.loans.LoanTransfer;
import app.mobile.domain.entities.loans.TransferAccount;
import app.mobile.domain.entities.loans.TransferType;
import app.bank.data.model.navigation.Navigation;
import com.app.platform.core.recurrence.Frequency;
import app.core.model.recurrence.Recurrence;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.mobile.util.format.AmountFormatter;
import app.dialog.DatePickerDialog;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.FormField;
import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;
import app.core.ui.form.linker.DateFieldLinker;
import app.calronex.widget.ReadOnlyFormWidget;
import ui.form.recurrence.RecurrenceFragment;
import ui.spinner.NamedSpinnerItem;
import ui.form.widget.CurrencyWidget;
import com.app.widgets.form.text.NoteFragment;
import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This class can be used to implement the loan transfer create and editing
 * views.
 */
@SuppressWarnings ( "unchecked" )
public class LoansCreateActivity extends BaseFormActivity
{

	// Set only in onCreateForm, either found in the fragment manager under the tag
	// "loan_form_data" or newly added there. initLayout, onInitialLoad and the listeners all
	// dereference it, so onCreateForm has to run before them.
	public LoanCreateViewModel viewModel;

	// Each of these fields holds either a ReadOnlyFormWidget or an editable component (a spinner,
	// currency, recurrence or note row), decided in initLayout by the matching
	// FieldSettings.visible. Later code tells the two kinds apart with instanceof. sendDateField
	// is always a DateComponent, and only its enabled state follows the settings.
	public FormField< TransferAccount, ? > fromAccountField;
	public FormField< TransferAccount, ? > toAccountField;
	public DateComponent                   sendDateField;
	public FormField< TransferType, ? >    transferTypeField;
	public FormField< BigDecimal, ? >      amountField;
	public FormField< BigDecimal, ? >      percentageField;
	public FormField< Recurrence, ? >      recurrenceField;
	public FormField< String, ? >          memoField;

	/**
	 * Closed once the transfer types for the chosen accounts and send date came with options.
	 */
	public final DateInfo dateInfo = new DateInfo ();

	/**
	 * The transfer as the form holds it; its account is the to account chosen.
	 */
	public final MutableLiveData< LoanTransfer > transferLive = new MutableLiveData<> ( new LoanTransfer () );

	/**
	 * Request code used when starting the submit screen.
	 */
	private static final int REQUEST_FORM_SUBMISSION = 1;

	/**
	 * Creates a new {@link Intent} for the transfer create view which passes the
	 * {@link LoanTransfer} object provided.
	 *
	 * @param transfer
	 *     {@link LoanTransfer} object representing a transaction.
	 *
	 * @return {@link Intent} for starting the {@link LoanTransfer} create view.
	 */
	public static Intent createIntent ( LoanTransfer transfer )
	{
		// The extra key must match the one onCreateForm checks. The transfer is read back there
		// with getSerializableExtra and a cast, so it has to travel as a Serializable.
		return new Intent( App.instance.getApplicationContext (), LoansCreateActivity.class ) //
			.putExtra ( "com.dortevik.extra.LOAN", transfer );
	}

	// Adds every row in display order and relies on viewModel already being set. An existing
	// transfer gets the edit title and settings computed from the current form data; otherwise the
	// create title and default settings are used. For each row, visible false in its FieldSettings
	// gives a read-only row, filled from the transfer here or later in onInitialLoad. Visible true
	// gives an editable row with its validators.
	@Override
	public void initLayout ( )
	{
		// string resources
		final AppStrings strings = AppStrings.instance;

		Analytics.attachTo ( findViewById ( android.R.id.content ) );
		final Map< Integer, FieldSettings > fieldSettings;
		if ( viewModel.hasLoanTransfer () )
		{
			// Edit mode computes the settings from the view model's form data, so values already
			// held there decide which rows can be edited.
			Analytics.setTitle ( this, strings.getString ( R.string.alias_dashboard_screentitleeditloantransfer_txt ), false );

			// load the field settings from the view model
			fieldSettings = viewModel.computeFieldSettings ( viewModel.getFormData () );
		}
		else
		{
			// Create mode starts from the view model's default settings, with no transfer to read.
			Analytics.setTitle ( this, strings.getString ( R.string.alias_dashboard_screentitlecreateloantransfer_txt ), false );

			// load the default field settings
			fieldSettings = viewModel.defaultFieldSettings ();
		}

		// load the from account row or field
		if ( !fieldSettings.get ( 0 ).visible )
		{
			// get the loan being transferred
			final LoanTransfer transfer = viewModel.getLoanTransfer ();

			// create a field for displaying the from account information
			final ReadOnlyFormWidget accountField = addEntryField (
				strings.getString ( R.string.alias_loans_createtransfer_fromaccountdisplay_txt ), "non_edit_from_account" );
			// The read-only widget is still stored as the from account field, so saveFormData,
			// applyFieldSettings and onInitialLoad can handle both kinds the same way. Its text
			// comes from the transfer's fromAccount and fromAccountLabel.
			fromAccountField = accountField;
			accountField.setText (Analytics.formatAccountLabel(transfer.fromAccount, transfer.fromAccountLabel).toString());
			accountField.setValueColor ( strings.getColor ( R.string.alias_io_form_non_editable_color_col ).intValue () );
			accountField.setEntryType ( RowType.FROM_ACCOUNT );
		}
		else
		{
			// The editable from account is a spinner whose list is built right away from the view
			// model's filtered accounts.
			final SpinnerComponent< TransferAccount > accountSpinner = addSpinnerRow (
				strings.getString ( R.string.alias_loans_createtransfer_fromaccountdisplay_txt ), "from_acct",
				null);
			fromAccountField = accountSpinner;

			// create a filtered list of the available transfer "from" accounts that appear in the account list
			final List< Account > accountDataSource = App.instance.getConfig ().getAccounts ( app.data.model.account.AccountFilter.ALL );
			final List< TransferAccount > availableAccounts = viewModel.getFilteredAccounts ();
			final List< TransferAccount > accountItems = new ArrayList<> (  );
			for ( final TransferAccount transferAcct : availableAccounts )
			{
				for ( final Account dsAcct : accountDataSource )
				{
					if ( transferAcct.id.equals(  dsAcct.id ))
					{
						accountItems.add ( transferAcct );
						break;
					}
				}
			}
			// The matcher set next compares ids, so a transfer restored in onInitialLoad selects
			// its row even when it is a different object from the list entry. A null on either
			// side never matches.
			accountSpinner.setData ( accountItems );

			// set the account matcher
			accountSpinner.setMatcher ( ( rowA, rowB ) -> rowA != null && rowB != null && rowA.id.equals( rowB.id) );
		}

		// determine the type of field to use for the "to account"
		if ( !fieldSettings.get ( 1 ).visible )
		{
			// get the loan being transferred
			final LoanTransfer transfer = viewModel.getLoanTransfer();

			// create a field for displaying the to account information
			final ReadOnlyFormWidget accountField = addEntryField(
				strings.getString( R.string.alias_loans_createtransfer_toaccountdisplay_txt ), "non_edit_to_account" );

			toAccountField = accountField;
			// The read-only to account shows the transfer's toAccount with its toAccountLabel, the
			// same way as the from account.
			accountField.setText (Analytics.formatAccountLabel(transfer.toAccount, transfer.toAccountLabel).toString());
			accountField.setValueColor ( strings.getColor ( R.string.alias_io_form_non_editable_color_col ).intValue () );
			accountField.setEntryType ( RowType.TO_ACCOUNT );
		}
		else
		{
			// The to account spinner gets its list asynchronously from getToAccountsObservable,
			// bound until the activity is destroyed, and uses AccountPairRule as its validator.
			final SpinnerComponent< TransferAccount > accountSpinner = addToAccountRow ( strings.getString ( R.string.alias_loans_createtransfer_toaccountdisplay_txt ),
			                                                                                    "to_acct",
			                                                                                    null );
			toAccountField = accountSpinner;

			// subscribe to the available to accounts, keeping those that appear in the account list
			viewModel
				.getToAccountsObservable ()
				.compose ( this.bindUntilEvent ( ActivityEvent.DESTROY ) )
				.subscribe ( availableAccounts ->
				             {
					             // set the default account
					             viewModel.toAccountSubject.b( availableAccounts.get ( 0 ) );

					             // keep the accounts that appear in the account list
					             final List< Account > accountDataSource = App.instance.getConfig ().getAccounts ( app.data.model.account.AccountFilter.ALL );
					             // On each emission, the first offered account is handed to the
					             // view model's toAccountSubject. The list is then filtered
					             // against the configured accounts in the same way as the from
					             // spinner before it is set.
					             final List< TransferAccount > accountItems = new ArrayList<> (  );
					             for ( final TransferAccount transferAcct : availableAccounts )
					             {
						             for ( final Account dsAcct : accountDataSource )
						             {
							             if ( transferAcct.id.equals( dsAcct.id ) )
							             {
								             accountItems.add ( transferAcct );
								             break;
							             }
						             }
					             }
					             accountSpinner.setData ( accountItems );
				             } );

			// set the transfer account matcher
			accountSpinner.setMatcher ( ( rowA, rowB ) -> rowA != null && rowB != null && rowA.id.equals( rowB.id ) );

			// add the account validator
			accountSpinner.addValidator ( new AccountPairRule ( this, strings ) );
		}

		// create a field for the transaction send date and its date picker
		final FieldSettings dateFieldSettings = fieldSettings.get ( 2 );
		// Captured once when the layout is built, not on each click. The picker opens on this date
		// while the field still has no value.
		final Date now = new Date ();
		final DateComponent dateField = addDateField (
			strings.getString ( R.string.alias_loans_createtransfer_senddatedisplay_txt ), "start_date" );
		dateField.addClickListener ( view ->
		                             {
			                             // Each opening of the picker is tracked before the dialog
			                             // is built.
			                             Analytics.getTracker().track( 2252 );
			                             final DatePickerArgs args = new DatePickerArgs ();
			                             args.reset ();
			                             if ( dateField.getValue () == null )
			                             {
				                             // An empty field opens the picker on the captured
				                             // date; otherwise the field's current value is
				                             // preselected.
				                             args.initialDate = args.toDateValue ( now );
			                             }
			                             else
			                             {
				                             args.setSelectedDate ( dateField.getValue () );
			                             }

			                             final DatePickerDialog datePicker = new DatePickerDialog ();
			                             datePicker.setArguments ( args.toBundle () );
			                             // A picked date updates the field, the view model's
			                             // dateSubject, the memo and the recurrence minimum end
			                             // date together. memoField and recurrenceField are read
			                             // at pick time, after initLayout has assigned them. Only
			                             // their editable kinds are changed, so a read-only memo
			                             // keeps its text.
			                             datePicker.setOnDateSetListener ( date ->
			                                                               {
				                                                               Analytics.getTracker().track( 2253 );
				                                                               dateField.setDate ( date );
				                                                               viewModel.dateSubject.b( date );
				                                                               // clear the memo when the date changes
				                                                               if (memoField instanceof NoteFragment)
				                                                               {
					                                                               ( (NoteFragment) memoField ).setText ( null );
				                                                               }
				                                                               // update the recurrence minimum end date
				                                                               if (recurrenceField instanceof RecurrenceFragment)
				                                                               {
					                                                               ( (RecurrenceFragment) recurrenceField ).setMinEndDate( date );
				                                                               }
			                                                               } );
			                             datePicker.show ( getSupportFragmentManager (), DatePickerDialog.TAG );
		                             } );
		// The date row is always a DateComponent; its visible setting only decides whether it
		// starts enabled.
		dateField.setEnabled ( dateFieldSettings.visible );
		dateField.addValidator ( new DateRule ( this, dateField ) );
		sendDateField = dateField;

		// see if the transfer types field should be editable
		final FieldSettings transferTypeSettings = fieldSettings.get ( 6 );
		// Index 6 holds the transfer type settings. The read-only widget gets its text only in
		// onInitialLoad's reload path, when an existing transfer is reloaded.
		if ( !transferTypeSettings.visible )
		{
			final ReadOnlyFormWidget field = addEntryField (
				strings.getString ( R.string.alias_loans_createtransfer_typedisplay_txt ), "transfer_type" );
			transferTypeField = field;
			field.setValueColor ( strings.getColor ( R.string.alias_io_form_non_editable_color_col ).intValue () );
		}
		else
		{
			// create the transfer types spinner
			final SpinnerComponent< TransferType > spinnerField = addSpinnerRow ( strings
				                                                                          .getString ( R.string.alias_loans_createtransfer_typedisplay_txt ),
			                                                                          "transfer_type",
			                                                                          new NamedSpinnerItem (),
			                                                                          RowType.SPINNER_GENERIC );
			// The spinner's list is filled later by loadTransferTypes, called from onInitialLoad.
			// Matching uses ids, and RequiredSpinnerRule is its validator.
			transferTypeField = spinnerField;

			// set the matcher
			spinnerField.setMatcher ( ( typeA, typeB ) -> typeA != null && typeB != null && typeA.id.equals( typeB.id ) );

			// add a validator
			spinnerField.addValidator ( new RequiredSpinnerRule ( this, strings ) );
		}

		// determine which amount field to display
		final FieldSettings amountSettings = fieldSettings.get ( 5 );
		// Index 5 holds the amount settings. A read-only amount shows the stored transfer amount
		// formatted by AmountFormatter and gets no text when that amount is null.
		if ( !amountSettings.visible )
		{
			// get the loan being transferred
			final LoanTransfer transfer = viewModel.getLoanTransfer ();

			// create a field for displaying the amount
			final ReadOnlyFormWidget widget = addEntryField(
				strings.getString ( R.string.alias_loans_createtransfer_amountdisplay_txt ), "amount" );
			amountField = widget;
			widget.setValueColor ( strings.getColor ( R.string.alias_io_form_non_editable_color_col ).intValue () );
			if ( transfer.amount != null )
			{
				widget.setText (AmountFormatter.formatAmount (transfer.amount) );
			}
		}
		else
		{
			final CurrencyWidget field = addCurrencyField (
				strings.getString ( R.string.alias_loans_createtransfer_amountdisplay_txt ), "amount" );
			amountField = field;
			// Tracking fires only when the field gains focus, not when it loses it.
			field.setFocusListener ( ( view, hasFocus ) ->
			                         {
				                         if ( hasFocus )
				                         {
					                         Analytics.getTracker ().track ( 2254 );
				                         }
			                         } );
			field.addValidator ( new AmountRule ( this, field ) );
		}

		// see if the percentage field should be editable
		final FieldSettings percentageSettings = fieldSettings.get ( 7 );
		// Index 7 holds the percentage settings. The read-only variant formats with formatPercent,
		// and the editable one is a CurrencyWidget switched to percentage mode.
		if ( !percentageSettings.visible )
		{
			// get the loan being transferred
			final LoanTransfer transfer = viewModel.getLoanTransfer();

			// create a field for displaying the percentage
			final ReadOnlyFormWidget widget = addEntryField (
				strings.getString ( R.string.alias_loans_createtransfer_percentagedisplay_txt ), "percentage" );
			percentageField = widget;
			widget.setValueColor ( strings.getColor ( R.string.alias_io_form_non_editable_color_col ).intValue () );
			if ( transfer.percentage != null )
			{
				widget.setText (AmountFormatter.formatPercent (transfer.percentage) );
			}
		}
		else
		{
			final CurrencyWidget field = addCurrencyField ( strings.getString ( R.string.alias_loans_createtransfer_percentagedisplay_txt ),
			                                                "percentage" );
			percentageField = field;
			field.setUsePercentage ( true );
			field.setFocusListener ( ( view, hasFocus ) ->
			                         {
				                         if ( hasFocus )
				                         {
					                         Analytics.getTracker ().track ( 2255 );
				                         }
			                         } );
		}

		// see if the schedule field should be editable
		final FieldSettings scheduleSettings = fieldSettings.get ( 3 );
		// Index 3 holds the schedule settings. The editable recurrence row is linked to
		// sendDateField through DateFieldLinker, which is why the date row has to be created and
		// assigned before this point.
		if ( !scheduleSettings.visible )
		{
			// create a field for displaying the recurrence
			final ReadOnlyFormWidget widget = addEntryField (
				strings.getString ( R.string.alias_scheduletransfer_frequency_label_txt ), "recurrence" );
			recurrenceField = widget;
			widget.setValueColor ( strings.getColor ( R.string.alias_io_form_non_editable_color_col ).intValue () );
		}
		else
		{
			final RecurrenceFragment recurrence = addEmptyRow ( "recurrence" );
			recurrence.setHideWhenSingle( false );
			recurrence.setDateLinker ( new DateFieldLinker ( sendDateField ) );
			recurrenceField = recurrence;
		}

		// see if the note field should be displayed
		final FieldSettings noteSettings = fieldSettings.get ( 4 );
		// Index 4 holds the note settings. NoteLengthRule receives the whole settings object,
		// while a maxLength above zero also sets a length limit on the field. Zero or below sets
		// no limit.
		if ( !noteSettings.visible )
		{
			// get the loan being transferred
			final LoanTransfer transfer = viewModel.getLoanTransfer ();

			// create a field for displaying the memo
			final ReadOnlyFormWidget widget = addEntryField (
				strings.getString ( R.string.alias_loans_createtransfer_notedisplay_txt ), "memo" );
			memoField = widget;
			widget.setValueColor ( strings.getColor ( R.string.alias_io_form_non_editable_color_col ).intValue () );
			widget.setText ( transfer.memo );
		}
		else
		{
			final NoteFragment field = addNoteField ( strings.getString ( R.string.alias_loans_createtransfer_notedisplay_txt ), "memo",
			                                          RowType.NOTE );
			memoField = field;
			field.addValidator ( new NoteLengthRule ( this, noteSettings ) );
			if ( noteSettings.maxLength > 0 )
			{
				field.setLengthLimited ( true );
				field.setMaxLength ( noteSettings.maxLength );
			}
		}

		// Set the navigation target
		setNavigationTarget ( Navigation.Destination.TRANSFERS );
	}

	/**
	 * Copies the current field values into the form data of the {@link #viewModel}.
	 */
	public final void saveFormData ( )
	{
		// Only recurrence, note, amount and percentage are copied here; the accounts, date and
		// transfer type reach the view model through its subjects as they change. A field without
		// a value stores null, so clearing a row clears its form data too.
		viewModel.getFormData ().recurrence = recurrenceField.hasValue () ? recurrenceField.getValue () : null;
		viewModel.getFormData ().note = memoField.hasValue () ? memoField.getValue () : null;
		viewModel.getFormData ().amount = amountField.hasValue () ? amountField.getValue () : null;
		viewModel.getFormData ().percentAmount = percentageField.hasValue () ? percentageField.getValue () : null;
	}

	/**
	 * Applies the {@link FieldSettings} to the provided {@link FormField}.
	 *
	 * @param field
	 *     {@link FormField} that you intend to apply settings to.
	 * @param settings
	 *     {@link FieldSettings} to apply to the {@link FormField} or view.
	 */
	public final void applyFieldSettings ( final FormField field, final FieldSettings settings )
	{
		// A settings error hides the row with GONE. The visible flag is not read here, since it
		// only chose the row's kind in initLayout. Enabling applies only to FormFieldFragment
		// rows, so other kinds keep their enabled state.
		field.setVisibility ( settings.error ? View.GONE : View.VISIBLE );

		if ( field instanceof FormFieldFragment )
		{
			( (FormFieldFragment) field ).setEnabled ( settings.enabled );
		}
	}

	@Override
	public void onPause ( )
	{
		// update the view model
		super.onPause ();
		// Stored after super.onPause so formData.recurrence holds the latest choice. The settings
		// subscriber in onInitialLoad writes it back into the recurrence row when settings are
		// published again.
		viewModel.getFormData ().recurrence = recurrenceField.hasValue () ? recurrenceField.getValue () : null;
	}

	@Override
	public void onCreateForm ( Bundle savedInstanceState )
	{
		// Finding the fragment by tag reuses the existing view model and its form data instead of
		// starting over. A new one copies accounts, toAccounts and disabled from the configured
		// loan settings before it is added.
		viewModel = (LoanCreateViewModel) getSupportFragmentManager ().findFragmentByTag ( "loan_form_data" );
		if ( viewModel == null )
		{
			viewModel = new LoanCreateViewModel ();
			viewModel.options.accounts = ( App.instance.getConfig ().loanSettings.accounts );
			viewModel.options.toAccounts = App.instance.getConfig ().loanSettings.toAccounts;
			viewModel.options.disabled = App.instance.getConfig ().loanSettings.disabled;

			final FragmentTransaction fragmentTransaction = getSupportFragmentManager ().beginTransaction ();
			fragmentTransaction.add ( viewModel, "loan_form_data" );
			// commit schedules the add rather than running it at once, so the fragment becomes
			// findable by tag only after the transaction executes. The viewModel reference itself
			// can be used right away.
			fragmentTransaction.commit ();
		}

		// pull the loan from the intent if it exists
		if ( getIntent ().hasExtra ( "com.dortevik.extra.LOAN" ) )
		{
			// Any transfer in the intent is handed to the view model after the lookup, so
			// hasLoanTransfer turns true and initLayout takes the edit path.
			viewModel.setLoanTransfer ( (LoanTransfer) getIntent ().getSerializableExtra ( "com.dortevik.extra.LOAN" ) );
		}
	}

	@Override
	public void onInitialLoad ( boolean loadViewStateMap )
	{
		// Selection streams are subscribed only for spinner rows, each bound until DESTROY.
		// Read-only rows reach the view model in the reload block further down instead.
		if ( fromAccountField instanceof SpinnerComponent )
		{
			( (SpinnerComponent< TransferAccount >) fromAccountField )
				.getSelectionStream ()
				.compose ( this.bindUntilEvent ( ActivityEvent.DESTROY ) )
				.subscribe ( item ->
				             {
					             Analytics.getTracker().track( 2250 );
					             // Each from account selection is tracked and then handed to the
					             // view model's fromAccountSubject.
					             viewModel.fromAccountSubject.b( item ) ;
				             } );
		}

		if ( toAccountField instanceof SpinnerComponent )
		{
			( (SpinnerComponent< TransferAccount >) toAccountField )
				.getSelectionStream ()
				.compose ( this.bindUntilEvent ( ActivityEvent.DESTROY ) )
				.subscribe ( item ->
				             {
					             Analytics.getTracker().track( 2251 );
					             // The selected to account is stored on transferLive's current
					             // LoanTransfer as well as handed to the view model.
					             transferLive.getValue ().account = item;
					             viewModel.toAccountSubject.b( item ) ;
				             } );
		}

		// Transfer types are loaded only when the type row is a spinner, which the cast inside
		// loadTransferTypes relies on.
		if ( transferTypeField instanceof SpinnerComponent )
		{
			( (SpinnerComponent< TransferType >) transferTypeField )
				.getSelectionStream ()
				.compose ( this.bindUntilEvent ( ActivityEvent.DESTROY ) )
				.subscribe ( item ->
				             {
					             viewModel.transferTypeSubject.b( item );
				             } );

			// load the transfer types on load
			loadTransferTypes ( loadViewStateMap );
		}

		// apply the field settings whenever they change
		viewModel.getSettingsObservable ()
		         .compose ( this.bindUntilEvent ( ActivityEvent.DESTROY ) )
		         .subscribe ( fieldSettings ->
		                      {
			                      // update the fields
			                      applyFieldSettings ( fromAccountField, fieldSettings.get ( 0 ) );
			                      // Each published settings map is applied to every row using the
			                      // same indices initLayout used: 0 from, 1 to, 2 date, 6 type, 3
			                      // schedule, 5 amount, 7 percentage and 4 note.
			                      applyFieldSettings ( toAccountField, fieldSettings.get ( 1 ) );
			                      applyFieldSettings ( sendDateField, fieldSettings.get ( 2 ) );
			                      applyFieldSettings ( transferTypeField, fieldSettings.get ( 6 ) );

			                      final FieldSettings scheduleSettings = fieldSettings.get ( 3 );
			                      final LoanFormData formData = viewModel.getFormData ();
			                      if ( recurrenceField instanceof RecurrenceFragment )
			                      {
				                      // determine which frequency types to use
				                      final RecurrenceFragment formField = (RecurrenceFragment) recurrenceField;
				                      // Recurrence options are filtered against the current form
				                      // data. The stored recurrence is restored only when
				                      // formData.recurrence is set and at least one frequency
				                      // remains, so a row with no frequency options never gets a
				                      // value.
				                      final List< Frequency > frequencyOptions = (List) viewModel.getFilteredDescriptions (formData);
				                      final List< RecurrenceEnd.EndType > endOptions = viewModel.getFilteredEndTypes (formData);

				                      formField.setFrequencyOptions ( (List) frequencyOptions );
				                      formField.setTcTypeOptions ( endOptions );

				                      if ( formData.recurrence != null && frequencyOptions
					                      .size () > 0 )
				                      {
					                      formField.setValue ( formData.recurrence );
				                      }
			                      }

			                      applyFieldSettings ( recurrenceField, scheduleSettings );
			                      applyFieldSettings ( amountField, fieldSettings.get ( 5 ) );
			                      applyFieldSettings ( percentageField, fieldSettings.get ( 7 ) );
			                      applyFieldSettings ( memoField, fieldSettings.get ( 4 ) );
		                      } );

		// if the view state map is being loaded, re-populate the data
		if ( loadViewStateMap && viewModel.hasLoanTransfer () )
		{
			// update the fields with the data from the transfer
			final LoanTransfer transfer = viewModel.getLoanTransfer ();

			// The reload path runs only when a view state map is being loaded and a transfer
			// exists. The transfer's values go into each row. Read-only accounts have no selection
			// subscription, so they are handed to the view model directly, and the send date
			// always is.
			fromAccountField.setValue ( transfer.fromAccount );
			if ( fromAccountField instanceof ReadOnlyFormWidget )
			{
				viewModel.fromAccountSubject.b( transfer.fromAccount );
			}

			toAccountField.setValue ( transfer.toAccount );
			if ( toAccountField instanceof ReadOnlyFormWidget )
			{
				viewModel.toAccountSubject.b( transfer.toAccount );
			}

			sendDateField.setValue ( transfer.sendDate );
			viewModel.dateSubject.b( transfer.sendDate );
			memoField.setValue ( transfer.memo );

			// Amount and percentage are set only when non-null, so a missing one leaves the row's
			// current value in place.
			if ( transfer.amount != null )
			{
				amountField.setValue ( transfer.amount );
			}

			if ( transfer.percentage != null )
			{
				percentageField.setValue ( transfer.percentage );
			}

			if ( transferTypeField instanceof ReadOnlyFormWidget )
			{
				( (ReadOnlyFormWidget) transferTypeField ).setText ( transfer.transferType == null ? "" : transfer.transferType.getName () );
				// The read-only type row shows the type's name, or an empty string when there is
				// none. A spinner type row is restored instead by loadTransferTypes when
				// viewStateMapLoaded is true.
				if ( transfer.transferType != null )
				{
					transferTypeField.setValue ( transfer.transferType );
				}
			}

			// A read-only recurrence shows its frequency description only when a recurrence is
			// present. An editable recurrence row gets the send date as its minimum end date, the
			// same as the date picker listener does.
			if ( recurrenceField instanceof ReadOnlyFormWidget && transfer.recurrence != null )
			{
				( (ReadOnlyFormWidget) recurrenceField ).setText ( transfer.recurrence.frequency.description );
				recurrenceField.setValue ( transfer.recurrence );
			}
			else if ( recurrenceField instanceof RecurrenceFragment )
			{
				( (RecurrenceFragment) recurrenceField ).setMinEndDate ( transfer.sendDate );
			}
		}
		else
		{
			// save the initial data
			saveFormData ();
		}
	}

	/**
	 * Returns the from account field of the provided activity.
	 */
	public static FormField fromAccountFieldOf ( LoansCreateActivity activity )
	{
		// Static accessors that return whatever initLayout assigned, so they give null before it
		// has run.
		return activity.fromAccountField;
	}

	/**
	 * Returns the send date field of the provided activity.
	 */
	public static DateComponent sendDateFieldOf ( LoansCreateActivity activity )
	{
		return activity.sendDateField;
	}

	@Override
	public void styleDoneButton ( MaterialButton button )
	{
		// Continues only when scrollToFirstInvalid returns true. saveFormData runs first so that
		// viewModel.toLoanTransfer builds from the current row values. The LOAN_EDIT extra carries
		// hasLoanTransfer to the submit screen.
		button.setOnClickListener ( view ->
		                            {
			                            Analytics.getTracker().track( 2256 );
			                            if ( scrollToFirstInvalid () )
			                            {
				                            // persist the form state
				                            saveFormData ();

				                            // push the next screen
				                            Intent confirmation = new Intent ( this, LoansSubmitActivity.class );
				                            confirmation.putExtra ( "com.dortevik.intent.extra.LOAN_OBJECT", viewModel.toLoanTransfer ());
				                            confirmation.putExtra ( "com.dortevik.intent.extra.LOAN_EDIT", viewModel.hasLoanTransfer () );
				                            startActivityForResult ( confirmation, REQUEST_FORM_SUBMISSION );
			                            }
		                            } );
	}

	/**
	 * Loads the list of transfer types or displays an error message if there are none.
	 */
	public final void loadTransferTypes ( final boolean viewStateMapLoaded )
	{
		// On a NoAccountsException it shows a snackbar, resets the view model's transfer types and
		// subscribes again with viewStateMapLoaded false; any other error shows the general error.
		// In both cases onErrorReturn turns the error into an empty list, so the subscriber still
		// runs once with no options.
		viewModel
			.getTransferTypesObservable ()
			.compose ( this.bindUntilEvent ( ActivityEvent.DESTROY ) )
			.doOnError ( error ->
			             {
				             if ( error instanceof LoanCreateViewModel.NoAccountsException )
				             {
					             showSnackbarMessage ( AppStrings.instance.getString ( R.string.alias_loanstransfer_no_options_error_txt ) );
					             viewModel.resetTransferTypes ();
					             loadTransferTypes ( false );
				             }
				             else
				             {
					             showErrorMessage ( AppStrings.instance.getString ( R.string.alias_global_usermsgerrorgeneral1_txt ) );
				             }
			             } )
			.onErrorReturn ( error -> new ArrayList<> () )
			.subscribe ( options ->
			             {
				             // get the spinner and update the data
				             final SpinnerComponent< TransferType > spinner = (SpinnerComponent) transferTypeField;
				             final List< TransferType > sentOptions = (List<TransferType>)spinner.getData ();
				             // closed is true only when at least one option arrived.
				             dateInfo.closed = !options.isEmpty ();
				             // The spinner is refilled only when it was empty or the new list
				             // differs. On a first load with no data yet it is just filled. When
				             // it already held options, the first row is selected and, if any
				             // exist, the first new option goes to transferTypeSubject. For
				             // example, holding [A, B] and receiving [C] fills [C], selects it and
				             // hands C over; receiving [A, B] again changes nothing.
				             if ( sentOptions == null || sentOptions.isEmpty () || !sentOptions.equals ( options ) )
				             {
					             spinner.setData ( options );
					             if ( sentOptions != null && !sentOptions.isEmpty () )
					             {
						             spinner.selectFirst ();
						             if ( !options.isEmpty () )
						             {
							             viewModel.transferTypeSubject.b( options.get ( 0 ) );
						             }
					             }
				             }

				             // set the default value if the view state map was reloaded
				             if ( viewModel.hasLoanTransfer () && viewStateMapLoaded )
				             {
					             // On a reload, the stored transfer type replaces any first-row
					             // default and is also handed to the view model.
					             transferTypeField.setValue ( viewModel.getLoanTransfer ().transferType );
					             viewModel.transferTypeSubject.b( viewModel.getLoanTransfer ().transferType );
				             }
			             } );
	}

	@Override
	public void onActivityResult ( int requestCode, int resultCode, Intent data )
	{
		// Only a successful return from the submit screen is passed back to this activity's
		// caller, with the same data, and closes the form. Any other result code leaves the form
		// open for changes. Other request codes go to the base class.
		switch ( requestCode )
		{
			case REQUEST_FORM_SUBMISSION:
				if ( resultCode == RESULT_OK )
				{
					// return the result
					setResult ( RESULT_OK, data );
					finish ();
				}
				break;

			default:
				super.onActivityResult ( requestCode, resultCode, data );
		}
	}

}
