/*
 * Treats its input as a string key, wraps it in a FrequencyId and returns the Description found
 * under it in ScheduleParser.cache. cache must be assigned before this runs, or reading its map
 * throws NullPointerException.
 */
package app.ledger.scheduled.parse;

import app.core.KeyedValueMap;
import app.core.model.recurrence.Description;
import app.client.feature.ledger.id.FrequencyId;

import j.o.o;

public final class ScheduleLookup implements o {
    @Override
    public Object a(Object object) {
        final String key = (String) object;
        final KeyedValueMap cache = ScheduleParser.cache;
        final FrequencyId id = new FrequencyId(key);
        return (Description) cache.map.get(id);
    }
}
