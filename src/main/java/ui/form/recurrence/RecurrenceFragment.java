/*
 * Runs a form row for choosing a recurrence: a frequency spinner, an end-type spinner, and an end
 * value that is either a count or an end date, switched by a ViewAnimator. onCreateView finds the
 * child components in the inflated layout and wires them together. Each frequency selection then
 * hides, auto-fills or shows the end-type spinner, and showTerminationValue picks and shows the
 * matching value entry. getValue reads the current selections on demand, and a second
 * Recurrence-building lambda in onCreateView is wired together with valueSubject. The minimum end
 * date, the chosen end date and the count are saved and restored under three Bundle keys.
 */
package ui.form.recurrence;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.number.NumberComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import d.b0.w;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.domain.banking.support.view.utils.Analytics;
import app.client.feature.ledger.id.FrequencyId;
import app.core.model.picker.DatePickerArgs;
import app.core.model.recurrence.Description;
import app.core.model.recurrence.Frequency;
import app.core.model.recurrence.Recurrence;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import app.client.feature.ledger.form.RecurrenceRule;
import app.util.errors.UnhandledLoginTypeException;
import app.mobile.util.format.DateFormatter;
import app.core.common.transform.Transformer;
import app.core.service.strings.AppStrings;
import app.dialog.DatePickerDialog;
import app.calronex.rows.RowType;
import app.common.ioform.rows.fields.FormFragment;
import ui.spinner.NamedSpinnerItem;

import j.e_2;
import j.o.b_2;
import j.v.c_2;

import java.util.Date;
import java.util.List;

public final class RecurrenceFragment extends FormFragment< Recurrence, RecurrenceFragment.ComponentsView >
{
    /**
     * Assigned only in onCreateView, after the frequency callback is registered. Every method that
     * uses it therefore needs the view to have been created.
     */
    public SpinnerComponent< RecurrenceEnd.EndType > terminationType;
    /**
     * Assigned in onCreateView. setFrequencyOptions, setValue and clearSelections dereference it,
     * so they must run after onCreateView.
     */
    public SpinnerComponent< Description > frequency;
    public DateComponent                           endDate;
    /**
     * Its children are picked by EndType ordinal, so the layout must list them in the enum's
     * declaration order.
     */
    public ViewAnimator                            valueAnimator;

    /**
     * Read only inside the frequency callback. A change takes effect on the next non-null
     * frequency selection.
     */
    public boolean      hideWhenSingle = true;
    /**
     * Set in onCreateView. onViewCreated relies on it being non-null, which holds because
     * onCreateView runs first.
     */
    public FragmentManager            childFragments = null;
    /**
     * Lower bound handed to the date picker. It is set to the current time on a fresh view,
     * restored from saved state, or derived in setMinEndDate.
     */
    public Date         minEndDate;
    public app.core.widget.form.validation.RecurrenceFilter filter;
    public final c_2< Recurrence > valueSubject = c_2.n();

    /**
     * Shows the value entry for an end type. The animator shows child endType.ordinal(), but the
     * whole entry stays GONE when no frequency is chosen, when the frequency is one-time, or when
     * the end type is NONE. For example, COUNT with a repeating frequency shows the count entry,
     * while NONE hides the entry even though its child index is still selected.
     */
    public final void showTerminationValue( @NonNull final RecurrenceEnd.EndType endType )
    {
        this.valueAnimator.setDisplayedChild( endType.ordinal() );

        final boolean showTerminationCondition = this.frequency.getValue() != null && !this.frequency.getValue().oneTime && endType != RecurrenceEnd.EndType.NONE;
        this.valueAnimator.setVisibility( showTerminationCondition ? View.VISIBLE : View.GONE );

        this.getView().requestLayout();
    }

