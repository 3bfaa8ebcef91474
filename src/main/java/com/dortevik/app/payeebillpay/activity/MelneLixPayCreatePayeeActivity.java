/*
 * Drives a form screen that creates a new bill-pay payee, or edits one passed in through the
 * launching intent. One Payee object is the shared state. initState loads it from the intent or
 * the saved bundle. saveFieldsToPayee writes the visible fields back into it on pause, on state
 * save and on the done button. Service results replace it. Which rows show and which are read-only
 * depends on editMode, the selected merchant choice and the payee's list of steps. In create mode
 * each CreatePayeeRequest response either updates the form for the payee's next step or, once the
 * current step is DONE, finishes with a result. initState must run before initLayout, because the
 * layout reads editMode and payee.
 */
package com.dortevik.app.payeebillpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.address.AutoCompleteAddressComponent;

import app.billpay.spinner.FilterableSpinnerAdapter;
import app.core.model.address.Address2;
import app.core.domain.model.payee.MerchantChoice;
import app.core.domain.model.payee.Payee;
import app.core.domain.model.payee.PayeeStep;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.RowType;
import app.core.ioform.rows.validation.ClickListenerBase;
import ui.form.widget.AutocompleteWidget;
import ui.form.widget.FormField;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.core.data.request.CreatePayeeRequest;
import app.core.data.request.UpdatePayeeRequest;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Builds its rows through the BaseFormActivity helpers (addChoiceField, addSelectorField,
 * addAddressField), which return the field objects kept below.
 */
public class MelneLixPayCreatePayeeActivity extends BaseFormActivity
{
    /**
     * Set only in initState, and only when the launching intent carries a payee extra; nothing
     * shown here resets it, so it holds for the life of the activity.
     */
    public               boolean                  editMode;
    /**
     * Created only in create mode and stays null in edit mode; updateFieldVisibility reads it only
     * in its non-edit branch.
     */
    public               FilterableSpinnerAdapter merchantAdapter;
    /**
     * The single model that fields are filled from and saved to; it is replaced wholesale by the
     * bundle copy and by service results.
     */
    public               Payee                    payee;

    public AutoCompleteAddressComponent addressField;

    public FormField                     accountNumberConfirmField;
    public FormField                     accountNumberField;
    public FormField                     nameField;
    public FormField                     nicknameField;
    public FormField                     phoneField;
    public FormField                     zipField;

    public AutocompleteWidget merchantField;

    /**
     * Kept so onResume adds the merchant text watcher once, not again on every pause and resume
     * cycle.
     */
    private TextWatcher merchantWatcher;

    @Override
    public void initState( final Bundle bundle )
    {
        // An empty payee is the starting point for create mode; it is overwritten below when an
        // intent or bundle copy exists.
        payee = new Payee();
        if( getIntent().hasExtra( "com.dortevik.extra.PAYEE" ) )
        {
            editMode = true;
            payee = ( Payee ) getIntent().getSerializableExtra( "com.dortevik.extra.PAYEE" );
        }

        if( bundle != null )
        {
            // The bundle copy wins over the intent copy because it holds the input saved by
            // onSaveInstanceState; editMode still comes from the intent, which survives
            // recreation.
            payee = ( Payee ) bundle.getSerializable( "com.dortevik.extra.PAYEE" );
        }
    }

