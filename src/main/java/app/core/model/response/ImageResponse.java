package app.core.model.response;

import android.os.Bundle;

import java.util.Map;

/**
 * The server's answer to a call: the fields of its JSON answer, the status code read from the
 * "code" field (200 success, anything else failure), the server's "message" and the extras the
 * call hands to the screen with its result.
 */
public class ImageResponse {

    /** Status code of a successful answer. */
    public static final int SUCCESS = 200;

    /** Status code of a failed answer. */
    public static final int FAILURE = 201;

    /** The answer's top-level fields. */
    public final Map<String, String> fields;

    /** 200 for success, anything else for failure. */
    public int statusCode;

    /** Whether the server's message is shown to the user on success too. */
    public final boolean showMessage;

    /** Extras the screen receives with the result. */
    public Bundle extras = new Bundle();


    /**
     * @param fields the answer's fields, from {@link app.core.net.ServerCall}
     * @param showMessage whether the server's message is shown on success too (update calls)
     */
    public ImageResponse(Map<String, String> fields, boolean showMessage) {
        this.fields = fields;
        this.showMessage = showMessage;
        this.statusCode = parseCode(fields.get("code"));
    }


    /**
     * Copies another response (fields map, status, extras).
     *
     * @param other the response to copy
     */
    public ImageResponse(ImageResponse other) {
        this.fields = other.fields;
        this.showMessage = other.showMessage;
        this.statusCode = other.statusCode;
        this.extras = other.extras;
    }


    /** Same as {@link #isSuccess()}. */
    public boolean isSuccessful() {
        return isSuccess();
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }


    /** @return the "body" field: the endpoint's data as JSON text */
    public String body() {
        return fields.get("body");
    }


    public String getBody() {
        return body();
    }


    /** @return the server's "message" field, or null */
    public String getMessage() {
        return fields.get("message");
    }


    public Bundle getExtras() {
        return extras;
    }


    private static int parseCode(String code) {
        if (code == null) {
            return FAILURE;
        }

        try {
            return Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return FAILURE;
        }
    }
}
