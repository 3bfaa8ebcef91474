package app.hrt.flow;

import java.util.Map;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import app.hrt.model.HrtSubmission;

/**
 * Sends the security code of the HRT flow for the request the server answered with 209 (the
 * session it opened comes back as the submission's initial parameters). A code the server accepts
 * signs in; the result comes back under the id of the request that was answered with 209.
 */
public class HrtCodeRequest extends EndpointCall {

    public final HrtSubmission submission;


    public HrtCodeRequest(HrtSubmission submission) {
        super(submission.requestId, "verifycode", false);
        this.submission = submission;
        errorCode = 103;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("session", submission.initialParams);
        params.put("method", submission.selection == null ? null : submission.selection.method.deliveryMethod.name);
        params.put("target", submission.selection == null ? null : submission.selection.target);
        params.put("code", submission.code);
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            AppState.signIn(response.fields);
        }
        return response;
    }
}