    @Override
    public void initLayout()
    {
        Analytics.applyStyle( findViewById( android.R.id.content ) );

        // The title depends on editMode, so this needs initState to have run first.
        Analytics.setToolbarTitle( this, editMode ? AppStrings.StringResources.getString( R.string.alias_payee_billpay_edit_payee_title_txt ) : AppStrings.StringResources.getString( R.string.alias_payee_billpay_create_payee_title_txt ), false );
        // The merchant picker is always added; in edit mode updateFieldVisibility hides it instead
        // of leaving it out.
        merchantField = addChoiceField( AppStrings.StringResources.getString( R.string.alias_payee_billpay_merchant_label_txt ), "merchant", RowType.BUSINESS );
        if( !editMode )
        {
            merchantAdapter = new FilterableSpinnerAdapter( this, new ArrayList<>() );
            // Seeds the picker when the payee already begins with a MERCHANT step that has
            // choices, for example a payee restored after recreation; otherwise the adapter starts
            // empty and updateFieldVisibility fills it later.
            if( payee.hasSteps() && payee.steps.get( 0 ).type == PayeeStep.Type.MERCHANT )
            {
                boolean hasItems = payee.steps.get( 0 ).choices != null && !payee.steps.get( 0 ).choices.isEmpty();
                if( hasItems )
                {
                    merchantAdapter.items = payee.steps.get( 0 ).choices;
                    merchantAdapter.notifyDataSetChanged();
                }
            }
            merchantField.setAdapter( merchantAdapter );
            merchantField.addItemClickListener( ( parent, v, position, id ) ->
            {
                final MerchantChoice choice = ( MerchantChoice ) parent.getItemAtPosition( position );
                // Stores the choice on the payee so it is saved with instance state, reapplied by
                // onInitialLoad, and compared against by the merchant text watcher.
                payee.selectedMerchant = choice;
                applyMerchantSelection( choice );
            } );
        }

        // Uses the same label as the merchant picker; setFieldsVisible shows this row only in edit
        // mode, where the picker is hidden.
        nameField = addSelectorField( AppStrings.StringResources.getString( R.string.alias_payee_billpay_merchant_label_txt ), "name_entry", RowType.BUSINESS );
        nicknameField = addSelectorField( AppStrings.StringResources.getString( R.string.alias_payee_billpay_payee_nickname_label_txt ), "nickname_entry", RowType.PAYEE );
        nicknameField.setRequired( false );
        zipField = addSelectorField( AppStrings.StringResources.getString( R.string.alias_payee_billpay_zip_code_label_txt ), "zip_entry", RowType.ZIP );

        // validationState is kept between isInvalid and showError so that showError can choose its
        // message. An empty value gives state 1 and the required-field message. A non-empty value
        // gives state 2; with no payee address, payee.zip must be exactly five digits, so "1234"
        // fails with the zip message and "12345" passes. This reads payee.zip, not the value
        // passed in, so it relies on saveFieldsToPayee having copied the field first, which the
        // done button does.
        zipField.setValidator( new ClickListenerBase()
        {
            // 1: value is empty, 2: value is present but invalid
            public int validationState;

            @Override
            public boolean isInvalid( final Object value )
            {
                validationState = 1;
                boolean isInvalid = ( ( String ) value ) == null || ( ( String ) value ).isEmpty();
                if( !isInvalid )
                {
                    validationState = 2;
                    // When the payee already has an address, any non-empty zip passes.
                    if( payee.address == null )
                    {
                        final String regexStr = "\\d{5}";
                        isInvalid = payee.zip == null || payee.zip.isEmpty() || !Pattern.compile( regexStr ).matcher( payee.zip ).matches();
                    }
                }
                return isInvalid;
            }

            @Override
            public void showError( final View v )
            {
                ( ( TextInputLayout ) v ).setError( validationState != 2 ?
                        AppStrings.StringResources.getString( R.string.alias_io_form_required_field_error_message_txt ) : AppStrings.StringResources.getString( R.string.alias_io_form_address_zip_code_error_message_txt ) );
            }
        } );

        accountNumberField = addSelectorField( AppStrings.StringResources.getString( R.string.alias_payee_billpay_account_number_label_txt ), "account_number", RowType.NUMBER_GENERIC );
        accountNumberField.setRequired( false );
        accountNumberConfirmField = addSelectorField( AppStrings.StringResources.getString( R.string.alias_payee_billpay_account_number_confirmation_label_txt ), "account_number_confirm", RowType.NUMBER_GENERIC );

        // Each check first sets the payee's accountNumberConfirmed flag to true, and showError
        // sets it back to false, so the flag ends false only if showError runs after the check. An
        // empty value gives state 1 and the required message. Otherwise the value must equal the
        // account number field's text exactly: "1234" against "1243" gives state 2 and the
        // mismatch message, and a null account value always fails.
        accountNumberConfirmField.setValidator( new ClickListenerBase()
        {
            // 1: value is empty, 2: value does not match the account number
            public int validationState;

            @Override
            public boolean isInvalid( final Object value )
            {
                payee.setAccountNumberConfirmed( true );
                validationState = 1;
                boolean isInvalid = ( ( String ) value ) == null || ( ( String ) value ).isEmpty();
                if( !isInvalid )
                {
                    validationState = 2;
                    isInvalid = !( accountNumberField.getValue() != null && ( ( String ) value ).equals( accountNumberField.getValue() ) );
                }
                return isInvalid;
            }

            @Override
            public void showError( final View v )
            {
                payee.setAccountNumberConfirmed( false );
                final TextInputLayout textInputLayout = ( TextInputLayout ) v;
                textInputLayout.setError( validationState != 2 ?
                        AppStrings.StringResources.getString( R.string.alias_io_form_required_field_error_message_txt ) : AppStrings.StringResources.getString( R.string.alias_io_form_account_numbers_do_not_match_error_message_txt ) );
            }
        } );

        addressField = addAddressField( "address" );
        phoneField = addSelectorField( AppStrings.StringResources.getString( R.string.alias_payee_billpay_phone_number_label_txt ), "phone_number", RowType.PHONE );
        // The filter is turned off and phone input is set so that PhoneNumberFormattingTextWatcher
        // can insert its separators as the user types; the row is optional.
        phoneField.setFilterEnabled( false );
        phoneField.setInputType( InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS );
        phoneField.addTextWatcher( new PhoneNumberFormattingTextWatcher() );
        phoneField.setRequired( false );
    }

