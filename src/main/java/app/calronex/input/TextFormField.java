package app.calronex.input;

import ui.form.widget.FormField;

/**
 * A plain text entry row.
 */
public class TextFormField extends FormField {
}
