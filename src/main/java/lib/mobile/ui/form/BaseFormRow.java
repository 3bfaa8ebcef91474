package lib.mobile.ui.form;

import com.google.android.material.textfield.TextInputLayout;

import app.calronex.rows.FormField;

/**
 * A text form row that takes validators.
 */
public interface BaseFormRow {

    void addValidator(FormField.FieldValidator<String, TextInputLayout> validator);
}
