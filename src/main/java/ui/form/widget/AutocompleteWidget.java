/*
 * Wraps an AutoCompleteTextView inside a TextInputLayout as a form field fragment. Text, colour
 * and enabled state are kept in the arguments Bundle, so setters work before the view exists and
 * onCreateView re-applies them. Text watchers, item-click listeners and the adapter are kept in
 * fields; they are attached at creation, or at once if the input already exists. Typing clears any
 * shown error and switches the left icon between active and inactive depending on whether the text
 * is empty. The validator accepts only non-empty text.
 */
package ui.form.widget;

import static app.core.service.strings.AppStrings.StringResources;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;

import app.calronex.rows.FormField.FieldValidator;
import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;

import java.util.ArrayList;
import java.util.List;

/**
 * A text based IO Form field widget.
 */
public class AutocompleteWidget extends FormFieldFragment< String, TextInputLayout >
{
    public AutoCompleteTextView input;
    public TextInputLayout      layout;
    public ImageView            leftIcon;
    public RowType              entryType;

    public ArrayAdapter adapter;

    /**
     * Read at click time by a single listener set in onCreateView. Listeners added before or after
     * view creation are therefore all called, in the order they were added.
     */
    public List< AdapterView.OnItemClickListener > itemClickListeners = new ArrayList<>();
    /**
     * Kept so that watchers are attached again to the new input whenever the view is re-created.
     */
    public List< TextWatcher >                     textWatchers       = new ArrayList<>();
    //### a DefaultBackground means no custom background was set
    public Drawable                                background         = new DefaultBackground();

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
    {
        final View view = inflater.inflate( R.layout.io_form_widget_autocomplete, container, false );

        // The arguments must carry a RowType under "entry_type". A missing one is not BLANK, so
        // the next line would call into a null entryType.
        this.entryType = ( RowType ) this.getArguments().getSerializable( "entry_type" );
        this.leftIcon = ( ImageView ) view.findViewById( R.id.left_icon );
        // The icon is made visible only for non-BLANK types. For BLANK it is neither shown nor
        // updated here.
        if ( entryType != RowType.BLANK )
        {
            this.leftIcon.setVisibility( View.VISIBLE );
            this.entryType.applyInactiveIcon( this.leftIcon );
        }

        this.layout = ( TextInputLayout ) view.findViewById( R.id.layout_wrapper );
        this.input = ( AutoCompleteTextView ) this.layout.getEditText();
        if ( this.getArguments().containsKey( "text_color" ) )
        {
            this.input.setTextColor( this.getArguments().getInt( "text_color" ) );
        }
        this.input.setEnabled( this.getArguments().getBoolean( "enabled", true ) );
        if ( this.getArguments().getString( "text" ) != null )
        {
            input.setText( this.getArguments().getString( "text" ) );

            // Picks the icon state from the restored text. An empty string keeps it inactive.
            if ( this.input.getText().length() > 0 ) //User has interacted, show
                                                    // icon
            {
                this.entryType.applyActiveIcon( this.leftIcon );
            }
            else
            {
                this.entryType.applyInactiveIcon( this.leftIcon );
            }
        }
        this.layout.setHintTextAppearance( R.style.CalroNexTextStyle );
        // Sets the colour again, falling back to the colour resolved from the alias resource when
        // no "text_color" argument exists. This call decides the final text colour.
        this.input.setTextColor( this.getArguments().getInt( "text_color", StringResources.getColor( R.string.alias_io_form_value_text_color_txt ) ) );
        this.input.setHintTextColor( StringResources.getColor( R.string.alias_io_form_value_text_color_txt ) );

        this.layout.setHint( this.getArguments().getString( "widget_label" ) );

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
                layout.setError( null );
                // Any keystroke clears an error shown by the validator, so the message lasts only
                // until the user edits.
                layout.setErrorEnabled( false );
                if ( s.length() > 0 )
                {
                    entryType.applyActiveIcon( leftIcon );
                }
                else
                {
                    entryType.applyInactiveIcon( leftIcon );
                }
            }

