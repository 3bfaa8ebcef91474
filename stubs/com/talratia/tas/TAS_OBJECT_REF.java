// Stand-in for the Talratia (TAS) device-risk SDK's TAS_OBJECT_REF: an out-parameter holding an SDK object.
package com.talratia.tas;

/** Out-parameter slot for a TAS_OBJECT; a() is the slot's handle, get_value() what the SDK put in it. */
public class TAS_OBJECT_REF {

    TAS_OBJECT value;

    public long a() {
        return Handles.of(this);
    }

    public TAS_OBJECT get_value() {
        return value;
    }
}
