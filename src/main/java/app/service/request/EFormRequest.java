package app.service.request;

import app.core.model.parse.json.JsonHelpers;
import app.core.model.response.ImageResponse;
import app.login.holder.ResultHolder;
import eform.dialog.EFormDialogFragment;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Sends the answers of an e-form's step and the button pressed. The result comes back as request
 * 4375, like the feature that opened the form: the next step's form, or the form's end.
 */
public class EFormRequest extends EndpointCall {

    /** The server's key of the open form. */
    public final String sessionKey;

    /** The action code of the button pressed, 0 for the version 1 submit button. */
    public final int action;

    /** The answers by question id. */
    public final Map<String, Object> answers;


    public EFormRequest(String sessionKey, int action, Map<String, Object> answers) {
        super(4375, "eform", false);
        this.sessionKey = sessionKey;
        this.action = action;
        this.answers = answers;
        errorCode = 102;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("sessionkey", sessionKey);
        params.put("action", String.valueOf(action));
        for (Map.Entry<String, Object> answer : answers.entrySet()) {
            final Object value = answer.getValue();
            params.put(answer.getKey(), SessionParams.text(value instanceof ResultHolder ? ((ResultHolder<?>) value).get() : value));
        }
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        return withForm(response);
    }


    /**
     * Puts the e-form that a successful answer carries ({"form", "sessionKey"} in its body) under
     * the dialog's argument keys, where the screen looks for a form to show.
     *
     * @param response the response
     * @return the same response
     */
    @SneakyThrows
    public static ImageResponse withForm(ImageResponse response) {
        if (response.isSuccess() && response.body() != null) {
            final JSONObject body = new JSONObject(response.body());
            if (body.has("form")) {
                response.extras.putSerializable(EFormDialogFragment.EFORM_KEY_ARG, JsonHelpers.parseForm(body.getJSONObject("form")));
                response.extras.putString(EFormDialogFragment.SESSION_KEY_ARG, body.getString("sessionKey"));
            }
        }
        return response;
    }
}
