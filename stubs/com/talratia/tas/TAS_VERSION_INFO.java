// Stand-in for the Talratia (TAS) device-risk SDK's TAS_VERSION_INFO: the library version record.
package com.talratia.tas;

import java.util.Date;

/** Version record filled by e_2.g(size, info); a(info) gives the record size the call expects. */
public class TAS_VERSION_INFO {

    static final int SIZE = 6;

    int major;
    int minor;
    int build;
    int apiLevel;
    int confVer;
    Date confLastUpdated;

    public static int a(TAS_VERSION_INFO info) {
        return SIZE;
    }

    public int getMajor() { return major; }

    public int getMinor() { return minor; }

    public int getBuild() { return build; }

    public int getApiLevel() { return apiLevel; }

    public int getConfVer() { return confVer; }

    public Date getConfLastUpdated() { return confLastUpdated; }
}
