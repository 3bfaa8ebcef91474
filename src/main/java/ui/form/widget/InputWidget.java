package ui.form.widget;

import app.calronex.input.TextFormField;

/**
 * The text entry row of a filter widget.
 */
public class InputWidget extends TextFormField {
}
