package app.service.request;

/**
 * Opens the user's statement delivery preferences. The result comes back as request 4.
 */
public class OpenPreferencesEvent extends IdCall {

    /** The preferences opened, e.g. "estatement". */
    public final String feature;


    public OpenPreferencesEvent(String feature) {
        super(4, "feature", "feature", feature, false);
        this.feature = feature;
        errorCode = 102;
    }
}
