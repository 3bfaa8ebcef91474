package core.util.ui.text;

import android.widget.TextView;

import app.calronex.rows.FormFieldFragment;
import app.core.service.strings.AppStrings;
import app.util.StringUtils;

/**
 * Puts the app's alias colours on text views and form fields.
 */
public class ViewStyles {

    public static void applyTextColor(AppStrings strings, int colorRes, TextView view) {
        StringUtils.applyTextColor(strings, colorRes, view);
    }

    /** Sets the alias colour as the background of the form field's row. */
    public static void applyBackgroundColor(AppStrings strings, int colorRes, FormFieldFragment<?, ?> field) {
        StringUtils.applyColor(strings, colorRes, field);
    }
}
