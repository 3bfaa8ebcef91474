package app.core.model.recurrence;

import app.client.feature.ledger.form.FormSubType;

/**
 * A choice of the recurrence row (a frequency or an end type), shown in its spinner by name.
 */
public interface Frequency extends FormSubType {
}