    @Override
    public Recurrence getValue()
    {
        // Reads the spinners directly rather than the saved Bundle. The result therefore reflects
        // what is on screen now.
        final Description frequency = this.frequency.getValue();
        final RecurrenceEnd.EndType endType = this.terminationType.getValue();

        //### no frequency means a one time recurrence
        if ( frequency == null )
        {
            final RecurrenceRule.RuleBuilder ruleBuilder = new RecurrenceRule.RuleBuilder();
            ruleBuilder.frequencyId = new FrequencyId( "OneTime" );
            final Description.DescriptionBuilder descriptionBuilder = new Description.DescriptionBuilder( ruleBuilder );
            descriptionBuilder.oneTime = true;
            final Description description = new Description( descriptionBuilder );
            return new Recurrence( description, null );
        }
        else if ( !frequency.oneTime && endType != null )
        {
            Object value = null;

            switch ( endType )
            {
                case COUNT:
                    // Looks the child components up by id each time instead of using the endDate
                    // field. The count comes from the number entry and the date from the end-date
                    // button, whatever the animator currently shows.
                    value = ( ( NumberComponent ) this.getChildFragmentManager().findFragmentById( R.id.number_entry ) ).getValue();
                    break;
                case DATE:
                    value = ( ( DateComponent ) this.getChildFragmentManager().findFragmentById( R.id.end_date_button ) ).getValue();
                    break;
                case NONE:
                    value = null;
                    break;
                default:
                    throw new UnhandledLoginTypeException( endType );
            }
            final RecurrenceEnd end = new RecurrenceEnd( endType, value );
            return new Recurrence( frequency, end );
        }
        else
        {
            return new Recurrence( frequency, null );
        }
    }

