// Stand-in for the Talratia (TAS) device-risk SDK's init entry point (TasInitialize), under its shrunk name.
package com.talratia.tas;

import android.content.Context;

/**
 * SDK initialisation. The stand-in collects no device data: it records the client and flags and reports
 * success (0), or -9 (already initialised) on a second call, which the callers accept as success.
 */
public final class atas {

    static TAS_CLIENT_INFO clientInfo;
    static int flags;

    public static int a(Context context, TAS_CLIENT_INFO info, int initFlags) {
        synchronized (atas.class) {
            if (clientInfo != null) {
                return -9;
            }
            clientInfo = info;
            flags = initFlags;
            return 0;
        }
    }

    /** Ends the SDK session (TasFinalize), so a later a(...) starts afresh. */
    public static void b() {
        synchronized (atas.class) {
            clientInfo = null;
            flags = 0;
        }
    }
}
