package app.core.service.request;

import app.service.request.EndpointCall;
import app.model.locations.LocationItem;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Marks a location as a favorite or no longer one. The result comes back as request 3.
 */
public class FavoriteLocationRequest extends EndpointCall {

    /** The location. */
    public final LocationItem location;


    public FavoriteLocationRequest(LocationItem location) {
        super(3, "favoritelocation", true);
        this.location = location;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("location", SessionParams.text(location));
        params.put("favorite", String.valueOf(!location.favorite));
    }
}
