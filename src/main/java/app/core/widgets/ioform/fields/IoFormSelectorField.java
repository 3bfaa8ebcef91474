package app.core.widgets.ioform.fields;

import android.text.TextWatcher;

/**
 * A text form row: its value, input type, editable state and text watchers.
 */
public interface IoFormSelectorField {

    String getValue();

    void setValue(String value);

    void setEditable(boolean editable);

    void setInputType(int inputType);

    void addTextWatcher(TextWatcher watcher);
}
