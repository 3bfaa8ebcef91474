package ui.form.widget;

/**
 * The text entry row that the form row factories create for a label, tag and entry type.
 */
public class SelectorWidget extends app.calronex.input.TextFormField {
}
