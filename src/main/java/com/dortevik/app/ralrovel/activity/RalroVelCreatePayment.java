/*
 * Collects invoice number, payment type, amount, date, recurrence and memo for the merchant passed
 * in the launching intent, either to start a new payment or to edit one passed under
 * EXTRA_PAYMENT_TO_UPDATE. initLayout builds the rows and wires the type selection to the date and
 * recurrence rows; createPayment turns the current field values into a Payment.Builder;
 * submitPayment forwards it to the next screen with request code 1, and onActivityResult finishes
 * this screen on RESULT_OK. The app config's ralroVel.settings are shared state: they supply the
 * schedule, frequency lists and default user info, and hold pendingPayment, which onDestroy writes
 * and onInitialLoad reads back. Picking a date needs settings.scheduleTarget; while it is null, a
 * click on the date row sends a merchant lookup request instead of opening the picker.
 */
package com.dortevik.app.ralrovel.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.ralrovel.RalroVelMerchantFragment;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.common.util.style.FormStyler;
import app.ralrovel.dashboard.RalroVelFragment;
import app.base.fragment.Permission;
import app.core.data.model.calendar.CalendarInfo;
import app.core.model.picker.DatePickerArgs;
import app.client.feature.ledger.id.FrequencyId;
import lib.mobile.model.data.moxpay.Merchant;
import app.core.domain.model.moxpay.Payment;
import app.core.data.model.payment.PaymentSchedule;
import app.core.data.model.payment.PaymentType;
import app.core.domain.model.moxpay.UserInfo;
import app.core.model.recurrence.Description;
import app.core.model.recurrence.Recurrence;
import app.client.feature.ledger.form.RecurrenceRule;
import app.core.data.model.ui.view.common.ViewUtils;
import app.core.service.request.MerchantLookupRequest;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.util.PermissionHelper;
import app.dialog.DatePickerDialog;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.RowType;
import ui.form.widget.CurrencyWidget;
import ui.form.widget.FormField;
import app.core.ui.form.linker.DateFieldLinker;
import ui.form.recurrence.RecurrenceFragment;
import ui.spinner.NamedSpinnerItem;
import app.calronex.widget.ReadOnlyFormWidget;
import app.mobile.util.format.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Form to enter a new RalroVel payment or to update an existing one.
 */
