package app.hrt.flow;

import java.util.Map;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.hrt.model.HrtSubmission;
import app.sami.SamiCall;
import app.service.request.SessionParams;

/**
 * Sends the security code of the HRT flow for the request the server answered with 209 (the
 * session it opened comes back as the submission's initial parameters). A code the server accepts
 * signs in; the result comes back under the id of the request that was answered with 209.
 */
public class HrtCodeRequest extends SamiCall<ImageResponse> {

    public final HrtSubmission submission;


    public HrtCodeRequest(HrtSubmission submission) {
        super(submission.requestId);
        this.submission = submission;
        errorCode = 103;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("session", submission.initialParams);
        params.put("method", submission.selection == null ? null : submission.selection.method.deliveryMethod.name);
        params.put("target", submission.selection == null ? null : submission.selection.target);
        params.put("code", submission.code);

        final ImageResponse response = new ImageResponse(ServerCall.request("verifycode", params), false);
        if (response.isSuccess()) {
            AppState.signIn(response.fields);
        }
        return SessionParams.withText(response);
    }
}