    @Override
    @Nullable
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
    {
        // The components below are found through the child fragment manager right after inflation.
        // They must therefore be declared in io_form_row_recurrence, or the casts and calls that
        // follow fail.
        final LinearLayout layout = ( LinearLayout ) inflater.inflate( R.layout.io_form_row_recurrence, container, false );
        this.valueAnimator = ( ViewAnimator ) layout.findViewById( R.id.terminationConditionValueEntry );

        final NumberComponent numberComponent = ( NumberComponent ) this.getChildFragmentManager().findFragmentById( R.id.number_entry );
        numberComponent.setLabelRes( R.string.alias_scheduletransfer_recurrence_repeat_value_label_txt );
        numberComponent.setEntryType( RowType.BLANK );

        this.endDate = ( DateComponent ) this.getChildFragmentManager().findFragmentById( R.id.end_date_button );
        this.endDate.setHintResource( R.string.alias_scheduletransfer_end_date_txt );
        this.endDate.setEntryType( RowType.BLANK );
        // The end icon opens the date picker, and the lambda given to the chain below calls
        // showDatePicker as well. Both entry points therefore share the same minimum date and
        // preselection.
        this.endDate.getLayout().setEndIconOnClickListener( ( v ) -> this.showDatePicker() );
        w.a( ( View ) this.endDate.getEditText() )
                .a( this.b() )
                .c( v -> this.showDatePicker() );

        final FragmentManager childFragmentManager = this.childFragments = this.getChildFragmentManager();

        // Frequency callback: it ignores null, logs the event, and then settles the end-type
        // spinner in one of three ways. A one-time frequency hides it. A list of at most one end
        // type, with hideWhenSingle set, sets it GONE and preselects the sole entry if there is
        // one. Otherwise the spinner is shown.
        this.frequency = this.createSpinner( childFragmentManager, R.id.frequencyEntry, AppStrings.StringResources, R.string.alias_scheduletransfer_frequency_label_txt, frequency ->
        {
            //### skip until a frequency has been selected
            if ( frequency == null )
            {
                return;
            }

            Analytics.getInstance().logEvent( 1838 );
            final FragmentTransaction transaction = childFragmentManager.beginTransaction();

            //### one time has no termination type so don't show it in that case
            if ( frequency.oneTime )
            {
                if ( !this.terminationType.isHidden() )
                {
                    transaction.hide( this.terminationType );
                    transaction.commit();
                }
            }
            else if ( this.terminationType.getData().size() <= 1 && this.hideWhenSingle )
            {
                //### hide when there's only one possible value
                this.terminationType.setVisibility( View.GONE );

                //### set the type to the only possible value
                if ( !this.terminationType.getData().isEmpty() )
                {
                    this.terminationType.setValue( this.terminationType.getData().get( 0 ) );
                }
            }
            else
            {
                transaction.show( this.terminationType );
                transaction.commit();
            }

            // Applies any committed hide or show right away, so the fragment state has settled
            // before the value entry is re-evaluated below.
            childFragmentManager.executePendingTransactions();

            // Re-evaluates the value entry because its visibility also depends on the frequency.
            // Switching from a repeating frequency to a one-time one hides it, even though the end
            // type is unchanged.
            if ( this.terminationType.getValue() != null )
            {
                this.showTerminationValue( this.terminationType.getValue() );
            }
        }, RowType.RECURRENCE );

        // Maps each spinner item to its frequencyId. The cast means every frequency item must be a
        // Description.
        this.frequency.setMatcher( new Transformer()
        {
            @Override
            public Object transform( final Object input )
            {
                return ( ( Description ) input ).frequencyId;
            }
        } );

        // End-type callback: any non-null end type just refreshes which value entry is shown.
        this.terminationType = this.createSpinner( childFragmentManager, R.id.terminationConditionTypeEntry, AppStrings.StringResources, R.string.alias_scheduletransfer_recurrence_label_txt, endType ->
        {
            //### skip until an end type has been selected
            if ( endType == null )
            {
                return;
            }
            this.showTerminationValue( endType );
        }, RowType.BLANK );

        // The two predicates drop null selections. Unlike getValue, this lambda always attaches a
        // RecurrenceEnd, even for a one-time frequency, and for NONE it leaves the value null.
        e_2.a( this.frequency.getSelectionStream().f( input -> input != null ),
                this.terminationType.getSelectionStream().f( input -> input != null ),
                ( freq, type ) ->
                {
                    Object value = null;

                    // Reads the count or date from the child components at the moment the lambda
                    // runs, not from the values held when the end type was picked.
                    switch ( type )
                    {
                        case COUNT:
                            value = ( ( NumberComponent ) this.getChildFragmentManager().findFragmentById( R.id.number_entry ) ).getValue();
                            break;
                        case DATE:
                            value = ( ( DateComponent ) this.getChildFragmentManager().findFragmentById( R.id.end_date_button ) ).getValue();
                            break;
                        case NONE:
                            break;
                        default:
                            throw new UnhandledLoginTypeException( type );
                    }
                    return new Recurrence( freq, new RecurrenceEnd( type, value ) );
                } ).a( this.b() ).a( this.valueSubject );

        // Restores using the same three keys that onSaveInstanceState writes. Any key renamed on
        // one side must also be renamed on the other.
        if ( savedInstanceState != null )
        {
            this.minEndDate = ( Date ) savedInstanceState.getSerializable( "com.dortevik.intent.extra.ARG_MIN_END_DATE" );

            final Date retainedEndDate = ( Date ) savedInstanceState.getSerializable( "com.dortevik.intent.extra.ARG_SELECTED_END_DATE" );
            numberComponent.setValue( ( Number ) savedInstanceState.getSerializable( "com.dortevik.intent.extra.ARG_SELECTED_END_NUMBER" ) );

            this.endDate.setValue( retainedEndDate );
        }
        else
        {
            // A fresh row starts with the current time as the minimum and no end date. This
            // differs from setMinEndDate(null), which passes the current time through addDays.
            this.minEndDate = new Date();
            this.endDate.setValue( ( Date ) null );
        }

        return layout;
    }

    /**
     * Opens the date picker with minEndDate as the lower bound. It preselects the current end
     * date, or the arguments' defaultDate when none is set. The picked date is written straight
     * into endDate, and the dialog is shown on getFragmentManager() rather than the child manager.
     */
    public final void showDatePicker()
    {
        Analytics.getInstance().logEvent( 1170 );
        //### rebuild the dialog arguments
        final DatePickerArgs dialogArguments = new DatePickerArgs();
        dialogArguments.setMinDate( this.minEndDate );
        final Date currentEndDate = this.endDate.getValue();
        dialogArguments.setSelectedDate( currentEndDate == null ? dialogArguments.defaultDate : currentEndDate );

        final DatePickerDialog dialog = new DatePickerDialog();
        dialog.setArguments( dialogArguments.toBundle() );

        dialog.setOnDateSelectedListener( selectedDate ->
        {
            Analytics.getInstance().logEvent( 1175 );
            this.endDate.setValue( selectedDate );
        } );

        dialog.show( this.getFragmentManager(), DatePickerDialog.TAG );
    }

