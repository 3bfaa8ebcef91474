package com.dortevik.core.request;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;

import java.util.Map;

/**
 * Starts a session with a user name and password, and the answer to a security question when the
 * server asked one. The result comes back as request 99901.
 */
public class PasswordLoginRequest extends EndpointCall {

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
        super(99901, "createsession", false);
        this.userId = userId;
        this.password = password;
        this.loginField3 = loginField3;
        this.loginField4 = loginField4;
        this.questionId = questionId;
        this.answer = answer;
        errorCode = 101;
    }


    @Override
    protected void put(Map<String, String> params) {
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
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            AppState.signIn(response.fields);
            response.extras.putBoolean("com.dortevik.intent.extra.SHOW_TERMS", "true".equals(response.fields.get("showTerms")));
        } else if (response.statusCode == 202) {
            response.extras.putString("com.dortevik.extra.QUESTION", response.fields.get("question"));
            response.extras.putString("com.dortevik.extra.QUESTION_ID", response.fields.get("question_id"));
            response.extras.putString("com.dortevik.extra.ERROR_MESSAGE", response.getMessage());
        }
        return response;
    }
}
