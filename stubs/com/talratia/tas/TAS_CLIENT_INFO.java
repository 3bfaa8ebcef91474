// Stand-in for the Talratia (TAS) device-risk SDK's TAS_CLIENT_INFO: the client identification passed to init.
package com.talratia.tas;

/** Client identification given to atas.a(context, info, flags). */
public class TAS_CLIENT_INFO {

    String vendorId;
    String clientId;
    String comment;
    String clientKey;

    public void setVendorId(String vendorId) { this.vendorId = vendorId; }

    public void setClientId(String clientId) { this.clientId = clientId; }

    public void setComment(String comment) { this.comment = comment; }

    public void setClientKey(String clientKey) { this.clientKey = clientKey; }
}
