// Stand-in for the Talratia (TAS) device-risk SDK's TAS_STRING_REF: a string out-parameter.
package com.talratia.tas;

/** Out-parameter slot for a string; a() is the slot's handle. */
public class TAS_STRING_REF {

    String value;

    public long a() {
        return Handles.of(this);
    }

    public String get_value() {
        return value;
    }

    public void set_value(String value) {
        this.value = value;
    }
}
