/*
 * Provides an amount-entry form field fragment built on CurrencyEditText inside a TextInputLayout.
 * The label, amount, enabled state, percentage and fraction flags live in the arguments Bundle, so
 * they survive view re-creation and can be set before the view exists. Each text change parses the
 * input with AmountFormatter, writes the parsed amount back into the arguments, and makes the left
 * icon active only for amounts above zero. The validator rejects a missing amount or one not above
 * zero. AmountErrorRule gives subclasses the same error display with a fixed message.
 */
package ui.form.widget;

import static app.core.service.strings.AppStrings.StringResources;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.CurrencyEditText;

import app.mobile.util.format.AmountFormatter;
import app.calronex.rows.FormField.FieldValidator;
import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CurrencyWidget extends FormFieldFragment< BigDecimal, TextInputLayout >
{
    public CurrencyEditText  input;
    public TextInputLayout   layout;
    public ImageView         leftIcon;
    public RowType           entryType;

    public List< TextWatcher > textWatchers = new ArrayList<>();

    /**
     * Kept so a listener set before the view exists is attached in onCreateView.
     */
    public View.OnFocusChangeListener focusListener;

    /**
     * Stored under "widget_label". onCreateView falls back to "Amount" when it is absent.
     */
    @Override
    public void setWidgetLabel( final String label )
    {
        this.getArguments().putString( "widget_label", label );
        if ( this.layout != null )
        {
            this.layout.setHint( label );
        }
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, @Nullable final Bundle savedInstanceState )
    {
        final ViewGroup widget = ( ViewGroup ) inflater.inflate( R.layout.io_form_widget_currency, container, false );

        this.layout = ( TextInputLayout ) widget.findViewById( R.id.layout_wrapper );
        this.input = ( CurrencyEditText ) widget.findViewById( R.id.currency );
        this.leftIcon = ( ImageView ) widget.findViewById( R.id.left_icon );

        this.layout.setHintTextAppearance( R.style.CalroNexTextStyle );
        this.input.setTextColor( StringResources.getColor( R.string.alias_io_form_value_text_color_txt ) );
        this.input.setHintTextColor( StringResources.getColor( R.string.alias_io_form_value_text_color_txt ) );

        this.layout.setHint( this.getArguments().getString( "widget_label", "Amount" ) );

        // The arguments must hold a RowType under "entry_type", because the icon calls below
        // dereference it.
        final RowType entryType = ( RowType ) this.getArguments().getSerializable( "entry_type" );
        this.entryType = entryType;

        if ( this.getArguments().getSerializable( "amount" ) != null )
        {
            this.input.setAmount( ( BigDecimal ) this.getArguments().getSerializable( "amount" ) );
            // The icon is active only for a stored amount above zero. For example, 0 or -5 stays
            // inactive, while 0.01 is active.
            if ( ( ( BigDecimal ) this.getArguments().getSerializable( "amount" ) ).compareTo( BigDecimal.ZERO ) > 0 )
            {
                entryType.applyActiveIcon( this.leftIcon );
            }
            else
            {
                entryType.applyInactiveIcon( this.leftIcon );
            }
        }
        else
        {
            entryType.applyInactiveIcon( this.leftIcon );
        }

        // Only a true flag is passed to the input, and for fractions only a false one. Otherwise
        // CurrencyEditText keeps its own default.
        if ( this.getArguments().getBoolean( "use_percentage", false ) )
        {
            this.input.setUsePercentage( this.getArguments().getBoolean( "use_percentage", false ) );
        }

        if ( !this.getArguments().getBoolean( "allow_fractions", true ) )
        {
            this.input.setAllowFractions( this.getArguments().getBoolean( "allow_fractions", true ) );

        }

        this.input.addTextChangedListener( new TextWatcher()
        {
            @Override
            public void beforeTextChanged( final CharSequence s, final int start, final int count, final int after )
            {
            }

            @Override
            public void onTextChanged( final CharSequence s, final int start, final int before, final int count )
            {
                //Show icon once user has interacted with the field
                CurrencyWidget.this.layout.setError( null );
                CurrencyWidget.this.layout.setErrorEnabled( false );

                // Keeps the "amount" argument in step with the typed text, so a re-created view
                // restores what the user last entered. Text that parses to zero stores 0 but keeps
                // the icon inactive.
                try
                {
                    final BigDecimal amount = AmountFormatter.parse( s.toString() );

                    if ( amount.compareTo( BigDecimal.ZERO ) > 0 )
                    {
                        CurrencyWidget.this.entryType.applyActiveIcon( CurrencyWidget.this.leftIcon );
                    }
                    else
                    {
                        CurrencyWidget.this.entryType.applyInactiveIcon( CurrencyWidget.this.leftIcon );
                    }

                    CurrencyWidget.this.getArguments().putSerializable( "amount", amount );
                }
                catch ( final ParseException e )
                {
                    // Unparseable text stores a null amount, so a later re-creation shows no
                    // amount.
                    CurrencyWidget.this.getArguments().putSerializable( "amount", ( BigDecimal ) null );
                    CurrencyWidget.this.entryType.applyInactiveIcon( CurrencyWidget.this.leftIcon );

                }
            }

            @Override
            public void afterTextChanged( final Editable s )
            {
            }
        } );

        // Watchers must be placed in textWatchers before the view is built. No later attach path
        // exists for them.
        for ( TextWatcher textWatcher : this.textWatchers )
        {
            this.input.addTextChangedListener( textWatcher );
        }

        if ( this.focusListener != null )
        {
            this.input.setOnFocusChangeListener( this.focusListener );
        }

        // Defaults to enabled when setEnabled was never called.
        this.input.setEnabled( this.getArguments().getBoolean( "enabled", true ) );

        //### Separator view
        final View separator = widget.findViewById( R.id.l_separator );
        if ( separator != null )
        {
            separator.setBackgroundDrawable( new ColorDrawable( StringResources.getColor( R.string.alias_io_form_separator_color_txt ) ) );
        }

        return widget;
    }

    @Override
    public String getDefaultLabel()
    {
        return StringResources.getString( R.string.alias_io_form_amount_error_message_txt );
    }

    /**
     * Subclasses supply isViolatedBy, and this base shows message. The message is resolved when
     * the rule is built, and isInvalid always returns false.
     */
    public abstract static class AmountErrorRule implements FieldValidator< BigDecimal, TextInputLayout >
    {
        public String message = StringResources.getString( R.string.alias_io_form_amount_error_message_txt );

        @Override
        public void showError( final TextInputLayout field )
        {
            field.setError( this.message );
        }

        @Override
        public boolean isInvalid()
        {
            return false;
        }
    }

    @Deprecated
    public BigDecimal getAmount()
    {
        // Same result as getValue: the input's own amount, or null before the view exists.
        return this.input == null ? null : this.input.getAmount();
    }

    public void setFocusListener( final View.OnFocusChangeListener focusListener )
    {
        this.focusListener = focusListener;

        if ( this.input != null )
        {
            this.input.setOnFocusChangeListener( this.focusListener );
        }

    }

    public void setAmount( final BigDecimal amount )
    {
        // Stored first so that a view created later shows this amount.
        this.getArguments().putSerializable( "amount", amount );

        if ( this.input != null )
        {
            this.input.setAmount( amount );
        }
    }

    @Override
    public void setValue( final BigDecimal value )
    {
        this.setAmount( value );
    }

    public void setEnabled( final boolean enabled )
    {
        this.getArguments().putBoolean( "enabled", enabled );
        if ( this.input != null )
        {
            this.input.setEnabled( enabled );
        }
    }

    public void setUsePercentage( final boolean usePercentage )
    {
        // Stored for re-creation. onCreateView re-applies only a true value.
        this.getArguments().putBoolean( "use_percentage", usePercentage );
        if ( this.input != null )
        {
            this.input.setUsePercentage( usePercentage );
        }
    }

    /**
     * A null message clears the error and disables it; any other message shows. Before the view
     * exists the call does nothing and nothing is stored.
     */
    public void setErrorText( final String message )
    {
        if ( this.layout == null )
        {
            return;
        }

        this.layout.setErrorEnabled( message != null );
        this.layout.setError( message );
    }

    @Override
    public BigDecimal getValue()
    {
        // Reads the input rather than the "amount" argument, so it returns null until the view is
        // created.
        return this.input == null ? null : this.input.getAmount();
    }

    /**
     * Null, zero and negative amounts violate the rule. For example, 0 fails and 0.01 passes. The
     * shown message comes from getLabel(), with getDefaultLabel supplying the amount error text.
     */
    public final FieldValidator< BigDecimal, TextInputLayout > validator = new FieldValidator< BigDecimal, TextInputLayout >()
    {
        @Override
        public boolean isViolatedBy( final BigDecimal amount )
        {
            return amount == null || amount.compareTo( BigDecimal.ZERO ) <= 0;
        }

        @Override
        public void showError( final TextInputLayout field )
        {
            field.setError( CurrencyWidget.this.getLabel() );
        }

        @Override
        public boolean isInvalid()
        {
            return false;
        }
    };

    @Override
    public FieldValidator< BigDecimal, TextInputLayout > getValidator()
    {
        return this.validator;
    }

    @Override
    public TextInputLayout getErrorView()
    {
        return this.layout;
    }
}
