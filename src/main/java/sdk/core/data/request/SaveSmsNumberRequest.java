package sdk.core.data.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Saves the phone number of an SMS alert box, which deactivates it until verified again. The
 * result comes back as request 8 for the primary number and as 9 for the secondary one.
 */
public class SaveSmsNumberRequest extends SamiCall<ImageResponse> {

    /** 1 for the primary number, 2 for the secondary one. */
    public final Integer box;

    /** The phone number. */
    public final String phoneNumber;


    public SaveSmsNumberRequest(Integer box, String phoneNumber) {
        super(box == 2 ? 9 : 8);
        this.box = box;
        this.phoneNumber = phoneNumber;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("box", String.valueOf(box));
        params.put("phonenumber", phoneNumber);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("savesmsnumber", params), true);
        return SessionParams.withText(response);
    }
}
