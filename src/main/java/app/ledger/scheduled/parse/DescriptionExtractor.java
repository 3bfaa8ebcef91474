/*
 * Returns the id of the Description passed in; any other non-null type throws ClassCastException.
 */
package app.ledger.scheduled.parse;

import app.core.model.recurrence.Description;

import j.o.o;

public final class DescriptionExtractor implements o {
    @Override
    public Object a(Object object) {
        return ((Description) object).id;
    }
}
