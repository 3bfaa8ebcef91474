// Stand-in for the Talratia (TAS) device-risk SDK's TAS_LONG_REF: a long out-parameter (lengths).
package com.talratia.tas;

/** Out-parameter slot for a long; a() is the slot's handle. */
public class TAS_LONG_REF {

    long value;

    public long a() {
        return Handles.of(this);
    }

    public long get_value() {
        return value;
    }

    public void set_value(long value) {
        this.value = value;
    }
}