    @Override
    public void setValue( final Recurrence value )
    {
        // Precondition: value and value.description must be non-null, because both are
        // dereferenced.
        this.frequency.setValue( value.description );

        //### fall back to the first frequency when none matched
        if ( this.frequency.getValue() == null )
        {
            // Uses whatever item sits first in the frequency data, so frequency options must
            // already be loaded through setFrequencyOptions.
            this.frequency.setValue( this.frequency.getDataItem( 0 ) );
        }

        final RecurrenceEnd recurrenceEnd;
        // The end type and value are applied only for a repeating frequency with an end. Otherwise
        // the previous end-type selection and values are left untouched.
        if ( !value.description.oneTime && ( recurrenceEnd = value.end ) != null )
        {
            this.terminationType.setValue( recurrenceEnd.endType );
            this.showTerminationValue( value.end.endType );
            switch ( value.end.endType )
            {
                case DATE:
                    final DateComponent dateComponent = ( DateComponent ) this.getChildFragmentManager().findFragmentById( R.id.end_date_button );
                    // The cast requires end.value to be a Date for DATE and a Number for COUNT,
                    // matching what getValue produces.
                    dateComponent.setValue( ( Date ) value.end.value );
                    break;
                case COUNT:
                    final NumberComponent numberComponent = ( NumberComponent ) this.getChildFragmentManager().findFragmentById( R.id.number_entry );
                    numberComponent.setValue( ( Number ) value.end.value );
                    break;
                case NONE:
                    break;
            }
        }
    }

    @Override
    public void setVisibility( final int visibility )
    {
        // With no view yet, the requested visibility is captured in a lambda tied to the
        // CREATE_VIEW event. That lambda applies it only if a view exists when it runs. Once the
        // view exists, it is applied at once.
        if ( this.getView() == null )
        {
            this.n().a( this.b() ).k( event -> event == e.l.a.i.b_2.CREATE_VIEW ).k().a( () ->
            {
                if ( this.getView() != null )
                {
                    this.getView().setVisibility( visibility );
                }
            } );
        }
        else
        {
            this.getView().setVisibility( visibility );
        }
    }

    /**
     * Configures one spinner found under id in parent. The unchecked cast requires that fragment
     * to be a SpinnerComponent. The spinner gets the NamedSpinnerItem data loader, a label
     * resolved through stringsInstance, the callback on its selection stream, and the entry type.
     */
    public final < T extends Frequency > SpinnerComponent< T > createSpinner( final FragmentManager parent, final int id, final AppStrings stringsInstance, final int labelId, final b_2< T > callback, RowType entryType )
    {
        final SpinnerComponent< T > spinner = ( SpinnerComponent< T > ) parent.findFragmentById( id );
        spinner.setDataLoader( new NamedSpinnerItem() );
        spinner.setLabelText( stringsInstance.getString( labelId ) );
        spinner.getSelectionStream().a( this.b() ).c( callback );
        spinner.setEntryType( entryType );
        return spinner;
    }

    /**
     * Needs onCreateView to have run, since frequency is null before then.
     */
    public void setFrequencyOptions( final List< Description > descriptions )
    {
        this.frequency.setData( descriptions );
    }

    public void setHideWhenSingle( boolean hideWhenSingle )
    {
        this.hideWhenSingle = hideWhenSingle;
    }

