package app.service.request;

import java.util.Map;

/**
 * A call that names one thing by its id: it sends the id under the parameter name given to the
 * endpoint given, and the result comes back under the request code given.
 */
public class IdCall extends EndpointCall {

    /** The parameter the id goes under. */
    private final String name;

    /** The id sent. */
    private final Object id;


    public IdCall(int requestCode, String endpoint, String name, Object id, boolean update) {
        super(requestCode, endpoint, update);
        this.name = name;
        this.id = id;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put(name, SessionParams.text(id));
    }
}