    /**
     * Prepares a confirm-only step. When the confirm value is null or empty, it takes the stored
     * account number, and the account number row is hidden. From then on saveFieldsToPayee takes
     * accountNumber from the confirm row, since the account row is no longer visible.
     */
    public final void syncAccountNumber()
    {
        if( this.payee.accountNumberConfirm == null )
        {
            payee.accountNumberConfirm = payee.accountNumber;
        }
        else if( payee.accountNumberConfirm.isEmpty() )
        {
            payee.accountNumberConfirm = payee.accountNumber;
        }
        accountNumberField.setRowVisibility( View.GONE );
    }

    /**
     * Edit mode locks the layout: it hides the picker, the confirm row and the zip row, shows the
     * common rows and makes the name read-only. BUSINESS payees drop the address and PERSONAL
     * payees drop the account number. Create mode with steps adjusts rows per step. Create mode
     * with no steps shows every common row.
     */
    public final void updateFieldVisibility()
    {
        if( editMode )
        {
            merchantField.setVisibility( View.GONE );
            accountNumberConfirmField.setRowVisibility( View.GONE );
            zipField.setRowVisibility( View.GONE );

            setFieldsVisible( true );

            nameField.setTextColor( AppStrings.StringResources.getColor( R.string.alias_io_form_non_editable_color_col ).intValue() );
            nameField.setEditable( false );

            if( payee.type != null && payee.type.equals( "BUSINESS" ) )
            {
                addressField.setVisibility( View.GONE );
            }

            if( payee.type != null && payee.type.equals( "PERSONAL" ) )
            {
                accountNumberField.setRowVisibility( View.GONE );
            }
        }
        else if( payee.hasSteps() )
        {
            for( final PayeeStep row : payee.steps )
            {
                // Step types are matched by their ordinal
                switch( row.type.ordinal() )
                {
                    case 0:
                        boolean hasItems = row.choices != null && !row.choices.isEmpty();
                        // Choices are loaded only into an empty adapter, so a list already set up
                        // in initLayout is not replaced.
                        if( hasItems && merchantAdapter.getCount() == 0 )
                        {
                            merchantAdapter.items = row.choices;
                            merchantAdapter.notifyDataSetChanged();
                        }
                        break;

                    case 1:
                        syncAccountNumber();
                        setConfirmVisible( true );
                        break;

                    // Besides confirming the account number, this step swaps the zip row for the
                    // full address and phone rows. The address comes from payee.address. If there
                    // is none, the merchant has no fee and a zip was entered, a new Address2
                    // holding only that zip is used, so the earlier zip carries into the address
                    // form.
                    case 2:
                        syncAccountNumber();

                        // The row is shown only when hidden, because setConfirmVisible also
                        // rewrites the text and would replace what is already in a visible row.
                        if( accountNumberConfirmField.getRowVisibility() == View.GONE ) setConfirmVisible( true );

                        zipField.setRowVisibility( View.GONE );
                        addressField.setVisibility( View.VISIBLE );

                        if( payee.address != null )
                        {
                            addressField.setValue( payee.address );
                        }
                        else if( payee.selectedMerchant != null && payee.selectedMerchant.hasFee == false && !( payee.zip == null || payee.zip.isEmpty() ) )
                        {
                            final Address2 address = new Address2();
                            address.zip = payee.zip;
                            addressField.setValue( address );
                        }
                        phoneField.setRowVisibility( View.VISIBLE );
                        phoneField.setText( payee.phone );
                        break;
                }

                // The prefilled step's ordinal picks which rows become read-only. Ordinal 0
                // dereferences payee.selectedMerchant, so a merchant must already be selected when
                // such a step is prefilled.
                if( payee.getPrefilledStep( row ) != null )
                {
                    switch( payee.getPrefilledStep( row ).type.ordinal() )
                    {
                        case 0:
                            merchantField.setTextColor( AppStrings.StringResources.getColor( R.string.alias_io_form_non_editable_color_col ) );
                            merchantField.setEnabled( false );

                            accountNumberField.setTextColor( AppStrings.StringResources.getColor( R.string.alias_io_form_non_editable_color_col ).intValue() );
                            accountNumberField.setEditable( false );

                            // The zip is locked only for merchants without a fee, which matches
                            // applyMerchantSelection showing the zip row only in that case.
                            if( !payee.selectedMerchant.hasFee )
                            {
                                zipField.setTextColor( AppStrings.StringResources.getColor( R.string.alias_io_form_non_editable_color_col ).intValue() );
                                zipField.setEditable( false );
                            }
                            break;

                        case 1:
                            accountNumberConfirmField.setTextColor( AppStrings.StringResources.getColor( R.string.alias_io_form_non_editable_color_col ).intValue() );
                            accountNumberConfirmField.setEditable( false );
                            break;

                        case 2:
                            addressField.applyEditableState( true, true );
                            phoneField.setTextColor( AppStrings.StringResources.getColor( R.string.alias_io_form_non_editable_color_col ).intValue() );
                            phoneField.setEditable( false );
                            break;
                    }
                }
            }
        }
        else
        {
            // Before the service has returned any steps, every common row is offered.
            hideAllFields();
            setFieldsVisible( true );
        }
    }