            @Override
            public void afterTextChanged( final Editable s )
            {
            }
        } );

        // An adapter set before the view existed is attached here. setAdapter covers the case
        // after creation.
        if ( this.adapter != null )
        {
            this.input.setAdapter( this.adapter );
        }
        this.input.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( final AdapterView< ? > parent, final View view, final int position, final long l )
            {
                for ( AdapterView.OnItemClickListener listener : AutocompleteWidget.this.itemClickListeners )
                {
                    listener.onItemClick( parent, view, position, l );
                }
            }
        } );
        // Attaches every stored watcher. Those added through addTextWatcher before creation only
        // take effect here.
        for ( TextWatcher textWatcher : this.textWatchers )
        {
            this.input.addTextChangedListener( textWatcher );
        }

        // Replaces the input background only when a drawable other than the DefaultBackground
        // marker was assigned.
        if ( !( background instanceof DefaultBackground ) )
        {
            this.input.setBackground( background );
        }

        //*** Separator view ***//
        final View separator = view.findViewById( R.id.l_separator );
        if ( separator != null )
        {
            separator.setBackgroundDrawable( new ColorDrawable( StringResources.getColor( R.string.alias_io_form_separator_color_txt ) ) );
        }

        return view;
    }

    @Override
    public String getDefaultLabel()
    {
        return StringResources.getString( R.string.alias_io_form_required_field_error_message_txt );
    }

    public String getText()
    {
        // Returns null before the view is created, not the text stored in the arguments.
        return this.input == null ? null : this.input.getText().toString();
    }

    public void addTextWatcher( final TextWatcher textWatcher )
    {
        // Stores the watcher and also attaches it now if the input exists. It is attached again on
        // later view re-creation.
        this.textWatchers.add( textWatcher );
        if ( this.input != null )
        {
            this.input.addTextChangedListener( textWatcher );
        }
    }

    public void addItemClickListener( final AdapterView.OnItemClickListener itemClickListener )
    {
        this.itemClickListeners.add( itemClickListener );
    }

    public void setAdapter( final ArrayAdapter adapter )
    {
        this.adapter = adapter;
        if ( this.input != null )
        {
            this.input.setAdapter( adapter );
        }
    }

    /**
     * Sets the colour of the entered text (e.g. the non-editable colour of a prefilled value).
     */
    public void setTextColor( final int color )
    {
        // Stored in the arguments so onCreateView re-applies the colour on re-creation.
        this.getArguments().putInt( "text_color", color );
        if ( this.input != null )
        {
            this.input.setTextColor( color );
        }
    }

    public void setEnabled( final boolean enabled )
    {
        this.getArguments().putBoolean( "enabled", enabled );
        if ( this.input != null )
        {
            this.input.setEnabled( enabled );
        }
    }

    @Override
    public void setValue( String value )
    {
        this.setText(value);
    }

    @Override
    public String getValue()
    {
        return this.getText();
    }

    /**
     * Treats null or "" as a violation. The message comes from getLabel(), with getDefaultLabel
     * supplying the required-field text. isInvalid always returns false.
     */
    public final FieldValidator< String, TextInputLayout > validator = new FieldValidator< String, TextInputLayout >()
    {
        @Override
        public boolean isViolatedBy( final String input )
        {
            return input == null || input.isEmpty();
        }

        @Override
        public void showError( final TextInputLayout field )
        {
            field.setError( getLabel() );
        }

        @Override
        public boolean isInvalid()
        {
            return false;
        }
    };

    @Override
    public FieldValidator< String, TextInputLayout > getValidator()
    {
        return this.validator;
    }

    /**
     * Persists the text in the arguments before touching the view. The text must be non-null. When
     * the input exists, entryType has been set in onCreateView and the icon follows the new
     * length: for example, "" makes it inactive and "a" makes it active.
     */
    public void setText( final CharSequence text )
    {
        this.getArguments().putString( "text", text.toString() );
        if ( this.input != null )
        {
            this.input.setText( text );
            if ( text.length() > 0 )
            {
                this.entryType.applyActiveIcon( this.leftIcon );
            }
            else
            {
                this.entryType.applyInactiveIcon( this.leftIcon );
            }
        }
    }

    @Override
    public TextInputLayout getErrorView()
    {
        return this.layout;
    }

    /**
     * Marker type only. The private constructor limits instances to this class, such as the field
     * default for background.
     */
    public class DefaultBackground extends ColorDrawable
    {
        private DefaultBackground()
        {
        }
    }
}
