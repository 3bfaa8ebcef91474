package app.check.capture;

import android.view.View;
import android.widget.ImageButton;

import ui.imageform.ImageFormWidget;
import app.core.widgets.ioform.validation.ClickListenerBase;

import java.lang.ref.WeakReference;

/**
 * Handles "refresh" click events issued from camera capture widgets stored in the app's form classes.
 * <p/>
 * On click the widget shows its label as its error message.
 */
public class RefreshClickHandler extends ClickListenerBase
{
    /**
     * Always true; it is set only in the constructor.
     */
    public final boolean enabled;

    // Weak reference holding our  ImageFormWidget  element
    public final WeakReference<ImageFormWidget> owner;

    public RefreshClickHandler( ImageFormWidget owner )
    {
        // Held weakly so this listener does not keep the widget alive; once the widget is
        // collected, clicks do nothing.
        this.owner = new WeakReference<>( owner );
        this.enabled = true;
    }

    @Override
    public boolean hasNoValue( Object data )
    {
        String errorMessage = ( String ) data;
        // Missing only while enabled and data is null; non-String data throws ClassCastException.
        return enabled && errorMessage == null;
    }

    /**
     * Triggers when the user clicks on the button.
     * <p/>
     * We set our error message to the label property the ImageFormWidget is using
     */
    @Override
    public void onClick( View v )
    {
        // Cast Refresh button we receive as ImageButton.
        ImageButton button = ( ImageButton ) v;

        // Get the ImageFormWidget
        ImageFormWidget field = owner.get();

        if ( field != null )
        {
            field.showError( field.getLabel() );
        }
    }
}
