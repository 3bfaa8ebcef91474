package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Starts the onboarding of a new user. The result comes back as request 4375.
 */
public class OnboardingRequest extends SamiCall<ImageResponse> {

    public OnboardingRequest() {
        super(4375);
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("onboarding", params), false);
        return SessionParams.withText(EFormRequest.withForm(response));
    }
}
