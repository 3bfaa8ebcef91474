package app.core.model.response;

/**
 * The answer to a login that may enroll fingerprint login: the login's response plus the
 * enrollment id the server returned ("UUIDFP"), or null when no enrollment happened.
 */
public class SessionResponse extends ImageResponse {

    /** The fingerprint enrollment id, or null. */
    public final Object uuid;


    public SessionResponse(ImageResponse response, String uuid) {
        super(response);
        this.uuid = uuid;
    }
}