public class RalroVelCreatePayment
    extends BaseFormActivity {

    /** The key used to create a new activity to specify a new Payment */
    public static final String EXTRA_INCOMPLETE_PAYMENT = RalroVelCreatePayment.class
        .getCanonicalName()
        + ".EXTRA_INCOMPLETE_PAYMENT";

    /** The key used to create a new activity to specify an update of a Payment */
    public static final String EXTRA_PAYMENT_TO_UPDATE = RalroVelFragment.class
        .getCanonicalName()
        + ".EXTRA_PAYMENT_TO_UPDATE";

    /** The view which lets the user enter an invoice number. */
    public FormField            invoiceField;

    /**
     * Editable type selector for new payments; its selection stream drives the date and recurrence
     * rows, and its value chooses the next screen in submitPayment.
     */
    public SpinnerComponent<PaymentType> typeSpinner;

    /**
     * Read-only type row used by the update form; onInitialLoad hides it for new payments, and
     * recurring types are shown under their base type.
     */
    public ReadOnlyFormWidget<PaymentType> typeNonEditField;

    /** The view which lets user enter an amount. */
    public CurrencyWidget       amountField;

    /**
     * Date row, enabled, disabled or cleared by the type listener and filled by showDatePicker or
     * a restore.
     */
    public DateComponent        dateField;

    /**
     * Recurrence row; when it is hidden, createPayment builds a one-time recurrence instead of
     * reading it.
     */
    public RecurrenceFragment   recurrenceFragment;

    /** The view which lets user put in notes */
    public FormField            memoField;

    /**
     * True when the merchant's own type list holds RECURRING_ACH; set at the end of initLayout and
     * read by the ACH branch of the type listener.
     */
    public boolean              hasRecurringAch;

    /**
     * True when the merchant's own type list holds RECURRING_CC; read by the CC branch of the type
     * listener.
     */
    public boolean              hasRecurringCc;

    /** Set once a new payment has been submitted successfully. */
    private boolean             paymentSubmitted;

    @Override
    public void initLayout() {

        setContentView( R.layout.ralrovel_v2_default_form );
        setRowContainer( (ViewGroup) findViewById( R.id.entry_rows ) );
        ViewUtils.setScreenTitle(
            this,
            AppStrings.StringResources.getString( 
                R.string.alias_ralrovel_create_payment_header_txt ),
            false);

        // The merchant extra must be present, because its name, description, image and payment
        // types are read directly below.
        final Merchant merchant = (Merchant) getIntent()
            .getSerializableExtra( RalroVelMerchantFragment.EXTRA_MERCHANT );

        ViewGroup headerContainer = (ViewGroup) findViewById( R.id.header );
        headerContainer.setBackgroundColor( AppStrings.StringResources
            .getColor( R.string.alias_io_form_row_background_color_txt ) );

        ( (TextView) findViewById( R.id.merchant_name ) )
            .setText( merchant.name );
        ( (TextView) findViewById( R.id.merchant_description ) )
            .setText( merchant.description );

        ViewUtils.loadImage(
            (ImageView) findViewById( R.id.merchant_image ),
            merchant.imageUrl );

        ImageView favoriteIcon = (ImageView) findViewById( R.id.favorite_icon );
        new ButtonStyler().style(
            favoriteIcon,
            R.string.alias_ralrovel_favorite_icon_img );

        // The favorite icon is shown only for merchants flagged isFavorite and is removed from the
        // layout otherwise.
        favoriteIcon.setVisibility( merchant.isFavorite ? View.VISIBLE
            : View.GONE );

        invoiceField = addSelectorField(
            AppStrings.StringResources
                .getString( R.string.alias_ralrovel_makepaymentinvoicelabel_txt ),
            "invoice",
            RowType.NUMBER_GENERIC );
        invoiceField.setRequired( false );

        typeSpinner = addSpinnerRow(
            AppStrings.StringResources
                .getString( R.string.alias_ralrovel_makepaymenttypelabel_txt ),
            "type",
            new NamedSpinnerItem(),
            RowType.SPINNER_GENERIC );

        typeSpinner.setNullItemEnabled( true );

        // Takes the same label as the type spinner so an update form shows the locked type where
        // new forms show the selector.
        typeNonEditField = addEntryField(
            AppStrings.StringResources.getString(
            R.string.alias_ralrovel_makepaymenttypelabel_txt),
            "type_non_edit");
        FormStyler.applyTextColor( AppStrings.StringResources,
            R.string.alias_io_form_non_editable_color_col, typeNonEditField );

        amountField = addCurrencyField(
            AppStrings.StringResources
                .getString( R.string.alias_ralrovel_createpayment_amount_label_txt ),
            "amount" );

        dateField = addDateField(
            AppStrings.StringResources.getString(
                R.string.alias_ralrovel_makepaymentdatelabel_txt ), "date" );

        recurrenceFragment = addEmptyRow( "recurrence" );
        // Recurrence starts hidden when the config turns it off; the type listener, onInitialLoad
        // and restorePayment set its visibility again later, so this is only the starting state.
        if ( !App.instance.getConfig().ralroVel.settings.recurrenceEnabled ) {
            recurrenceFragment.setRowVisibility( View.GONE );
        }

        recurrenceFragment.setDateLinker( new DateFieldLinker( dateField ) );

        memoField = addSelectorField(
            AppStrings.StringResources
                .getString( R.string.alias_ralrovel_createpayment_note_label_txt ),
            "memo",
            RowType.NOTE );

        // Reacts to every type selection; the flags hasRecurringAch and hasRecurringCc it reads
        // are assigned further down in this method, after the subscription is made.
        typeSpinner.getSelectionStream()
            .subscribe( paymentType -> {
                // Each emission starts from an enabled date field. Example: a null type with
                // position -1 matches neither branch below, so the date stays enabled and the
                // recurrence row keeps its current visibility.
                dateField.setEnabled( true );

                // No type chosen: the date can't be picked
                if ( paymentType == null && typeSpinner.spinner.getSelectedItemPosition() >= 0 ) {
                    dateField.setEnabled( false );
                }

                // configure the date picker and the recurrence row for the chosen type
                if ( paymentType != null && typeSpinner.spinner.getSelectedItemPosition() >= 0 ) {
                    dateField.setEnabled( true );

                    // setup the recurrence view, date_picker view
                    switch ( paymentType ) {
                        case ACH:
                            if ( hasRecurringAch ) {
                                recurrenceFragment.setRowVisibility( View.VISIBLE );
                                // ACH offers the achFrequencies list, while CC below uses
                                // frequencies; each is copied first, so the one-time entry added
                                // by addOneTimeFrequency never goes into the config's own list.
                                List<Description> frequencies = App.instance.getConfig().ralroVel.settings.achFrequencies;
                                ArrayList<Description> nuFreqs = new ArrayList<>(frequencies);
                                addOneTimeFrequency( nuFreqs );
                                recurrenceFragment.setFrequencyOptions( nuFreqs );
                            } else {
                                recurrenceFragment.setRowVisibility( View.GONE );
                            }

                            // keep a chosen date only if the schedule allows it
                            PaymentSchedule paymentSchedule = App.instance.getConfig().ralroVel.settings.scheduleTarget;
                            // An empty date needs no check and is kept empty.
                            if ( dateField.getValue() != null ) {
                                if ( paymentSchedule != null ) {
                                    List<String> validDates = paymentSchedule.calendarInfo.selectableDates;
                                    // The field's date is formatted by DateFormatter and looked up
                                    // in selectableDates; on a match, break leaves the switch and
                                    // skips the clear. A null schedule, a null list or no match
                                    // all fall through to clearing the date.
                                    if ( validDates != null && validDates.contains( DateFormatter.format( dateField.getValue() ) ) ) {
                                        break;
                                    }
                                }
                                dateField.setDate( (java.util.Date) null );
                            }
                            break;
                        case RDC:
                            // RDC payments are pinned to the current moment and the date row is
                            // locked, with no recurrence.
                            dateField.setDate( Calendar.getInstance()
                                .getTime() );
                            dateField.setEnabled( false );
                            recurrenceFragment.setRowVisibility( View.GONE );
                            break;
                        case CC:
                            if ( hasRecurringCc ) {
                                recurrenceFragment.setRowVisibility( View.VISIBLE );
                                List<Description> frequencies = App.instance.getConfig().ralroVel.settings.frequencies;
                                ArrayList<Description> nuFreqs = new ArrayList<>(frequencies);
                                addOneTimeFrequency( nuFreqs );
                                recurrenceFragment.setFrequencyOptions( nuFreqs );
                            } else {
                                recurrenceFragment.setRowVisibility( View.GONE );
                                // Without recurring CC, the date stays free to pick only when
                                // recurrence is enabled and past dates are not allowed; in every
                                // other case the date is set to now and locked, as for RDC.
                                if ( App.instance.getConfig().ralroVel.settings.recurrenceEnabled &&
                                        !App.instance.getConfig().ralroVel.settings.allowPastDates ) {
                                    break;
                                }
                                dateField.setDate( Calendar.getInstance()
                                        .getTime() );
                                dateField.setEnabled( false );
                            }
                            break;
                        default:
                            // Any other type hides the recurrence row and leaves the date field
                            // enabled and untouched.
                            recurrenceFragment.setRowVisibility( View.GONE );
                            break;
                    }
                }
            } );

        dateField.addClickListener( v -> {
            // With no schedule yet, no picker opens on this click; onBundleResult opens it for
            // request code 9 with result 200, using settings.scheduleTarget.
            if ( App.instance.getConfig().ralroVel.settings.scheduleTarget == null) {
                // the schedule isn't loaded yet, request it for the merchant
                getCallManager().execute( new MerchantLookupRequest(
                    (Merchant) getIntent().getSerializableExtra(
                        RalroVelMerchantFragment.EXTRA_MERCHANT ) ) );
            } else {
                showDatePicker( App.instance.getConfig().ralroVel.settings.scheduleTarget );
            }
        } );

        memoField.setRequired( false );

        // Read the recurring flags before retainAll, so they reflect the merchant's full list even
        // where SUPPORTED_TYPES drops those entries; the spinner gets only the retained types, in
        // the merchant's order.
        SpinnerComponent<PaymentType> paymentTypeSpinner = typeSpinner;
        List<PaymentType> paymentTypes = new ArrayList<>(merchant.paymentTypes);
        hasRecurringAch = paymentTypes.contains( PaymentType.RECURRING_ACH);
        hasRecurringCc = paymentTypes.contains( PaymentType.RECURRING_CC);
        paymentTypes.retainAll( PaymentType.SUPPORTED_TYPES );
        paymentTypeSpinner.setData( paymentTypes );
    }

    /**
     * Snapshots the form into a Payment.Builder; used by submitPayment and by onDestroy to save a
     * pending payment, so it reads the live field views each time.
     */
    public final Payment.Builder createPayment() {

        // The user info from the intent takes priority; the config's default is used when the
        // extra is absent, and it is applied only on the new-payment path below.
        UserInfo userInfo = null;
        if ( getIntent().hasExtra( RalroVelCreateUserInfo.EXTRA_USER_INFO ) ) {
            userInfo = (UserInfo) getIntent()
                .getSerializableExtra( RalroVelCreateUserInfo.EXTRA_USER_INFO );
        } else {
            userInfo = App.instance.getConfig().ralroVel.settings.defaultUserInfo;
        }

        // For updates, invoice number, type, merchant and user info are not assigned here, so they
        // keep whatever toBuilder put in the builder; only amount, note, date and recurrence come
        // from the form.
        if ( getIntent().hasExtra( EXTRA_PAYMENT_TO_UPDATE ) ) {
            Payment paymentToUpdate = (Payment) getIntent()
                .getSerializableExtra( EXTRA_PAYMENT_TO_UPDATE );
            Payment.Builder builder = paymentToUpdate.toBuilder();

            builder.amount = amountField.getAmount();
            builder.note = memoField.getValue();
            builder.date = dateField.getValue();

            Recurrence recurrence;
            // A hidden recurrence row means a single payment: a one-time Description with the
            // fixed text "One Time" wraps into a Recurrence whose second argument is null.
            if ( recurrenceFragment.isRowShown())  {
                recurrence = recurrenceFragment.getValue();
            } else {
                RecurrenceRule.RuleBuilder ruleBuilder = new RecurrenceRule.RuleBuilder();
                ruleBuilder.frequency = new FrequencyId( "OneTime" );
                ruleBuilder.displayText = "One Time";
                Description.DescriptionBuilder descriptionBuilder =
                        new Description.DescriptionBuilder( ruleBuilder );
                descriptionBuilder.isOneTime = true;
                Description displayDescription = new Description( descriptionBuilder );

                recurrence = new Recurrence(displayDescription, null);
            }

            builder.recurrence = recurrence;

            return builder;
        }

        // New payment: every value comes from the intent or the form, including the invoice number
        // that update forms lock.
        Payment.Builder builder = (Payment.Builder) Payment.builder();
        builder.userInfo = userInfo;
        builder.merchant = (Merchant) getIntent().getSerializableExtra(
            RalroVelMerchantFragment.EXTRA_MERCHANT );
        builder.invoiceNumber = invoiceField.getValue();
        builder.amount = amountField.getAmount();
        builder.note = memoField.getValue();
        builder.date = dateField.getValue();

        Recurrence recurrence;
        if ( recurrenceFragment.isRowShown())  {
            recurrence = recurrenceFragment.getValue();
        } else {
            RecurrenceRule.RuleBuilder ruleBuilder = new RecurrenceRule.RuleBuilder();
            ruleBuilder.frequency = new FrequencyId( "OneTime" );
            ruleBuilder.displayText = "One Time";
            Description.DescriptionBuilder descriptionBuilder =
                    new Description.DescriptionBuilder( ruleBuilder );
            descriptionBuilder.isOneTime = true;
            Description displayDescription = new Description( descriptionBuilder );

            recurrence = new Recurrence(displayDescription, null);
        }

        builder.recurrence = recurrence;

        // Maps the spinner value onto the builder. Example: RECURRING_CC stays RECURRING_CC, ACH
        // and any value not listed become ACH, and a null selection returns the builder with no
        // type assigned.
        PaymentType type = typeSpinner.getValue();
        if ( type == null ) {
            return builder;
        } else {
            switch ( type ) {
                case CC:
                    builder.type = PaymentType.CC;
                    break;
                case RDC:
                    builder.type = PaymentType.RDC;
                    break;
                case RECURRING_ACH:
                    builder.type = PaymentType.RECURRING_ACH;
                    break;
                case RECURRING_CC:
                    builder.type = PaymentType.RECURRING_CC;
                    break;
                case ACH:
                default:
                    builder.type = PaymentType.ACH;
                    break;
            }
        }
        return builder;
    }

    /**
     * Routes the form to the next screen; both shown callers run it only after
     * scrollToFirstInvalid returns true.
     */
    public void submitPayment() {

        UserInfo userInfo = null;
        if ( getIntent().hasExtra( RalroVelCreateUserInfo.EXTRA_USER_INFO ) ) {
            userInfo = (UserInfo) getIntent()
                .getSerializableExtra( RalroVelCreateUserInfo.EXTRA_USER_INFO );
        } else {
            userInfo = App.instance.getConfig().ralroVel.settings.defaultUserInfo;
        }

        if ( getIntent().hasExtra( EXTRA_PAYMENT_TO_UPDATE ) ) {

            // Updates go straight to RalroVelSubmitPayment with a fully built Payment and the
            // update flag set to true.
            Intent intent = new Intent( this, RalroVelSubmitPayment.class );
            intent.putExtra( "com.dortevik.intent.extra.EXTRA_PAYMENT",
                createPayment().build() );
            intent.putExtra( RalroVelSubmitPayment.EXTRA_IS_UPDATE_KEY, true );
            intent.putExtra( RalroVelMerchantFragment.EXTRA_MERCHANT,
                getIntent().getSerializableExtra(
                    RalroVelMerchantFragment.EXTRA_MERCHANT ) );
            // Request code 1 is what onActivityResult matches to forward the result and finish
            // this screen.
            startActivityForResult( intent, 1);
        } else {

            Intent intent;
            // New payments go to a type-specific screen; each recurring variant shares the screen
            // of its base type, and any other value falls back to the ACH screen.
            switch ( typeSpinner.getValue() ) {
                case ACH:
                case RECURRING_ACH:
                    intent = new Intent( RalroVelCreatePayment.this,
                        RalroVelCreateAch.class );
                    break;
                case CC:
                case RECURRING_CC:
                    intent = new Intent( RalroVelCreatePayment.this,
                        RalroVelCreateCreditCard.class );
                    break;
                case RDC:
                    // RDC needs camera and storage access; when checkPermission returns false
                    // nothing is started here, and onRequestPermissionsResult retries the submit
                    // after both grants.
                    if ( !checkPermission( Permission.CAMERA_AND_STORAGE,
                        R.id.btn_ralrovel_new_payment ) ) {
                        return;
                    }
                    intent = new Intent( RalroVelCreatePayment.this,
                        RalroVelCreateRdc.class );
                    break;
                default:
                    intent = new Intent( RalroVelCreatePayment.this,
                        RalroVelCreateAch.class );
                    break;
            }

            // The unbuilt builder is passed, so the next screen can add its type-specific details
            // before building the payment.
            intent.putExtra( EXTRA_INCOMPLETE_PAYMENT, createPayment() );
            intent.putExtra( RalroVelMerchantFragment.EXTRA_MERCHANT,
                getIntent().getSerializableExtra(
                    RalroVelMerchantFragment.EXTRA_MERCHANT ) );
            startActivityForResult( intent, 1);
        }
    }

    /**
     * Adds a one-time frequency description if a one-time frequency
     * is not already configured.
     * @param frequencies List of recurrence descriptions.
     */
    public final void addOneTimeFrequency ( List<Description> frequencies ) {
        // Scans the whole list and keeps the last entry flagged isOneTime; only its presence
        // matters for the check below.
        Description existingOneTime = null;
        for ( Description description : frequencies ) {
            if ( description.isOneTime) {
                existingOneTime = description;
            }
        }

        // Mutates the given list in place. Example: [Weekly, Monthly] becomes [OneTime, Weekly,
        // Monthly], while a list that already has a one-time entry is left unchanged; callers pass
        // copies of the config lists.
        if ( existingOneTime == null ) {
            RecurrenceRule.RuleBuilder ruleBuilder = new RecurrenceRule.RuleBuilder();
            ruleBuilder.frequency = new FrequencyId( "OneTime" );
            // The label comes from string resources, unlike the fixed "One Time" text that
            // createPayment uses for a hidden recurrence row.
            ruleBuilder.displayText = AppStrings.StringResources.getString(
                    R.string.alias_io_form_one_time_frequency_label_txt );

            Description.DescriptionBuilder descriptionBuilder =
                    new Description.DescriptionBuilder( ruleBuilder );
            descriptionBuilder.isOneTime = true;
            existingOneTime = new Description( descriptionBuilder );

            // Insert at index 0 so the one-time option is listed first.
            frequencies.add( 0, existingOneTime );
        }
    }

    @Override
    public void styleDoneButton( MaterialButton doneButton ) {

        // The done button reads as Next, because this screen hands off to another screen rather
        // than finishing the payment itself.
        ViewUtils.styleButton( doneButton, AppStrings.StringResources
            .getString( R.string.alias_global_nextbutton_txt ) );
        doneButton.setOnClickListener( view -> {
            // A false result from scrollToFirstInvalid stops the submit and leaves the user on the
            // form.
            if ( !scrollToFirstInvalid() ) {
                return;
            }
            submitPayment();
        } );

    }

    @Override
    public void onDestroy() {

        // A new-payment form is stored as pendingPayment on destroy, and cleared after a
        // successful submit. Update forms leave it untouched. onInitialLoad restores it for new
        // payments when shouldRestore is true.
        if ( !getIntent().hasExtra( EXTRA_PAYMENT_TO_UPDATE ) ) {
            // paymentSubmitted is set in onActivityResult on RESULT_OK, so a completed payment
            // clears the saved draft instead of saving it again.
            App.instance.getConfig().ralroVel.settings.pendingPayment =
                paymentSubmitted ? null : createPayment();
        }

        super.onDestroy();
    }

    @Override
    public void
        onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults ) {

        // PermissionHelper sees every permission result first; the code below then checks the
        // request code against one Permission entry by its ordinal.
        PermissionHelper.handleResult( this, requestCode, permissions, grantResults );
        if ( Permission.values()[requestCode].ordinal() == 6 ) {
            // Exactly two results, both granted, are required; then the same validation gate as
            // the done button runs before submitting again.
            if ( grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED ) {
                if ( !scrollToFirstInvalid() ) {
                    return;
                }
                submitPayment();
            }
        }
    }

    @Override
    public void onBundleResult( int requestCode, int resultCode, Bundle data ) {

        super.onBundleResult( requestCode, resultCode, data );
        // Request code 9 with result 200 opens the picker with the current
        // settings.scheduleTarget, result 201 shows the EXTRA_TEXT string of the result bundle as
        // an error toast, and other request codes are left to the superclass call above.
        if ( requestCode == 9) {
            if ( resultCode == 200 ) {
                showDatePicker( App.instance.getConfig().ralroVel.settings.scheduleTarget );
            } else if ( resultCode == 201 ) {
                showErrorToast( data.getString( Intent.EXTRA_TEXT ) );
            }
            return;
        }
    }

    @Override
    public void onInitialLoad( boolean shouldRestore ) {

        // The CC frequency list, with a one-time entry added to a copy, is the starting option
        // set; the type listener replaces it when ACH or CC is picked.
        List<Description> frequencies = App.instance.getConfig().ralroVel.settings.frequencies;
        ArrayList<Description> nuFreqs = new ArrayList<>( frequencies );
        addOneTimeFrequency( nuFreqs );
        recurrenceFragment.setFrequencyOptions( nuFreqs );
        recurrenceFragment.setRowVisibility( App.instance.getConfig().ralroVel.settings.recurrenceVisibility );

        // When shouldRestore is false, only the frequency options and visibility above are
        // applied.
        if ( shouldRestore ) {
            Payment.Builder pendingPayment =
                App.instance.getConfig().ralroVel.settings.pendingPayment;
            // Update forms lock the type: the spinner is hidden, the read-only row shows the type,
            // and the invoice becomes read-only.
            if ( getIntent().hasExtra( EXTRA_PAYMENT_TO_UPDATE ) ) {
                Payment paymentToUpdate = (Payment) getIntent()
                    .getSerializableExtra( EXTRA_PAYMENT_TO_UPDATE );

                typeSpinner.setRowVisibility( View.GONE );

                restorePayment( paymentToUpdate.toBuilder(), true );
                invoiceField.setText( paymentToUpdate.invoiceNumber );
                invoiceField.setEditable( false );

                // Recurring types show as their base type: RECURRING_CC appears as CC and
                // RECURRING_ACH as ACH, while other types use their own value and typeName.
                if (paymentToUpdate.type == PaymentType.RECURRING_CC) {
                    typeNonEditField.setValue(PaymentType.CC);
                    typeNonEditField.setText(PaymentType.CC.getName());
                } else if (paymentToUpdate.type != PaymentType.RECURRING_ACH) {
                    typeNonEditField.setValue(paymentToUpdate.type);
                    typeNonEditField.setText(paymentToUpdate.typeName);
                } else {
                    typeNonEditField.setValue(PaymentType.ACH);
                    typeNonEditField.setText(PaymentType.ACH.getName());
                }

                typeSpinner.setRowVisibility( View.GONE );

                amountField.setValue( paymentToUpdate.amount );
                dateField.setValue( paymentToUpdate.date );
                dateField.setEnabled( true );
                recurrenceFragment.setValue( paymentToUpdate.recurrence );

                if ( paymentToUpdate.note != null ) {
                    memoField.setValue( paymentToUpdate.note );
                }

                // The recurrence row is shown only when the payment being edited is one of the two
                // recurring types.
                if ( paymentToUpdate.type == PaymentType.RECURRING_ACH
                        || paymentToUpdate.type == PaymentType.RECURRING_CC) {
                    recurrenceFragment.setRowVisibility( View.VISIBLE );
                } else {
                    recurrenceFragment.setRowVisibility( View.GONE );
                }
            } else {
                // New-payment forms drop the read-only type row and start with recurrence hidden;
                // a saved draft, if any, then refills the fields.
                typeNonEditField.setVisibility2( View.GONE );
                recurrenceFragment.setRowVisibility( View.GONE );

                if ( pendingPayment != null) {
                    restorePayment( pendingPayment, false);
                }
            }
        }
    }

    /**
     * Opens the date picker; paymentSchedule must be non-null, because its calendarInfo is read at
     * once.
     */
    public final void showDatePicker( PaymentSchedule paymentSchedule ) {

        DatePickerArgs args = new DatePickerArgs();
        CalendarInfo schedule = paymentSchedule.calendarInfo;

        // Only ACH follows the schedule's style, mode, flags and date bounds; every other type,
        // including a null selection, gets a picker starting at now with no earlier date allowed.
        if ( typeSpinner.getValue() == PaymentType.ACH ) {
            java.util.Date start_date = schedule.startDate,
                end_date = schedule.endDate;

            args.style = schedule.pickerStyle;
            args.mode = schedule.pickerMode;
            args.flags = schedule.pickerFlags;

            // The initial date is the field's date, else the schedule start, else one day from
            // now, 86,400,000 ms being 24 × 60 × 60 × 1000.
            if ( dateField.getValue() != null ) {
                args.setSelectedDate( dateField.getValue() );
            } else {
                if ( start_date != null ) {
                    args.selectedDate = args.toCalendar( start_date );
                } else {
                    // default to one day from now
                    args.selectedDate = args.toCalendar( new java.util.Date(
                            Calendar.getInstance().getTime().getTime() + 86400000L ) );
                }
            }
            if (end_date != null) {
                args.maxDate = args.toCalendar(end_date);
            }

            if (start_date != null) {
                args.minDate = args.toCalendar(start_date);
            }

            // Copying selectableDates into a HashSet gives the picker its own set.
            args.selectableDates = new HashSet<>(schedule.selectableDates);
        } else {
            args.setSelectedDate( Calendar.getInstance().getTime() );
            args.setMinDate( Calendar.getInstance().getTime() );
        }

        DatePickerDialog dialog = new DatePickerDialog();
        dialog.setArguments( args.toBundle() );
        // A picked date fills the date row and also becomes the earliest end date the recurrence
        // row allows.
        dialog.setDateListener( (newDate) -> {
            dateField.setDate( newDate );
            if ( recurrenceFragment != null) {
                recurrenceFragment.setMinEndDate( newDate );
            }
        } );

        dialog.show( this.getSupportFragmentManager(), DatePickerDialog.TAG );
    }

    /**
     * Restore a payment.
     * @param payment payment to continue.
     * @param isUpdate whether or not the payment restoring is an update.
     */
    public final void restorePayment(Payment.Builder payment, boolean isUpdate) {

        // Shared by both restore paths; with isUpdate true it locks the invoice and fills the
        // read-only type row using the same base-type mapping as onInitialLoad, otherwise it
        // selects the saved type in the spinner.
        invoiceField.setText( payment.invoiceNumber );

        if ( isUpdate ) {
            dateField.setEnabled( true );

            invoiceField.setEditable( false );

            if (payment.type == PaymentType.RECURRING_CC) {
                typeNonEditField.setValue(PaymentType.CC);
                typeNonEditField.setText(PaymentType.CC.getName());
            } else if (payment.type != PaymentType.RECURRING_ACH) {
                typeNonEditField.setValue(payment.type);
                typeNonEditField.setText(payment.typeName);
            } else {
                typeNonEditField.setValue(PaymentType.ACH);
                typeNonEditField.setText(PaymentType.ACH.getName());
            }
        } else if (payment.type != null){
            // A draft with a null type leaves the spinner on its current selection.
            typeSpinner.setValue(payment.type);
        }

        amountField.setValue( payment.amount );
        dateField.setValue( payment.date );
        recurrenceFragment.setValue( payment.recurrence );

        if ( payment.note != null ) {
            memoField.setValue( payment.note );
        }

        // Recurrence visibility follows the saved type alone, so a draft saved while the row was
        // shown for a plain ACH or CC type comes back with the row hidden.
        if ( payment.type == PaymentType.RECURRING_ACH
                || payment.type == PaymentType.RECURRING_CC) {
            recurrenceFragment.setRowVisibility( View.VISIBLE );
        } else {
            recurrenceFragment.setRowVisibility( View.GONE );
        }
    }

    @Override
    public ScrollView getScrollView() {

        // Both views come from ralrovel_v2_default_form, which initLayout sets as the content
        // view.
        return (ScrollView) findViewById( R.id.scroll_view );
    }

    @Override
    public MaterialButton getDoneButton() {

        return (MaterialButton) findViewById( R.id.btn_next );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {

        // Results for request code 1 pass through to this screen's caller; on RESULT_OK the form
        // is marked submitted before finish, so onDestroy clears the draft rather than saving it.
        if ( requestCode == 1) {
            setResult( resultCode, data );
            if ( resultCode == RESULT_OK ) {
                paymentSubmitted = true;
                finish();
            }
        } else {
            super.onActivityResult( requestCode, resultCode, data );
        }
    }
}
