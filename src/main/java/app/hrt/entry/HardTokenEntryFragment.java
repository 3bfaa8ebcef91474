/*
 * Hard token version of the code entry page: it shows no instructions and attaches a validator
 * that requires a six-character code. The validator is added in onStart, after the base class has
 * set up the field. The last field that received it is remembered, so each field gets it once.
 */
package app.hrt.entry;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;

import app.core.resources.StringResources;
import ui.form.widget.FormField;
import app.calronex.rows.validation.ClickListenerBase;

/**
 * Code entry page for hard token codes
 */
public class HardTokenEntryFragment extends CodeEntryFragment {

    /** The field that already carries the code validator, if any. */
    private FormField validatedCodeField;

    @Override
    public String getSubheader() {
        return StringResources.instance.getString(R.string.alias_hrt_hard_token_subheader_txt);
    }

    @Override
    public String getInstructions() {
        // Returning null makes FormPageFragment hide the instructions view.
        return null;
    }

    /**
     * Requires a code of six characters in the given field
     */
    private void setupCodeField(FormField field) {
        field.addValidator(new ClickListenerBase() {
                    // 1: missing code, 2: wrong length
                    public int errorType;

                    @Override
                    public boolean hasError(Object value) {
                        String data = (String) value;

                        // Whitespace-only input counts as missing and gives errorType 1. The
                        // length check uses the untrimmed text, so "12345 " with a trailing space
                        // passes, while "1234567" fails with errorType 2.
                        if ((data == null) || data.trim().isEmpty()) {
                            errorType = 1;
                        } else if (data.length() != 6) {
                            errorType = 2;
                        } else {
                            return false;
                        }

                        return true;
                    }

                    @Override
                    public void showError(View view) {
                        TextInputLayout til = (TextInputLayout) view;

                        int error;
                        // Any value other than 2 shows the required-field message, including the
                        // initial 0 before hasError has run. The view is cast to TextInputLayout,
                        // so the field's view must be one.
                        if (errorType != 2) {
                            error = R.string.alias_io_form_required_field_error_message_txt;
                        } else {
                            error = R.string.alias_hrt_hard_token_length_error_txt;
                        }

                        til.setError(StringResources.instance.getString(error));
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        FormField codeField = getSecurityCodeField();
        // onStart runs on every start, so without this check the same field would collect one more
        // validator each time. A field made for a new view differs from the stored one and gets
        // its own validator.
        if (codeField != validatedCodeField) {
            setupCodeField(codeField);
            validatedCodeField = codeField;
        }
    }

    @Override
    public String getAction() {
        return "com.dortevik.HARD_TOKEN_ENTRY";
    }
}
