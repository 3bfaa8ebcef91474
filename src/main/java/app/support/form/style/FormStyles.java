package app.support.form.style;

import app.calronex.rows.FormFieldFragment;
import app.core.service.strings.AppStrings;
import app.util.StringUtils;

/**
 * Marks read-only form fields with the alias colour of non-editable rows.
 */
public class FormStyles {

    public static void applyNonEditableColor(AppStrings strings, int colorRes, FormFieldFragment<?, ?> field) {
        StringUtils.applyColor(strings, colorRes, field);
    }
}
