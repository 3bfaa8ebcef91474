/*
 * Holds seven Firebase option strings and turns them into a library FirebaseOptions on request.
 * The constructor only stores its arguments in the order the fields are declared, and get() builds
 * the options object from those fields.
 */
package e.e.c;

import com.google.firebase.FirebaseOptions;

/**
 * Stand-in for com.google.firebase.FirebaseOptions under its shrunk name: the seven option values
 * in the library's constructor order; get() hands them on as the library's FirebaseOptions.
 */
public final class d_2 {

    public final String applicationId;
    public final String apiKey;
    public final String databaseUrl;
    public final String gaTrackingId;
    public final String gcmSenderId;
    public final String storageBucket;
    public final String projectId;

    public d_2(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
               String gcmSenderId, String storageBucket, String projectId) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.databaseUrl = databaseUrl;
        this.gaTrackingId = gaTrackingId;
        this.gcmSenderId = gcmSenderId;
        this.storageBucket = storageBucket;
        this.projectId = projectId;
    }

    /**
     * Each call builds a new FirebaseOptions. Nothing is checked when the fields are set, so any
     * check the library builder makes on a value happens only here, when get() runs.
     */
    public FirebaseOptions get() {
        return new FirebaseOptions.Builder()
                .setApplicationId(applicationId)
                .setApiKey(apiKey)
                .setDatabaseUrl(databaseUrl)
                .setGaTrackingId(gaTrackingId)
                .setGcmSenderId(gcmSenderId)
                .setStorageBucket(storageBucket)
                .setProjectId(projectId)
                .build();
    }
}
