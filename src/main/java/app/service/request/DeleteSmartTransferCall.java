package app.service.request;

import java.util.Map;

/**
 * Deletes a smart transfer. The result comes back as request 3.
 */
public class DeleteSmartTransferCall extends EndpointCall {

    /** The id of the smart transfer. */
    public final String id;


    public DeleteSmartTransferCall(String id) {
        super(3, "deletesmarttransfer", true);
        this.id = id;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("id", id);
    }
}
