/*
 * A filter element whose value is a `Memo` holding free text from a single text field.
 * `newInstance` stores the label, and `createWidgets` adds the field. `setValue` and `getValue`
 * copy text between the field and one reused `Memo`, which `getValue` returns on every call.
 * `textField` stays null until `createWidgets` runs, so the other methods depend on that order.
 */
package app.calronex.filter;

import android.os.Bundle;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;

import app.calronex.input.TextFormField;
import app.ledger.filter.Memo;

/**
 * Filter element for text values
 */
public class TextFilterDialog extends FilterWidget<Memo, TextInputLayout>
{
    public final Memo value = new Memo();
    public TextFormField textField;


    // MARK: - Creation

    /**
     * newInstance
     *
     * @param label field label
     * @return filter element
     */
    public static TextFilterDialog newInstance(String label)
    {
        Bundle args = new Bundle();
        args.putString("label", label);

        TextFilterDialog inst = new TextFilterDialog();
        inst.setArguments(args);
        return inst;
    }

    // MARK: - FilterWidget

    @Override
    public void onSwitchChanged(boolean checked)
    {
        // The hint is disabled on every switch change, whether the switch was turned on or off.
        TextInputLayout inputLayoutWrapper = textField.getView().findViewById(R.id.layout_wrapper);
        inputLayoutWrapper.setHintEnabled(false);
    }

    @Override
    public void setValue(Memo data)
    {
        value.text = data.text;
        textField.setValue(data.text);
    }

    @Override
    public Memo getValue()
    {
        // The text is read fresh from the field, and the same shared `Memo` is returned.
        value.text = textField.getValue();
        return value;
    }

    @Override
    public void createWidgets()
    {
        textField = addInputEntry("", "text_field");
    }

    public TextFormField getTextField()
    {
        return textField;
    }

    @Override
    public TextInputLayout getErrorView()
    {
        // Errors are shown on the field's `TextInputLayout` rather than on the bare text view.
        return textField.getTextField();
    }
}
