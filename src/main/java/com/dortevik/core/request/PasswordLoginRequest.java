package com.dortevik.core.request;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Starts a session with a user name and password, and the answer to a security question when the
 * server asked one. The result comes back as request 99901.
 */
public class PasswordLoginRequest extends SamiCall<ImageResponse> {

    /** The user name. */
    public final String userId;

    /** The password. */
    public final String password;

    /** The third login field, or null when hidden. */
    public final String loginField3;

    /** The fourth login field, or null when hidden. */
    public final String loginField4;

    /** The id of the security question answered, or null. */
    public final String questionId;

    /** The answer to the security question, or null. */
    public final String answer;


    public PasswordLoginRequest(String userId, String password, String loginField3,
            String loginField4, String questionId, String answer) {
        super(99901);
        this.userId = userId;
        this.password = password;
        this.loginField3 = loginField3;
        this.loginField4 = loginField4;
        this.questionId = questionId;
        this.answer = answer;
        errorCode = 101;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("uid", userId);
        params.put("pwd", password);
        if (loginField3 != null) {
            params.put("loginfield3", loginField3);
        }
        if (loginField4 != null) {
            params.put("loginfield4", loginField4);
        }
        if (questionId != null) {
            params.put("question_id", questionId);
            params.put("answer", answer);
        }

        final ImageResponse response = new ImageResponse(
                ServerCall.request("createsession", params), false);

        if (response.isSuccess()) {
            AppState.signIn(response.fields);
            response.extras.putBoolean("com.dortevik.intent.extra.SHOW_TERMS", "true".equals(response.fields.get("showTerms")));
        } else if (response.statusCode == 202) {
            response.extras.putString("com.dortevik.extra.QUESTION", response.fields.get("question"));
            response.extras.putString("com.dortevik.extra.QUESTION_ID", response.fields.get("question_id"));
            response.extras.putString("com.dortevik.extra.ERROR_MESSAGE", response.getMessage());
        }
        return SessionParams.withText(response);
    }
}