    /**
     * Rows that are visible are copied into the payee and hidden ones are set to null, so a
     * request carries only what the user could see. The name comes from the name row in edit mode
     * and from the picker text otherwise.
     */
    public final void saveFieldsToPayee()
    {
        payee.name = editMode ? nameField.getValue() : merchantField.getText();

        if( nicknameField.getRowVisibility() != View.VISIBLE )
        {
            payee.nickname = null;
        }
        else
        {
            payee.nickname = nicknameField.getValue();
        }

        if( addressField.getView().getVisibility() != View.VISIBLE )
        {
            payee.address = null;
        }
        else
        {
            payee.address = addressField.getValue();
        }

        if( zipField.getRowVisibility() != View.VISIBLE )
        {
            payee.zip = null;
        }
        else
        {
            payee.zip = zipField.getValue();
        }

        if( phoneField.getRowVisibility() != View.VISIBLE )
        {
            payee.phone = null;
        }
        else
        {
            payee.phone = phoneField.getValue();
        }

        // A visible account row wins. Otherwise the confirm row is used, which is the case after
        // syncAccountNumber; if both are hidden the value is null.
        if( accountNumberField.getRowVisibility() != View.VISIBLE )
        {
            payee.accountNumber = accountNumberConfirmField.getRowVisibility() != View.VISIBLE ? null : accountNumberConfirmField.getValue();
        }
        else
        {
            payee.accountNumber = accountNumberField.getValue();
        }

        payee.accountNumberConfirm = accountNumberConfirmField.getRowVisibility() != View.VISIBLE ? null : accountNumberConfirmField.getValue();
    }

    /**
     * Showing fills each row from the payee. The name row appears only in edit mode and shows the
     * selected merchant's name, unless there is no merchant or the merchant is a manual entry, in
     * which case payee.name is used. The zip and confirm rows are not touched here; the callers
     * handle them separately.
     */
    public final void setFieldsVisible( final boolean isVisible )
    {
        if( isVisible )
        {
            if( editMode )
            {
                nameField.setRowVisibility( View.VISIBLE );
                if( payee.selectedMerchant != null && !payee.selectedMerchant.manualEntry )
                {
                    nameField.setText( payee.selectedMerchant.name );
                }
                else
                {
                    nameField.setText( payee.name );
                }
            }
            else
            {
                nameField.setRowVisibility( View.GONE );
            }

            nicknameField.setRowVisibility( View.VISIBLE );
            nicknameField.setText( payee.nickname );

            addressField.setVisibility( View.VISIBLE );
            if( payee.address != null ) addressField.setValue( payee.address );

            phoneField.setRowVisibility( View.VISIBLE );
            phoneField.setText( payee.phone );

            accountNumberField.setRowVisibility( View.VISIBLE );
            accountNumberField.setText( payee.accountNumber );
        }
        else
        {
            nameField.setRowVisibility( View.GONE );
            nicknameField.setRowVisibility( View.GONE );
            addressField.setVisibility( View.GONE );
            phoneField.setRowVisibility( View.GONE );
            accountNumberField.setRowVisibility( View.GONE );
        }
    }

