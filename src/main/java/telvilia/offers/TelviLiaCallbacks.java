package telvilia.offers;

/**
 * Fragment callback that is called when the location task is done in the fragment.
 */

public interface TelviLiaCallbacks {

    /**
     * After an executed location task we handle callback here.
     */
    void onLocationResult();
}
