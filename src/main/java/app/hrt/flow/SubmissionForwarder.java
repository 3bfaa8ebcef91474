package app.hrt.flow;

import app.hrt.model.HrtSubmission;

import j.o.b_2;
import j.v.c_2;

/**
 * Forwards submission events from an AuthDialog to the subject of
 * HrtDialogHandler
 */
public final class SubmissionForwarder implements b_2 {

    /**
     * The subject the submissions are emitted on
     */
    private final c_2<HrtSubmission> emitter;

    public SubmissionForwarder(c_2<HrtSubmission> emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void a(Object data) {
        // Casts without a check, so any event that is not an HrtSubmission fails here with
        // ClassCastException.
        emitter.b.b((HrtSubmission) data);
    }
}
