package app.service.request;

import java.util.Map;

/**
 * Loads the front and back images of a deposit. The body of the result holds them under "F" and
 * "B". The result comes back as request 7607.
 */
public class DepositImageRequest extends EndpointCall {

    /** The deposit image. */
    public final String imageId;


    public DepositImageRequest(String imageId) {
        super(7607, "depositimage", false);
        this.imageId = imageId;
        errorCode = 102;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("imageid", imageId);
    }
}
