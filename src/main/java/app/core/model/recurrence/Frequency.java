package app.core.model.recurrence;

import app.core.model.data.forms.FormSubType;

/**
 * A choice of the recurrence row (a frequency or an end type), shown in its spinner by name.
 */
public interface Frequency extends FormSubType {
}
