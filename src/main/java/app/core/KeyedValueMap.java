package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Values looked up by key (e.g. the schedule descriptions by frequency id).
 */
public class KeyedValueMap<V> {

    public final Map<Object, V> map = new HashMap<>();
}
