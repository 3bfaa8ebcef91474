/*
 * Maps each constant one to one onto the WorkManager network type.
 */
package d.g0;

import androidx.work.NetworkType;

/**
 * androidx.work.NetworkType under its shrunk name.
 */
public enum l {
    NOT_REQUIRED(NetworkType.NOT_REQUIRED),
    CONNECTED(NetworkType.CONNECTED),
    UNMETERED(NetworkType.UNMETERED),
    NOT_ROAMING(NetworkType.NOT_ROAMING),
    METERED(NetworkType.METERED);

    /**
     * Read by d.g0.c_2 when it builds the library constraints.
     */
    final NetworkType type;

    l(final NetworkType type) {
        this.type = type;
    }
}
