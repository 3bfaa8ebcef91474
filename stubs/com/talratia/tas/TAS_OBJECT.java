// Stand-in for the Talratia (TAS) device-risk SDK's TAS_OBJECT: an opaque SDK object known by its handle.
package com.talratia.tas;

/** An SDK object; a() is its handle, which the e_2 calls take in place of the object. */
public class TAS_OBJECT {

    final long handle;
    final java.util.Map<String, Object> properties = new java.util.HashMap<>();

    TAS_OBJECT() {
        this.handle = Handles.of(this);
    }

    public long a() {
        return handle;
    }
}
