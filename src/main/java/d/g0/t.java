/*
 * Passes cancel and enqueue calls to one WorkManager, converting a shrunk periodic request to the
 * library form when it is enqueued.
 */
package d.g0;

import androidx.work.WorkManager;

/**
 * androidx.work.WorkManager under its shrunk name.
 */
public class t {

    final WorkManager workManager;

    public t(final WorkManager workManager) {
        this.workManager = workManager;
    }

    /** cancelAllWorkByTag. */
    public void a(final String tag) {
        workManager.cancelAllWorkByTag(tag);
    }

    /** cancelAllWork. */
    public void a() {
        workManager.cancelAllWork();
    }

    /** enqueue. */
    public void a(final o request) {
        // toRequest builds a new library request on each call.
        workManager.enqueue(request.toRequest());
    }
}
