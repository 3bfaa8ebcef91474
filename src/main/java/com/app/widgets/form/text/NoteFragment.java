/*
 * Keeps the note text, the limit flag and the maximum length in the arguments bundle, so the
 * setters work before the view exists and the values are there when onCreateView builds it. Every
 * setter stores its value first and then touches the view only if it exists. applyLimit applies
 * the stored flag and length to the counter and to the input filters. The fragment must have
 * arguments set before any setter or onCreateView is called.
 */
package com.app.widgets.form.text;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.calronex.rows.FormFieldFragment;

/**
 * Free-text note row of a form. An empty note has the value null. When length-limited, input is
 * cut at the maximum length and a character counter is shown.
 */
public class NoteFragment extends FormFieldFragment<String, TextInputLayout> {

    public TextInputLayout layout;
    public TextInputEditText editText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = new TextInputLayout(getActivity());
        editText = new TextInputEditText(layout.getContext());
        layout.addView(editText);
        layout.setHint(getLabel());
        editText.setText(getArguments().getString("note_text"));
        // Called after editText exists, since applyLimit does nothing while it is null.
        applyLimit();
        return layout;
    }

    public void setText(String text) {
        getArguments().putString("note_text", text);
        if (editText != null) {
            editText.setText(text);
        }
    }

    public void setLengthLimited(boolean limited) {
        getArguments().putBoolean("length_limited", limited);
        applyLimit();
    }

    public void setMaxLength(int maxLength) {
        getArguments().putInt("max_length", maxLength);
        applyLimit();
    }

    private void applyLimit() {
        if (editText == null) {
            return;
        }
        int maxLength = getArguments().getInt("max_length", 0);
        // Both conditions are needed: with the flag on but a max length of 0, no counter is shown
        // and the filters are cleared.
        boolean limited = getArguments().getBoolean("length_limited", false) && maxLength > 0;
        layout.setCounterEnabled(limited);
        if (limited) {
            layout.setCounterMaxLength(maxLength);
            // With maxLength 5, pasting "abcdefg" keeps only "abcde".
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        } else {
            // The empty array removes any length filter set by an earlier limited call.
            editText.setFilters(new InputFilter[0]);
        }
    }

    @Override
    public void setValue(String value) {
        setText(value);
    }

    @Override
    public String getValue() {
        // Reads the live text once the view exists; before that, it reads the stored argument.
        // Text that is "" or null is returned as null.
        String text = editText != null ? String.valueOf(editText.getText()) : getArguments().getString("note_text");
        return TextUtils.isEmpty(text) ? null : text;
    }

    @Override
    public String getDefaultLabel() {
        return "";
    }

    @Override
    public FieldValidator<String, TextInputLayout> getValidator() {
        return null;
    }

    @Override
    public TextInputLayout getErrorView() {
        return layout;
    }
}
