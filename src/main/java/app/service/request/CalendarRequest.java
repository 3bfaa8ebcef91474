package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the calendar and the limits of small business payments. The result comes back as request
 * 16.
 */
public class CalendarRequest extends SamiCall<ImageResponse> {

    public CalendarRequest() {
        super(16);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("smallbusinesscalendar", params), false);
        return SessionParams.withText(response);
    }
}
