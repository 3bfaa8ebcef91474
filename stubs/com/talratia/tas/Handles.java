// Stand-in for the Talratia TAS device-risk SDK (com.talratia.tas, not served by any registry):
// it gathers its risk items from the device (DeviceRisk).
package com.talratia.tas;

import java.util.HashMap;
import java.util.Map;

/**
 * Handle table of the stand-in: the SDK's functions take handles (longs) of objects and
 * out-references, as the native SDK takes pointers.
 */
final class Handles {

    private static final Map<Long, Object> TABLE = new HashMap<>();
    private static long next = 1;

    private Handles() {
    }

    static synchronized long of(Object target) {
        for (Map.Entry<Long, Object> entry : TABLE.entrySet()) {
            if (entry.getValue() == target) {
                return entry.getKey();
            }
        }
        long handle = next++;
        TABLE.put(handle, target);
        return handle;
    }

    static synchronized Object get(long handle) {
        return TABLE.get(handle);
    }

    static synchronized void release(long handle) {
        TABLE.remove(handle);
    }
}
