package sdk.core.data.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Activates SMS alerts for a phone number. The result comes back as request 3 for the primary
 * number and as 7 for the secondary one.
 */
public class ToggleSmsRequest extends SamiCall<ImageResponse> {

    /** The phone number. */
    public final String phoneNumber;

    /** 1 for the primary number, 2 for the secondary one. */
    public final int box;


    public ToggleSmsRequest(String phoneNumber, int box) {
        super(box == 2 ? 7 : 3);
        this.phoneNumber = phoneNumber;
        this.box = box;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("phonenumber", phoneNumber);
        params.put("box", String.valueOf(box));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("activatesms", params), true);
        return SessionParams.withText(response);
    }
}
