package app.core.network;

import app.data.network.ServerResponse;
import app.hrt.model.HrtSubmission;

/**
 * Takes over server answers that need a flow of their own (such as a request for extra
 * authentication) before the screen sees them.
 */
public interface ResponseHandler {

    /**
     * @param manager the fragment manager to show the flow's dialog in
     * @param response the server's answer
     * @param requestId the id of the call answered
     * @return whether this handler took the answer over
     */
    boolean handleRequest(androidx.fragment.app.FragmentManager manager, ServerResponse response, int requestId);

    /**
     * Reconnects to a flow dialog that survived a recreated screen.
     *
     * @param manager the fragment manager that may hold the dialog
     */
    void restoreDialog(androidx.fragment.app.FragmentManager manager);

    /** @return the submissions the flow's dialog makes */
    j.e_2<HrtSubmission> getSubmissions();
}
