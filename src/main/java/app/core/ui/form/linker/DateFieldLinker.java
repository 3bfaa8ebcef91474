package app.core.ui.form.linker;

import android.text.Editable;
import android.text.TextWatcher;

import com.dortevik.widgets.calronex.button.DateComponent;

import ui.form.recurrence.RecurrenceFragment;

import app.calronex.text.TextChangeWatcher;

/**
 * Ties a recurrence row to the date row it starts from: the recurrence may not end before the day
 * after the chosen date, and follows every change of that date.
 */
public class DateFieldLinker {

    /** The date row the recurrence starts from. */
    public final DateComponent dateField;

    public DateFieldLinker(final DateComponent dateField) {
        this.dateField = dateField;
    }

    /**
     * Sets the recurrence's minimum end date from the date row now and on each later change.
     */
    public void link(final RecurrenceFragment recurrence) {
        recurrence.setMinEndDate(dateField.getValue());
        final TextWatcher watcher = new TextChangeWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                recurrence.setMinEndDate(dateField.getValue());
            }
        };
        // The date row's text field exists only while its view does; each new view gets the watcher.
        dateField.getViewLifecycleOwnerLiveData().observeForever(owner -> {
            if (owner != null && dateField.getEditText() != null) {
                dateField.getEditText().addTextChangedListener(watcher);
            }
        });
    }
}
