package app.hrt.flow;

import android.os.Bundle;

import com.dortevik.App;

import androidx.fragment.app.FragmentManager;

import app.core.network.ResponseHandler;
import app.core.domain.banking.support.view.utils.Analytics;
import app.data.network.ServerResponse;
import app.data.parsers.AuthParser;
import app.hrt.AuthDialog;
import app.hrt.model.HrtSubmission;

import j.e_2;
import j.l;
import j.v.c_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles HRT-specific dialog behavior during form
 * submissions.
 */
public class HrtDialogHandler implements ResponseHandler {

    /**
     * Emits the submissions made in the HRT dialog
     */
    public final c_2<HrtSubmission> submissions = c_2.n();

    /**
     * A subscription to the HRT submission data tied to the submitter dialog
     */
    public l subscription;

    /**
     * Handles responses from the server, if it is HRT-specific.
     *
     * @return True if the response triggers an HRT flow
     */
    @Override
    public boolean handleRequest(FragmentManager manager,
                                 ServerResponse response,
                                 int requestId) {
        boolean didHandleResponse = false;

        // Only status 209 starts the HRT flow. Every other response is left untouched and false is
        // returned.
        if (response.statusCode == 209) {

            Analytics.getInstance().logEvent(2261);
            try {
                //Throws JSONException if response has invalid format
                JSONObject data = new JSONObject(response.getBody());

                HrtSubmission submission = new HrtSubmission(AuthParser.parse(data), requestId);

                submission.setInitialParams(response.params.get("initial_params"));

                // Stored on the shared app config, so a later 209 response replaces the submission
                // held there.
                App.instance.getConfig().hrtSubmission = submission;

                AuthDialog authDialog = new AuthDialog();

                Bundle args = new Bundle();
                args.putBoolean("com.dortevik.dialog.FULLSCREEN", true);
                authDialog.setArguments(args);
                authDialog.show(manager, "auth_dialog");

                // Set before binding, so the response counts as handled even when binding throws.
                didHandleResponse = true;

                // The dialog is shown first and then bound, so its submission events reach the
                // submissions emitter.
                bindDialog(authDialog);

            } catch (JSONException error) {
                // A malformed 209 body cannot be handled here. It becomes an unchecked exception
                // carrying the raw body, and the JSON cause is dropped.
                throw new RuntimeException(new StringBuilder("Got unexpected data from server ")
                                                   .append(response.getBody())
                                                   .toString());
            }
        }

        return didHandleResponse;
    }

    /**
     * Binds to the HRT dialog if the fragment manager still holds one
     */
    @Override
    public void restoreDialog(FragmentManager manager) {
        // Uses the same "auth_dialog" tag as handleRequest. A manager without that dialog leaves
        // the subscription as it is.
        AuthDialog authDialog = (AuthDialog) manager.findFragmentByTag("auth_dialog");

        if (authDialog != null) {
            bindDialog(authDialog);
        }
    }

    /**
     * Provides access to parsed data emitted by HRT flow
     */
    @Override
    public e_2<HrtSubmission> getSubmissions() {
        return submissions;
    }

    /**
     * Listens for form submissions events from the HRT dialog flow
     */
    public final void bindDialog(AuthDialog dialog) {
        // Runs before the field is overwritten, because afterwards the earlier subscription can no
        // longer be reached.
        if ((subscription != null) && !subscription.o()) {
            subscription.v();
        }

        subscription = dialog.getSubmissionEvents().c(new SubmissionForwarder(submissions));
    }
}
