package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Deletes a smart transfer. The result comes back as request 3.
 */
public class DeleteSmartTransferCall extends SamiCall<ImageResponse> {

    /** The id of the smart transfer. */
    public final String id;


    public DeleteSmartTransferCall(String id) {
        super(3);
        this.id = id;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("id", id);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("deletesmarttransfer", params), true);
        return SessionParams.withText(response);
    }
}
