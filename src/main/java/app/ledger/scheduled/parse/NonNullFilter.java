/*
 * Yields true for a non-null input, since casting null never throws.
 */
package app.ledger.scheduled.parse;

import app.core.model.recurrence.Description;

import j.o.o;

public final class NonNullFilter implements o {
    @Override
    public Object a(Object object) {
        return (Description) object != null;
    }
}
