/*
 * Returns the name of the Description passed in, after casting its input.
 */
package app.ledger.scheduled.parse;

import app.core.model.recurrence.Description;

import j.o.o;

public final class NameExtractor implements o {
    @Override
    public Object a(Object object) {
        return ((Description) object).name;
    }
}
