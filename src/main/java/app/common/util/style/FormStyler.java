package app.common.util.style;

import app.calronex.rows.FormFieldFragment;
import app.core.service.strings.AppStrings;
import app.util.StringUtils;

/**
 * Puts the app's alias colours on form fields.
 */
public class FormStyler {

    /** Sets the alias colour as the background of the form field's row. */
    public static void applyTextColor(AppStrings strings, int colorRes, FormFieldFragment<?, ?> field) {
        StringUtils.applyColor(strings, colorRes, field);
    }
}
