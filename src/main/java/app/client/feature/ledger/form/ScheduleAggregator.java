package app.client.feature.ledger.form;

import app.client.feature.ledger.id.FrequencyId;
import app.core.KeyedValueMap;
import app.core.model.recurrence.Description;

import j.e_2;

/**
 * Collects the schedule descriptions into the map that ScheduleParser caches, keyed by the
 * frequency id made of each description's id (the key ScheduleLookup looks up).
 */
public class ScheduleAggregator implements e_2.c_2<Description, KeyedValueMap<Description>> {

    @Override
    public e_2<KeyedValueMap<Description>> a(final e_2<Description> descriptions) {
        return descriptions.a(
                (j.o.n<KeyedValueMap<Description>>) KeyedValueMap::new,
                (j.o.c_2<KeyedValueMap<Description>, Description>) (cache, description) ->
                        cache.map.put(new FrequencyId(description.id), description));
    }
}