    /**
     * Showing also rewrites the text from payee.accountNumberConfirm, discarding whatever the row
     * held.
     */
    public final void setConfirmVisible( final boolean isVisible )
    {
        if( isVisible )
        {
            accountNumberConfirmField.setRowVisibility( View.VISIBLE );
            accountNumberConfirmField.setText( payee.accountNumberConfirm );
        }
        else
        {
            accountNumberConfirmField.setRowVisibility( View.GONE );
        }
    }

    @Override
    public void onRestoreInstanceState( final Bundle savedInstanceState )
    {
        super.onRestoreInstanceState( savedInstanceState );
        // After recreation in create mode with no current step, the create request is sent again,
        // but not while a progress dialog is showing.
        if( payee.getCurrentStep() == null && !editMode && !hasProgressDialogShowing() )
        {
            sendCreateRequest();
        }
        else
        {
            // A payee with a single step and no merchant selected gets every common row shown
            // before the step rules are applied.
            if( payee.hasSteps() && payee.steps.size() == 1 && payee.selectedMerchant == null )
            {
                hideAllFields();
                setFieldsVisible( true );
            }
            updateFieldVisibility();
        }
    }

    @Override
    public void onSaveInstanceState( final Bundle outState )
    {
        super.onSaveInstanceState( outState );
        // The fields are copied first so that the bundle holds the current input; initState reads
        // it back under the same key.
        saveFieldsToPayee();

        outState.putSerializable( "com.dortevik.extra.PAYEE", payee );
    }

    @Override
    public void onInitialLoad( boolean isRestored )
    {
        addressField.setExtraVisible( true );
        // On a fresh start with a merchant already on the payee, only that merchant's rows are
        // shown; in every other case, including restores, all common rows are shown before the
        // steps refine them.
        if( !isRestored && payee.selectedMerchant != null )
        {
            applyMerchantSelection( payee.selectedMerchant );
        }
        else
        {
            hideAllFields();
            setFieldsVisible( true );
        }

        if( payee.getCurrentStep() == null && !editMode && !hasProgressDialogShowing() )
        {
            sendCreateRequest();
        }
        else
        {
            updateFieldVisibility();
        }

        // After a restore in edit mode, the required flags and merchant validation are switched
        // off.
        if( isRestored && editMode )
        {
            merchantField.setValidationEnabled( false );
            nicknameField.setRequired( false );
            nameField.setRequired( false );
            zipField.setRequired( false );
            phoneField.setRequired( false );
            accountNumberConfirmField.setRequired( false );
        }
    }

    @Override
    public void styleDoneButton( final MaterialButton doneButton )
    {
        // Fields are saved before validation because the zip validator reads payee.zip. A request
        // is sent only when scrollToFirstInvalid returns true: edit mode logs an event and sends
        // an update, while create mode sends the payee with its answers for the current step.
        doneButton.setOnClickListener( ( v ) ->
        {
            saveFieldsToPayee();

            if( editMode )
            {
                Analytics.getInstance().logEvent( 2155 );
                if( scrollToFirstInvalid() ) getCallManager().execute( new UpdatePayeeRequest( payee ) );
            }
            else
            {
                if( scrollToFirstInvalid() ) sendCreateRequest();
            }
        } );
    }

    /**
     * Sends the payee as it stands; the outcome arrives in onServiceResult.
     */
    public final void sendCreateRequest()
    {
        getCallManager().execute( new CreatePayeeRequest( payee ) );
    }

    /**
     * Hides every row except the merchant picker, so callers can start from a blank form and show
     * only what they need.
     */
    public final void hideAllFields()
    {
        addressField.setVisibility( View.GONE );
        nameField.setRowVisibility( View.GONE );
        nicknameField.setRowVisibility( View.GONE );
        phoneField.setRowVisibility( View.GONE );
        zipField.setRowVisibility( View.GONE );
        accountNumberField.setRowVisibility( View.GONE );
        accountNumberConfirmField.setRowVisibility( View.GONE );
    }

