// Stand-in for the Talratia (TAS) device-risk SDK's TAS_INT_REF: an int out-parameter.
package com.talratia.tas;

/** Out-parameter slot for an int; a() is the slot's handle. */
public class TAS_INT_REF {

    int value;

    public long a() {
        return Handles.of(this);
    }

    public int get_value() {
        return value;
    }
}
