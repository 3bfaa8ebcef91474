package app.core.widget.form.validation;

/**
 * Which recurrence options a recurrence field offers: 1 for a resubmitted payment (the options of
 * its own payment), 2 for a new one (the profile's options).
 */
public class RecurrenceFilter {

    public final int mode;

    public RecurrenceFilter(int mode) {
        this.mode = mode;
    }
}
