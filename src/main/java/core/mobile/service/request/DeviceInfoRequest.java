package core.mobile.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Sends this device's details and checks whether its session can go on. The result comes back as
 * request 99903.
 */
public class DeviceInfoRequest extends SamiCall<ImageResponse> {

    /** The device's details. */
    public final Map<String, String> deviceInfo;


    public DeviceInfoRequest(Map<String, String> deviceInfo) {
        super(99903);
        this.deviceInfo = deviceInfo;
        errorCode = 101;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.putAll(deviceInfo);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("deviceinfo", params), false);
        return SessionParams.withText(response);
    }
}