    /**
     * With a null date, the minimum becomes addDays(now, 1) and the end date is not checked. With
     * a given date, the minimum becomes addDays(date, 1). A chosen end date that falls strictly
     * before that minimum is replaced by the minimum, while one equal to or after it is kept.
     */
    public void setMinEndDate( @Nullable final Date date )
    {
        if ( date == null )
        {
            this.minEndDate = DateFormatter.addDays( new Date(), 1 );
        }
        else
        {
            this.minEndDate = DateFormatter.addDays( date, 1 );
            if ( this.endDate != null && this.endDate.getValue() != null && this.minEndDate.after( this.endDate.getValue() ) )
            {
                this.endDate.setValue( this.minEndDate );
            }
        }
    }

    /**
     * Keeps the minimum end date one day after the linked date row.
     */
    public void setDateLinker( final app.core.ui.form.linker.DateFieldLinker linker )
    {
        linker.link( this );
    }

    /**
     * Keeps which option set the row offers (see RecurrenceFilter).
     */
    public void setFilter( final app.core.widget.form.validation.RecurrenceFilter filter )
    {
        this.filter = filter;
    }

    /**
     * Needs onCreateView to have run. The list size decides whether the end-type spinner is
     * auto-hidden on the next frequency selection.
     */
    public void setTcTypeOptions( List< RecurrenceEnd.EndType > endTypes )
    {
        this.terminationType.setData( endTypes );
    }

    /**
     * Exposes the row's child components, built by createComponentsView. The date and number
     * getters look the fragments up on every call.
     */
    public final class ComponentsView extends View
    {
        public ComponentsView( final Context context )
        {
            super( context );
        }

        public SpinnerComponent< Description > getFrequencyComponent()
        {
            return RecurrenceFragment.this.frequency;
        }

        public SpinnerComponent< RecurrenceEnd.EndType > getTcTypeComponent()
        {
            return RecurrenceFragment.this.terminationType;
        }

        public DateComponent getDateValueComponent()
        {
            return ( DateComponent ) RecurrenceFragment.this.getChildFragmentManager().findFragmentById( R.id.end_date_button );
        }

        /**
         * Returns the number component's error layout rather than the component itself.
         */
        public TextInputLayout getNumberValueComponent()
        {
            return ( ( NumberComponent ) RecurrenceFragment.this.getChildFragmentManager().findFragmentById( R.id.number_entry ) ).getErrorView();
        }
    }

    @Override
    public boolean isShown()
    {
        // False until a view exists. After that, it defers to View.isShown, which also considers
        // the parents' visibility.
        return this.getView() != null && this.getView().isShown();
    }

    @Override
    public ComponentsView createComponentsView()
    {
        return new ComponentsView( this.getActivity() );
    }

    @Override
    public void onSaveInstanceState( @NonNull final Bundle outState )
    {
        super.onSaveInstanceState( outState );

        // minEndDate, the end date and the count are stored even when they are hidden, so
        // switching end type after a restore still finds the earlier values.
        outState.putSerializable( "com.dortevik.intent.extra.ARG_MIN_END_DATE", this.minEndDate );
        outState.putSerializable( "com.dortevik.intent.extra.ARG_SELECTED_END_DATE", this.endDate.getValue() );
        outState.putSerializable( "com.dortevik.intent.extra.ARG_SELECTED_END_NUMBER", ( ( NumberComponent ) this.getChildFragmentManager().findFragmentById( R.id.number_entry ) ).getValue() );
    }

    @Override
    public void onViewCreated( @NonNull final View view, @Nullable final Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        //### start with the termination type hidden; the frequency selection shows it when needed
        if ( !this.terminationType.isHidden() )
        {
            final FragmentTransaction transaction = this.childFragments.beginTransaction();
            transaction.hide( this.terminationType );
            transaction.commit();
            this.childFragments.executePendingTransactions();
        }
    }

    /**
     * Built from valueSubject, the same object handed to the selection chain at the end of
     * onCreateView.
     */
    public e_2< Recurrence > valueObservable()
    {
        return this.valueSubject.b();
    }

    /**
     * Clears only the two spinners. The end date, the count and minEndDate keep their values.
     */
    public void clearSelections()
    {
        this.terminationType.clear();
        this.frequency.clear();
    }
}
