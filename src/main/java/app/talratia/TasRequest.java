/*
 * Request types sharing the TasRequest marker: StringRequest keeps nothing from its argument, and
 * MapRequest keeps only its first map, as values.
 */
package app.talratia;

import java.util.Map;

public interface TasRequest
{
    class StringRequest implements TasRequest
    {
        public StringRequest( String userName )
        {
        }
    }

    class MapRequest implements TasRequest
    {
        public final Map<String, Integer> values;

        public MapRequest( Map<String, Integer> containers, Map<String, String> misc )
        {
            this.values = containers;
        }
    }
}
