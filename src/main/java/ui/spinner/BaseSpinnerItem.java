/*
 * Base renderer for dropdowns whose rows are single TextViews in the value text color; subclasses
 * supply bindView.
 */
package ui.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import static app.core.service.strings.AppStrings.StringResources;

public abstract class BaseSpinnerItem<T> implements SpinnerComponent.ItemRenderer {
    /**
     * Read once when the class is first loaded, so every row shares that color value for the life
     * of the process.
     */
    public static final int textColor = StringResources.getColor(R.string.alias_io_form_value_text_color_txt);

    @Override
    public View createView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        TextView tv = (TextView)inflater.inflate(R.layout.simple_spinner_view, parent, false);
        tv.setTextColor(textColor);
        return tv;
    }

    @Override
    public void resetView(View view) {
        TextView tv = (TextView)view;
        // A reset row shows the shared empty-dropdown placeholder text.
        tv.setText(StringResources.getString(R.string.alias_io_form_dropdown_empty_text_txt));
    }
}