    /**
     * With no choice, every row stays hidden. A manual-entry choice shows all common rows. A
     * listed merchant shows only the account number, plus the zip when that merchant has no fee.
     */
    public final void applyMerchantSelection( final MerchantChoice choice )
    {
        if( choice != null )
        {
            if( choice.manualEntry )
            {
                hideAllFields();
                setFieldsVisible( true );
            }
            else
            {
                final boolean payeeHasFee     = choice.hasFee;

                hideAllFields();

                if( payeeHasFee )
                {
                    accountNumberField.setRowVisibility( View.VISIBLE );
                    accountNumberField.setText( payee.accountNumber );
                }
                else
                {
                    accountNumberField.setRowVisibility( View.VISIBLE );
                    accountNumberField.setText( payee.accountNumber );
                    zipField.setRowVisibility( View.VISIBLE );
                    zipField.setText( payee.zip );
                }
            }
        }
        else
        {
            //All of the fields stay hidden until a merchant is selected
            hideAllFields();
        }
    }

    @Override
    public void onServiceResult( final int requestCode, final int resultCode, final Bundle data )
    {
        super.onServiceResult( requestCode, resultCode, data );
        // For request code 5, a 200 result replaces the payee with the returned one. Until its
        // current step is DONE, the form is updated for that step; at DONE the app config is
        // flagged for a payee refresh and the activity finishes with code 500 and the step message
        // as snackbar text. For request code 6, a 200 result finishes with the snackbar text from
        // the data. A 201 result for either code shows the returned text as a toast.
        switch( requestCode )
        {
            case 5:
                switch( resultCode )
                {
                    case 200:
                        payee = ( Payee ) data.getSerializable( "com.dortevik.intent.extra.PAYEE" );
                        // The returned payee must have a current step, since its type is read here
                        // without a null check.
                        if( payee.getCurrentStep().type != PayeeStep.Type.DONE )
                        {
                            updateFieldVisibility();
                            break;
                        }

                        App.instance.getConfig().billPay.needsPayeeRefresh = true;
                        Analytics.getInstance().logEvent( 2163 );

                        final Intent returnIntent = new Intent();
                        returnIntent.putExtra( "com.dortevik.extra.SNACKBAR_TEXT", payee.getCurrentStep().message );
                        setResult( 500, returnIntent );
                        finish();
                        break;

                    case 201:
                        showErrorToast( data.getString( Intent.EXTRA_TEXT ) );
                        break;
                }
                break;

            case 6:
                switch( resultCode )
                {
                    case 200:
                        final Intent returnIntent = new Intent();
                        returnIntent.putExtra( "com.dortevik.extra.SNACKBAR_TEXT", data.getString( "com.dortevik.extra.SNACKBAR_TEXT" ) );
                        setResult( 500, returnIntent );

                        finish();
                        break;

                    case 201:
                        showErrorToast( data.getString( Intent.EXTRA_TEXT ) );
                        break;
                }
                break;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Saving on pause keeps the payee in step with the input before any state save or
        // recreation.
        saveFieldsToPayee();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Added only in create mode, and only once because merchantWatcher is kept in a field.
        if( !editMode && merchantWatcher == null )
        {
            merchantField.addTextWatcher( merchantWatcher = new TextWatcher()
            {

                @Override
                public void onTextChanged( final CharSequence s, final int start, final int before, final int count )
                {
                    // Any edit that makes the text differ from the selected merchant's name clears
                    // the selection. For example, deleting the last letter of "Water Dept" gives
                    // "Water Dep", which differs, so every common row is shown. Typing the exact
                    // name back does not select the merchant again.
                    if( payee.selectedMerchant != null && !s.toString().equals( payee.selectedMerchant.name ) )
                    {
                        //Typing over a selected merchant clears the selection and shows all of the fields
                        payee.selectedMerchant = null;
                        hideAllFields();
                        setFieldsVisible( true );
                    }
                }

                @Override
                public void beforeTextChanged( final CharSequence s, final int start, final int count, final int after )
                {

                }

                @Override
                public void afterTextChanged( final Editable s )
                {

                }
            } );
        }
    }
}
